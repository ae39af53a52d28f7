/*
 * Turns each push action kind, numbered one to five, into the PendingIntent that a notification
 * fires when tapped. Every action ends in getDefaultPendingIntent. It stores the target intent as
 * the enter_intent extra of a service intent tagged for RedirectAdapter, so a tap passes through
 * that service before the target opens. Action three first rewrites the intent into a download
 * request for TrendsService through gotoDownload. openMMMarket points an intent at an installed
 * market app, trying candidates in a fixed order, with a web page as the last resort.
 */
package oms.mmc.push.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import oms.mmc.encryption.Base64;
import oms.mmc.push.TrendsService;

/**
 * 默认的推送跳转处理，子类可重写各 action 方法来改变点击通知后的行为。
 */

public class PushAdapter {
	
	public PendingIntent action1 (Intent enterIntent, Context context) {
		//第一种跳转类型（应用内跳转）
		return getDefaultPendingIntent(enterIntent, context);
	}

	public PendingIntent action2 (Intent enterIntent, Context context) {
		//第二种跳转类型（浏览器）
		return getDefaultPendingIntent(enterIntent, context);
	}
	
	public PendingIntent action3 (Intent enterIntent, Context context) {
		//第三种跳转类型（下载）
		gotoDownload(enterIntent, context);
		// By this point gotoDownload has already rewritten enterIntent in place, so the wrapped
		// intent is the download request and not the original push intent.
		return getDefaultPendingIntent(enterIntent, context);
	}
	
	public PendingIntent action4 (Intent enterIntent, Context context) {
		//第四种跳转类型
		return getDefaultPendingIntent(enterIntent, context);
	}
	
	public PendingIntent action5 (Intent enterIntent, Context context) {
		//第五种跳转类型（GooglePlay）
		return getDefaultPendingIntent(enterIntent, context);
	}

	/**
	 * 获取默认的远程执行方法，经由RedirectAdapter启动enterIntent
	 */
	private PendingIntent getDefaultPendingIntent(Intent enterIntent, Context context){
		Intent serverIntent = new Intent();
		RedirectAdapter.setPostIntent(context, serverIntent);
		serverIntent.putExtra("enter_intent", enterIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT means that, whenever the service intents match,
		// each call returns the same PendingIntent with its extras replaced, so only the newest
		// target survives.
		return PendingIntent.getService(context, 0, serverIntent,PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * 初始化下载任务
	 */
	protected void gotoDownload(Intent enterIntent, Context context){
		// The push intent is changed in place, so the caller's intent also ends up targeting
		// TrendsService and carrying the download extras.
		enterIntent.setClass(context, TrendsService.class);
		String name = getUrlFileName(enterIntent.getStringExtra("action_content"));
		enterIntent.putExtra("name", name);
		enterIntent.putExtra("title", enterIntent.getStringExtra("push_title"));
		enterIntent.putExtra("url", enterIntent.getStringExtra("action_content"));
		enterIntent.putExtra("version", "1");
		DownloadAdapter.setPostIntent(context, enterIntent);
	}
	
	/**
	 * url must be non-null. Each pass halves the length by averaging char pairs and drops an odd
	 * trailing char. For example, 40 chars become 20 and then 10, and 33 chars become 16. The
	 * three replacements keep '=', '/' and '+' out of the resulting name.
	 */
	private String getUrlFileName(String url) {
		// 相邻字符两两取平均，直到长度不超过16，再转成文件名可用的Base64
		while (url.length() > 16){
			String tem = "";
			for (int i =0;i<url.length()/2;i++){
				char ch =(char)((url.charAt(i*2)+url.charAt(i*2+1))/2);
				tem = tem+ch;
			}
			url = tem;
		}
		return Base64.encode(url.getBytes()).replace('=', 'a').replace('/', 'b').replace('+', 'c');
	}
	
	/**
	 * 默认的PluginId
	 */
	public String getPluginId(Context c) {
		return "oms.mmc.push";
	}

	/**
	 * 打开MM市场
	 */
	protected void openMMMarket(Intent enterIntent, Context context) {
		String packageName = enterIntent.getStringExtra("action_content");
		PackageManager pm = context.getPackageManager();
		enterIntent.setAction("android.intent.action.VIEW");
		enterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A candidate app is accepted only if its package declares the expected activity. A match
		// is marked by nulling packageInfo. A miss throws NameNotFoundException on purpose, so the
		// same catch moves on to the next candidate.
		try {
			PackageInfo packageInfo = pm.getPackageInfo("com.aspire.mm",
					PackageManager.GET_ACTIVITIES);
			for (int i = 0; i < packageInfo.activities.length; i++) {
				if ("com.aspire.mm.app.HotSaleActivity"
						.equals(packageInfo.activities[i].name)) {
					packageInfo = null;
					break;
				}
			}
			if (packageInfo != null) {
				throw new PackageManager.NameNotFoundException();
			}
			//官方MM
			enterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			enterIntent.setClassName("com.aspire.mm",
					"com.aspire.mm.app.HotSaleActivity");
			Uri marketUri = Uri.parse("market://details?id=" + packageName);
			enterIntent.setData(marketUri);
			return;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// This second candidate is tried only when the first app is not installed or lacks its
		// activity.
		try {
			PackageInfo packageInfo = pm.getPackageInfo("oms.mmarket",
					PackageManager.GET_ACTIVITIES);
			for (int i = 0; i < packageInfo.activities.length; i++) {
				if ("oms.mmarket.plugin.view.MarketInPluginActivtiy"
						.equals(packageInfo.activities[i].name)) {
					packageInfo = null;
					break;
				}
			}
			if (packageInfo != null) {
				throw new PackageManager.NameNotFoundException();
			}
			//OMS市场
			enterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			enterIntent.setClassName("oms.mmarket",
					"oms.mmarket.plugin.view.MarketInPluginActivtiy");
			Uri marketUri = Uri.parse("market://details?id=" + packageName);
			enterIntent.setData(marketUri);
			return;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// When neither market app qualifies, the intent falls back to a web page and is pinned to
		// the first activity that can show it. With no match, the package stays unset and the
		// system resolves it at launch.
		enterIntent
				.setData(Uri
						.parse("http://a.10086.cn/pams2/l/s.do?gId=100002825101377100000572388300000863435&c=1427&j=l&p=72&blockId=17589&ver=2"));
		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(enterIntent,
						PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : list) {
			enterIntent.setPackage(info.activityInfo.packageName);
			break;
		}
	}

}
