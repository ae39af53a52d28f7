/*
 * Changes the default push click handling for one plugin. Browser pushes also carry their target
 * address under click_url. GooglePlay pushes open the store app's details page for the package
 * named in action_content. action4 keeps the base behavior.
 */
package oms.mmc.push.adapter;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MyPushAdapter extends PushAdapter {

	@Override
	public PendingIntent action2(Intent enterIntent, Context context) {
		/**
		 * 第二种跳转类型（浏览器），把跳转地址放入click_url
		 */
		enterIntent.putExtra("click_url", enterIntent
				.getStringExtra("action_content"));
		return super.action2(enterIntent, context);
	}

	@Override
	public PendingIntent action4(Intent enterIntent, Context context) {
		return super.action4(enterIntent, context);
	}

	@Override
	public PendingIntent action5(Intent enterIntent, Context context) {
		/**
		 * 打开GooglePlay中对应应用的详情页
		 */
		String packageName = enterIntent.getStringExtra("action_content");
		Intent marketIntent = new Intent("android.intent.action.VIEW");
		// The original extras, including push_id and pluginId, are copied so that the click can
		// still be reported after the redirect.
		marketIntent.putExtras(enterIntent);
		try {
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			marketIntent.setClassName("com.android.vending",
					"com.google.android.finsky.activities.MainActivity");
			Uri marketUri = Uri.parse("market://details?id=" + packageName);
			marketIntent.setData(marketUri);
		} catch (ActivityNotFoundException anfe) {
			anfe.printStackTrace();
		}
		return super.action5(marketIntent, context);
	}

	@Override
	public String getPluginId(Context c) {
		// Push data is fetched and stored under this id instead of the base default, because
		// RemindAdapter keys PushData and its server requests on getPluginId.
		return "oms.suanming";
	}

}
