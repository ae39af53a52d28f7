/*
 * Logging wrappers around android.util.Log. Every call is dropped unless the static Debug flag is
 * true. Methods without a tag use "oms.mmc".
 */
package oms.mmc.util;

import android.util.Log;

/**
 * 日志工具，Debug 为 false 时不输出。
 */
public class L {
	private static final String TAG = "oms.mmc";

	/**
	 * Mutable global switch, read on every call, so changing it takes effect immediately for all
	 * callers.
	 */
	public static boolean Debug = false;

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (Debug) Log.d(tag, msg);
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (Debug) Log.i(tag, msg);
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (Debug) Log.w(tag, msg);
	}

	/**
	 * This overload always uses the default tag. Its String argument is the message, not a tag.
	 */
	public static void w(String msg, Throwable tr) {
		if (Debug) Log.w(TAG, msg, tr);
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (Debug) Log.e(tag, msg);
	}
}
