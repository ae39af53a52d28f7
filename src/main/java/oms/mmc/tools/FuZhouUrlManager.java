/*
 * Builds clickable text spans for the scheme flag "F" that open a charm screen with extras. The
 * constructor queries activities in the QINGFU category and stores launch intents in a static map
 * under four keys: this app's own QingActivity, a same-channel gmpay or mmpay match, and a plugin
 * fallback. A click takes the first intent present in the order self, mm, gm, plug and starts it.
 * On any exception, it launches one of two plugin packages or, if neither exists, calls
 * MMCUtil.goMark. Both static fields are overwritten by each constructor call, so every span uses
 * the latest results.
 */
package oms.mmc.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;

public class FuZhouUrlManager extends BaseUrlManager {

	static final String FUZHOU_SCHEME = "F";
	static final String FUZHOU_QINGACTIVITY = "oms.mmc.fu.QingActivity";
	static final String FUZHOU_PACKAGENAME_PLUGIN = "oms.mmc.fortunetelling.fate.fu";

	static final String INTENT_SELF = "selfIntent";
	static final String INTENT_GM = "gmIntent";
	static final String INTENT_MM = "mmIntent";
	static final String INTENT_PLUG = "plugIntent";
	static final String QINGFU_CATEGORY = "oms.mmc.intent.category.QINGFU";
	private static PackageManager mPackageManager;

	private static Map<String, Intent> mapIntent;

	public FuZhouUrlManager(Context context) {
		mPackageManager = context.getPackageManager();
		Intent intentFuYun = new Intent(Intent.ACTION_MAIN, null);
		intentFuYun.addCategory(QINGFU_CATEGORY);
		List<ResolveInfo> listInfo = mPackageManager.queryIntentActivities(
				intentFuYun, 0);
		// Each key keeps only the last matching activity, because a later put replaces an earlier
		// one.
		mapIntent = new HashMap<String, Intent>();
		for (ResolveInfo resolveInfo : listInfo) {
			String packageName = resolveInfo.activityInfo.packageName;
			resolveInfo.loadLabel(mPackageManager).toString();
			String lunchActivity = resolveInfo.activityInfo.name;
			String selfPackagName = context.getPackageName();
			// This self check is separate from the chain below, so this app's own QingActivity is
			// also stored under gm, mm or plug.
			if (packageName.equals(selfPackagName)
					&& lunchActivity.equals(FUZHOU_QINGACTIVITY)) {
				L.i(INTENT_SELF);
				Intent intent = new Intent();
				intent.setClassName(packageName, lunchActivity);
				mapIntent.put(INTENT_SELF, intent);
			}
			// gm and mm match only when both the resolved package and this app contain the same
			// marker; everything else lands under plug.
			if (packageName.contains("gmpay")
					&& selfPackagName.contains("gmpay")) {
				L.i(INTENT_GM);
				Intent intent = new Intent();
				intent.setClassName(packageName, lunchActivity);
				mapIntent.put(INTENT_GM, intent);
			} else if (packageName.contains("mmpay")
					&& selfPackagName.contains("mmpay")) {
				L.i(INTENT_MM);
				Intent intent = new Intent();
				intent.setClassName(packageName, lunchActivity);
				mapIntent.put(INTENT_MM, intent);
			} else {
				L.i(INTENT_PLUG);
				Intent intent = new Intent();
				intent.setClassName(packageName, lunchActivity);
				mapIntent.put(INTENT_PLUG, intent);
			}
		}
	}

	@Override
	public String getShemeFlag() {
		return FUZHOU_SCHEME;
	}

	@Override
	public Object getUrlSpan(String id, String text) {
		return new FuTextClickSpan(id, text);
	}

	private static class FuTextClickSpan extends ClickableSpan {
		String fuzhouId = "";
		String fuzhouName = "";

		public FuTextClickSpan(String fuzhouId, String fuzhouName) {
			this.fuzhouId = fuzhouId;
			this.fuzhouName = fuzhouName;
		}

		@Override
		public void onClick(View widget) {
			Context context = widget.getContext();

			L.i("F====" + fuzhouId + " fuzhouName: " + fuzhouName);
			if (context != null) {
				try {
					// If no intent is found, the failure falls to the catch block's plugin
					// fallback.
					Intent intent = mapIntent.get(INTENT_SELF);
					if (intent == null) {
						intent = mapIntent.get(INTENT_MM);
					}
					if (intent == null) {
						intent = mapIntent.get(INTENT_GM);
					}
					if (intent == null) {
						intent = mapIntent.get(INTENT_PLUG);
					}
					ApplicationInfo applicationInfo = mPackageManager
							.getApplicationInfo(context.getPackageName(), 0);
					String appNam = mPackageManager
							.getApplicationLabel(applicationInfo).toString();
					Bundle bundle = new Bundle();
					bundle.putString("appname", appNam);
					bundle.putString("title", fuzhouName);
					// fuzhouId is read as 1-based and stored 0-based, so id "3" gives position 2.
					// A non-numeric id throws and also goes to the catch block.
					bundle.putInt("position", Integer.parseInt(fuzhouId) - 1);
					bundle.putString("subject", fuzhouName);
					bundle.putBoolean("istianshi", true);
					intent.putExtras(bundle);
					MobclickAgent.onEvent(context, "fuyun");
					context.startActivity(intent);
				} catch (Exception e) {
					// Tries the plugin package's launcher intent first, then the gmpay variant's.
					Intent pluginIntent = null;
					PackageManager pm = context.getPackageManager();
					pluginIntent = pm
							.getLaunchIntentForPackage(FUZHOU_PACKAGENAME_PLUGIN);
					if (pluginIntent == null) {
						pluginIntent = pm
								.getLaunchIntentForPackage("oms.mmc.fortunetelling.gmpay.fu");
					}
					if (pluginIntent != null) {
						context.startActivity(pluginIntent);
					} else {
						MMCUtil.goMark(context, "oms.mmc.fortunetelling.gmpay.fu");
					}
					
				}
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the span in the paint's link color with an underline.
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(true);
		}
	}
}
