/*
 * Converts text marked as $A<number>#<shown text>#$ into a SpannableStringBuilder with clickable
 * spans. Managers are registered by their one-character scheme flag. getTextSpannableString uses
 * the character after each '$' to pick a manager, passes it the number, and attaches the returned
 * span over the shown text. getInstance shares one factory built from the first context given.
 */
package oms.mmc.tools;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.HashMap;

import oms.mmc.util.Util;

public class UrlManagerFactory {
	/**
	 * 文本格式：$A编号#显示的文本#$，其中A是地址管理器的标记<br/>
	 * flag = $<br/>
	 * text_flag = #<br/>
	 */
	final static String FLAG_START = "$";
	final static String FLAG_TEXT = "#";
	
	MarketUrlManager marketManager = new MarketUrlManager();
	FuZhouUrlManager fuzhouManager;
	
	HashMap<String, BaseUrlManager> managerMap;
	static UrlManagerFactory current;
	
	/**
	 * 获得
	 */
	public static UrlManagerFactory getInstance(Context context) {
		synchronized (UrlManagerFactory.class) {
			if (current == null) {
				current = new UrlManagerFactory(context);
			}
			return current;
		}
	}

	public UrlManagerFactory(Context context) {
		fuzhouManager = new FuZhouUrlManager(context);
		
		managerMap = new HashMap<String, BaseUrlManager>();
		managerMap.put(marketManager.getShemeFlag(), marketManager);	// 市场版的Url地址管理器
		managerMap.put(fuzhouManager.getShemeFlag(), fuzhouManager);	// 福州版
	}
	
	/**
	 * 把有点击事件的文本拿出来
	 */
	public SpannableStringBuilder getTextSpannableString(String content) {
		SpannableStringBuilder ssb;
		if (!Util.isEmpty(content)) {
			ssb = new SpannableStringBuilder(content);
			int index = 0;
			// Example: "see $T3#shop#$ now" finds '$' at 4, '#' at 7 and 12, and the closing '$'
			// at 13. The id is "3" and the text is "shop", so the builder becomes "see shop now"
			// with a span on 4 to 8. content is reset to the edited text so later indices match
			// the builder, and scanning resumes at 8.
			while ((index = content.indexOf(FLAG_START, index)) != -1) {	// if ($
				if (content.length() > index + 1) {
					String flag = String.valueOf(content.charAt(index + 1));	// A

					BaseUrlManager manager = managerMap.get(flag);	// url地址
					if (manager != null) {
						int its = content.indexOf(FLAG_TEXT, index + 1);
						if (its != -1) {
							int ite = content.indexOf(FLAG_TEXT, its + 1);
							if (ite != -1) {
								int end = content.indexOf(FLAG_START, ite + 1);
								if (end != -1) {
									// 取出基Flag的文本
									end += 1;
									String text = content.substring(its + 1, ite); 
									// 取出文本所对应的url编号
									String id = content.substring(index + 1 + flag.length(), its);
									// 把文本格式换成只有文本了
									ssb.replace(index, end, text);
									// 找出对应编号的url地址
									Object span = manager.getUrlSpan(id, text);
									if (span != null) {
										ssb.setSpan(span, index, index + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
									
									content = ssb.toString();
									index += text.length();
									continue;
								}
							}
						}
					} else {
						// 不是已知的标记，跳过这个$
						index++;
						continue;
					}
				}
				// Reached when '$' is the last character, or when a known flag lacks both '#'
				// marks or the closing '$'. Scanning stops there, so any later markers stay as raw
				// text.
				break;
			}
		} else {
			ssb = new SpannableStringBuilder("");
		}
		return ssb;
	}
}
