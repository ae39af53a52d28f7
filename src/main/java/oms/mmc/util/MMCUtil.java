/*
 * Helpers that start other apps from any Context: app launch intents, market pages, a share
 * chooser, the system browser. It also reads a meta-data value from the manifest. Every helper
 * that starts an activity either adds FLAG_ACTIVITY_NEW_TASK or uses an intent from
 * getLaunchIntentForPackage.
 */
package oms.mmc.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import oms.mmc.R;

/**
 * 打开外部应用、市场、浏览器、分享等常用跳转
 */
public class MMCUtil {
	/** 测算大厅（GM 版）包名 */
	static final String LINGJIMIAOXUAN_PACKAGE = "oms.mmc.fortunetelling_gm1";
	static final String WEIXIN_PACKAGE = "com.tencent.mm";

	/** 打开测算大厅，未安装时打开它的市场页 */
	public static void goLingJiMiaoXun(Context context) {
		// getLaunchIntentForPackage returns null when the package is not installed. In that case
		// the market page is opened instead.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(LINGJIMIAOXUAN_PACKAGE);
		if (intent != null) {
			context.startActivity(intent);
		} else {
			goMark(context, LINGJIMIAOXUAN_PACKAGE);
		}
	}

	/** 本应用的市场页（评分） */
	public static void goMark(Context context) {
		goMark(context, context.getPackageName());
	}

	public static void goMark(Context context, String packageName) {
		// NEW_TASK lets this be called from a service or application context, not only from an
		// activity.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 分享截图和文字；截图为 null 时只分享文字 */
	public static void goSharePhoto(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality,
			String title, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The image is only attached when external cache storage is available. Otherwise the share
		// is text-only.
		File dir = context.getExternalCacheDir();
		if (bitmap != null && dir != null) {
			// Every format other than PNG gets a .jpg name; WEBP, for example, is saved as
			// share.jpg. The same file name is reused, so each share overwrites the previous
			// image.
			File file = new File(dir, "share." + (format == Bitmap.CompressFormat.PNG ? "png" : "jpg"));
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(format, quality, out);
				out.close();
				// The MIME type switches to image only after compression and close succeed. On an
				// exception the intent stays text/plain with no stream.
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			} catch (Exception e) {
				L.w(e.getMessage(), e);
			}
		}
		// The chooser is what receives NEW_TASK, so it can start from a non-activity context.
		Intent chooser = Intent.createChooser(intent, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** 打开微信，未安装时提示 */
	public static void openWeixin(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(WEIXIN_PACKAGE);
		if (intent != null) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, R.string.oms_mmc_notfoundweixin, Toast.LENGTH_SHORT).show();
		}
	}

	/** 用系统浏览器打开网址，没有应用能打开时返回false */
	public static boolean goSystemBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Only a missing handler is reported as false. Other exceptions from startActivity
		// propagate to the caller.
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/** 读取 AndroidManifest 中 application 的 meta-data，没有时返回null */
	public static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// Any meta-data type is returned through toString. For example, an integer value 123
			// becomes "123", and a missing key or missing meta-data bundle gives null.
			Object value = meta == null ? null : meta.get(name);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
