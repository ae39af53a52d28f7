/*
 * Stand-in for the Umeng analytics SDK (an outside analytics service). It keeps the events it
 * is given in memory and sends nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
	/** Every call received, as "name" or "name:event[:value]", in order. */
	public static final List<String> events = new ArrayList<String>();

	public static void onError(Context context) {
		events.add("onError");
	}

	public static void onResume(Context context) {
		events.add("onResume");
	}

	public static void onPause(Context context) {
		events.add("onPause");
	}

	public static void onEvent(Context context, String eventId) {
		events.add("onEvent:" + eventId);
	}

	public static void onEvent(Context context, String eventId, String value) {
		events.add("onEvent:" + eventId + ":" + value);
	}
}
