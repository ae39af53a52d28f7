/*
 * Adapter run by TrendsService that downloads the intent's "url" on a background thread into the
 * external directory "pushNotification", under the file name from "name". A notification updated
 * in 5-point steps shows progress. On success the notification's tap target becomes the package
 * installer and the installer is launched. A static set of in-progress URLs rejects a second
 * request for the same URL until the first one ends.
 */
package oms.mmc.push.adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import oms.mmc.R;
import oms.mmc.push.TrendsAdapter;
import oms.mmc.push.TrendsService;

/**
 * 下载推送中的应用：把url下载到以name命名的文件，通知栏显示进度，完成后提示安装
 */
public class DownloadAdapter extends TrendsAdapter<TrendsService> {
	/** 正在下载的地址 */
	private static final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onStart() {
		final TrendsService service = getTrendsComponent();
		final Intent intent = (Intent) getData("intent");
		// Forwards the start to Service.onStart, as required by TrendsService when an adapter
		// starts successfully.
		service.superOnStart(intent, (Integer) getData("startId"));
		final String url = intent.getStringExtra("url");
		// Set.add returns false if the URL is already present. A duplicate request only shows a
		// toast and leaves the running download alone.
		if (!downloading.add(url)) {
			Toast.makeText(service, R.string.oms_mmc_push_download_tip_task_exist, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(service, R.string.oms_mmc_push_download_tip_task_added, Toast.LENGTH_SHORT).show();
		// The network and file I/O run off the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					download(service, url, intent.getStringExtra("name"), intent.getStringExtra("title"));
				} finally {
					downloading.remove(url);
					service.finish();
				}
			}
		}).start();
	}

	private void download(Context context, String url, String name, String title) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The URL's hash is the notification id, so all updates for one download replace the same
		// entry.
		int notifyId = url.hashCode();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.oms_mmc_push_download_notify_layout);
		views.setImageViewResource(R.id.notify_icon_img, R.drawable.oms_mmc_push_icon);
		views.setTextViewText(R.id.notify_title_text, title);
		views.setTextViewText(R.id.notify_message_text, context.getString(R.string.oms_mmc_push_download_tip_wait));
		views.setProgressBar(R.id.notify_progressbar, 100, 0, false);
		views.setTextViewText(R.id.notify_percent_text, "0%");
		Notification notification = new Notification(R.drawable.oms_mmc_push_icon, title, System.currentTimeMillis());
		// Ongoing while downloading, so the user cannot swipe it away. showEnd later replaces this
		// flag.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.contentView = views;
		// The first tap target is an empty Intent. Until the download completes, the notification
		// has no install action.
		notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
		nm.notify(notifyId, notification);

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network the download is not attempted and the notification ends with
		// an error message.
		if (cm.getActiveNetworkInfo() == null) {
			showEnd(nm, notifyId, notification, context.getString(R.string.oms_mmc_push_message_error_nonetwork));
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "pushNotification");
		dir.mkdirs();
		File file = new File(dir, name);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// getContentLength returns -1 when the length is unknown. In that case percent stays 0
			// and the bar only moves at completion.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int shown = 0;
				// Reads in 8 KB chunks until the stream returns -1, writing each chunk before
				// counting it.
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					done += n;
					// The product is computed in long so large files do not overflow int. For
					// example, 60,000 of 1,000,000 bytes gives 6%.
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					// The notification is only re-posted when progress has grown by at least 5
					// points since the last update. With the numbers above, 6% is shown and the
					// next update waits until 11%.
					if (percent >= shown + 5) {
						shown = percent;
						views.setProgressBar(R.id.notify_progressbar, 100, percent, false);
						views.setTextViewText(R.id.notify_percent_text, percent + "%");
						nm.notify(notifyId, notification);
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			// A failed transfer removes the partial file so no incomplete package is left to
			// install.
			e.printStackTrace();
			file.delete();
			showEnd(nm, notifyId, notification, context.getString(R.string.oms_mmc_push_message_error_networkabort));
			return;
		}

		// NEW_TASK is needed because the installer is started from a service context, not an
		// activity.
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		views.setProgressBar(R.id.notify_progressbar, 100, 100, false);
		views.setTextViewText(R.id.notify_percent_text, "100%");
		notification.tickerText = context.getString(R.string.oms_mmc_push_message_info_downloaded);
		// FLAG_UPDATE_CURRENT makes the existing PendingIntent, request code 0, carry this install
		// intent.
		notification.contentIntent = PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_UPDATE_CURRENT);
		showEnd(nm, notifyId, notification, context.getString(R.string.oms_mmc_push_download_install));
		// Besides the tappable notification, the installer is also opened directly.
		context.startActivity(install);
	}

	/**
	 * Sets the final message and replaces the flags with auto-cancel. This drops the ongoing flag,
	 * so the user can dismiss the notification or it clears on tap.
	 */
	private void showEnd(NotificationManager nm, int notifyId, Notification notification, String message) {
		notification.contentView.setTextViewText(R.id.notify_message_text, message);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		nm.notify(notifyId, notification);
	}

	/**
	 * Use this rather than TrendsAdapter.setPostIntent alone: it adds the class name that
	 * TrendsService loads, then points the intent at the service.
	 */
	public static void setPostIntent(Context c, Intent i) {
		i.putExtra("class_name", DownloadAdapter.class.getName());
		TrendsAdapter.setPostIntent(c, i);
	}
}
