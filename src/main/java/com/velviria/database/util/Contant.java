/*
 * Shared constants and mutable statics: point-type codes 1–5, billing identifiers and app names
 * per point type, a shop page URL, and one static wake lock for keeping the screen on.
 */
package com.velviria.database.util;

import android.content.Context;
import android.os.PowerManager;

public class Contant {

	public static final int CAIWEI = 1;
	public static final int POCAIWEI = 2;
	public static final int TAOHUA = 3;
	public static final int WENGCHANG = 4;
	public static final int OTHER = 5;

	/**
	 * Static state shared between screens; both start at 0, which matches none of the point codes.
	 */
	public static int WHICHPOINT;// 判断运势哪个点击进来
	public static int CAIWEIPOINT;// 判断财位哪个点击进来

	/** 应用ID */
	public static String APPID = "YOUR_APP_ID";
	/** 计费代码 */
	public static String APPKEY = "YOUR_APP_KEY";
	public static String APPCODE_CAIWEI = "YOUR_APPCODE_CAIWEI";
	public static String APPCODE_TAOHUA = "YOUR_APPCODE_TAOHUA";
	public static String APPCODE_WENGCHANG = "YOUR_APPCODE_WENGCHANG";
	public static String APPCODE_POCAI = "YOUR_APPCODE_POCAI";

	/** appName */
	public static String CAIWEINAME = "caiwei";
	public static String POCAIWEINAME = "pocaiwei";
	public static String WENGCHANGNAME = "wenchang";
	public static String TAOHUANAME = "taohua";

	public static String URL = "http://m.site.example/ljms/Html/Shop/index.html";

	/**
	 * Holds the lock between calls; a true call creates and acquires a new lock, and a later false
	 * call releases it and clears the field.
	 */
	private static PowerManager.WakeLock wl;
	
	/**
	 * 使屏幕常亮
	 * @param context 
	 * @param flag true 亮，否则相反
	 */
	public static void keepScreenOn(Context context, boolean flag) {
		// Each keepScreenOn(context, true) must be followed by one false call, in that order,
		// since release uses the lock stored here.
		if (flag) {// 亮
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
			wl.acquire();
		} else {
			wl.release();
			wl = null;
		}
	}
	
}
