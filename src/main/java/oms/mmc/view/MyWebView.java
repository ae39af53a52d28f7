/*
 * An Android screen that shows a web page in a WebView, with a simulated progress bar and fallback
 * when loading fails. It loads the URL from the "url" extra, or a fixed default if there is none.
 * onCreate starts a 500 ms timer whose task posts progress steps to handler, which updates or
 * hides the bar. openByUrl starts the page load and also probes a host in a background thread,
 * posting OPEN_SUCCESS, OPEN_BACKUP or OPEN_FAILURE to webHandler. Failures from that probe and
 * from WNWebView.onReceivedError share the isBackUp toggle, so the first failure retries on the
 * backup host and the next one shows a bundled 404 page.
 */
package oms.mmc.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import oms.mmc.independent_gm.fate.centong.snakeyear.R;
import oms.mmc.util.URLManage;
import oms.mmc.util.URLManage_2;

public class MyWebView extends Activity {

	WebView webview;
	private boolean isWebViewFirst = true;
	/**
	 * Stays true while the current page still needs the reachability probe; once a bundled 404
	 * page is chosen it becomes false, so openByUrl reports success without probing again and the
	 * fallback chain ends.
	 */
	private boolean isLoad404 = true;
	private RelativeLayout main_layout;
	private ProgressBar webpb;// 进图条
	/**
	 * Written by the WebChromeClient on the main thread with the real load progress, and by the
	 * timer task on its own thread, which adds 2 on each tick.
	 */
	private int nowProgress;// 当前进度
	private SharedPreferences skinSP;
	private URLManage urlManage;
	private URLManage_2 urlManage_2;
	private String downLoadURL;
	private String downLoadFileName;
	private String downLoadAppName;
	private String emailAdress;
	private String UserId;
	private String loadUrl;
	private String userInfo;
	private String versionCode;
	private String sdkVersion;
	private String localPhoneType;
	private String CHANNEL;
	private String IMEI;
	private boolean isCmwap;
	private boolean isFulllScreen = false;
	private TimerTask task;

	/**
	 * 用内置浏览器打开url
	 */
	public static void goBrowser(Context context, String url) {
		// The "url" extra set here is what onCreate reads to choose the page to load.
		Intent intent = new Intent(context, MyWebView.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history and closes the screen only when there is
		// nothing to go back to; the key is consumed in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview != null && webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setBackLeftButton(ImageButton leftButton) {
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void onPause() {
		SharedPreferences passwdfile = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		isCmwap = passwdfile.getBoolean("isCmwap", false);
		if (isCmwap)
			Log.v("WebView", "onPause is cmwap");
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		SharedPreferences passwdfile = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		UserId = passwdfile.getString("UserName", "");// 取出用户名
		isCmwap = passwdfile.getBoolean("isCmwap", false);
		// The task runs on the Timer's background thread, so it cannot touch views and sends a
		// message to handler instead. The check comes before the increment: at nowProgress 96 it
		// sends what 1 with 98, and once the WebView reports 100 it sends what 2, which hides the
		// bar.
		task = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				if (nowProgress >= 100) {
					message.what = 2;
				} else {
					message.what = 1;
				}
				Bundle bundle = new Bundle();
				nowProgress += 2;
				bundle.putInt("newProgress", nowProgress);
				message.setData(bundle);
				handler.sendMessage(message);

			}
		};
		timer.schedule(task, 500, 500); // timeTask

		// Views must be looked up before setWebViewSetting, which uses webview straight away.
		findViewById();
		urlManage_2 = new URLManage_2(getBaseContext());// 备份域名，主域名打不开时使用
		setWebViewSetting();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			loadUrl = bundle.getString("url");

			openByUrl();
		} else {
			loadUrl = "http://portal.example";// 如果要直接加载网络上的URL，就这儿写上url
			openByUrl();
		}

	}

	@SuppressWarnings("deprecation")
	private void setWebViewSetting() {

		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screens shorter than 450 pixels start at 100% scale.
		if (dm.heightPixels < 450) {
			webview.setInitialScale(100);
		}
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WNWebView());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {// 4.2以下的接口可被网页反射调用
			// This is registered only on API 17 and above, where a page can call only methods
			// marked @JavascriptInterface; this empty object has none.
			webview.addJavascriptInterface(new Object() {
			}, "downloadJavascript");
		}
		webview.requestFocus();
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Window progress runs from 0 to 10000, so the 0–100 page progress is multiplied
				// by 100.
				getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
						progress * 100);
				nowProgress = progress;
				super.onProgressChanged(view, progress);
			}
		});
	}

	private void changProgress(int progress) {
		webpb.setProgress(progress);
	}

	/**
	 * Does a HEAD request to URLManage.getURL(22) with redirects turned off for every
	 * HttpURLConnection, so a 3xx counts as a failure. It returns -1 only for a status outside
	 * 200–210; any exception returns 1. This is blocking network I/O, so it runs only on
	 * openUrlThread. It also sets urlManage, which the OPEN_BACKUP branch needs.
	 */
	private int getRange() {
		try {
			// 使用标准OC来获取Header
			HttpURLConnection.setFollowRedirects(false);
			urlManage = new URLManage(getBaseContext());
			String testURL = urlManage.getURL(22);
			URL url = new URL(testURL);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("HEAD");
			Log.v("FT", con.getResponseMessage());
			Log.v("FT", con.getContentType());
			if (con.getResponseCode() < 200 || con.getResponseCode() > 210) {
				Log.v("FT", "404 ERROR");
				return -1;
			} else {
				Log.e("RESPONCE", Integer.toString(con.getResponseCode()));
				return 1;
			}
		} catch (Exception e) {

		}
		return 1;
	}

	private void findViewById() {
		webview = (WebView) findViewById(R.id.webview);
		webpb = (ProgressBar) findViewById(R.id.pb);
		main_layout = (RelativeLayout) findViewById(R.id.main_layout);
	}

	private void openByUrl() {
		webview.loadUrl(loadUrl);// WebView只能在主线程调用
		// The probe runs alongside the WebView load and reports through webHandler, because the
		// WebView must only be used on the main thread.
		Thread openUrlThread = new Thread() {
			public void run() {
				Message message = webHandler.obtainMessage();// 从webHandler中取得用于打开网页错误提示的Message
				// When isLoad404 is false the condition stops at the first test and getRange is
				// never called.
				if (!isLoad404 || getRange() == 1) {// 404网页无需再探测
					message.what = OPEN_SUCCESS;
				} else {
					// Flipping the shared flag makes failures alternate: false to true gives
					// OPEN_BACKUP, and the next failure flips it back and gives OPEN_FAILURE.
					isBackUp = !isBackUp;
					if (isBackUp)
						message.what = OPEN_BACKUP;
					else
						message.what = OPEN_FAILURE;

				}
				message.sendToTarget();// 发送信息到webHandler
			}
		}; // openUrlThread.
		openUrlThread.start();
	}

	public static final int OPEN_SUCCESS = 0;
	public static final int OPEN_BACKUP = 1;
	public static final int OPEN_FAILURE = 2;

	private void updateUI() {
		finish();
	}

	final Handler cwjHandler = new Handler();
	/**
	 * Posting this runnable to cwjHandler closes the screen through updateUI.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUI(); // 更新界面
		}
	};

	final Handler dlHandler = new Handler();
	/**
	 * Handles the timer's messages on the main thread: 0 shows the bar, 1 shows it and moves it, 2
	 * hides it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				webpb.setVisibility(View.VISIBLE);
				break;
			case 1:
				webpb.setVisibility(View.VISIBLE);
				int newProgress = msg.getData().getInt("newProgress");
				// Values of 95 and above are not drawn, so the simulated bar stops short of full
				// until what 2 hides it.
				if (newProgress < 95) {
					changProgress(newProgress);
				}
				break;
			case 2:
				webpb.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private boolean isBackUp = false;
	private Handler webHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OPEN_SUCCESS:
				Log.v("webViewMeassge", loadUrl + "OPEN_SUCCESS");
				break;
			case OPEN_BACKUP:
				// The backup host is used only if the current URL contains the primary host
				// string; the primary host is replaced by urlManage_2's entry for the same key.
				// Otherwise the bundled error page is loaded.
				if (urlManage != null && urlManage.getURL(22) != null && loadUrl.indexOf(urlManage.getURL(22)) != -1) {
					loadUrl = loadUrl.replace(urlManage.getURL(22),
							urlManage_2.getURL(22));
				} else {
					// isTD chooses between the two bundled 404 pages.
					if (new URLManage(getBaseContext()).isTD())
						loadUrl = "file:///android_asset/404_td.html";
					else
						loadUrl = "file:///android_asset/404.html";
					isLoad404 = false;
				}
				openByUrl();
				break;
			case OPEN_FAILURE:
				if (new URLManage(getBaseContext()).isTD())
					loadUrl = "file:///android_asset/404_td.html";
				else
					loadUrl = "file:///android_asset/404.html";
				isLoad404 = false;
				openByUrl();
				break;
			}

		}
	};

	private void navigatePrevious() {
		if (webview != null) {
			webview.goBack();
		}
	}

	private void navigateNext() {
		if (webview != null) {
			webview.goForward();
		}
	}

	/**
	 * Field initializers run before onCreate, so the timer exists when the task is scheduled.
	 */
	private final Timer timer = new Timer();

	@Override
	protected void onResume() {

		super.onResume();
		SharedPreferences passwdfile = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		isCmwap = passwdfile.getBoolean("isCmwap", false);
		if (isCmwap) {
			// When the isCmwap flag is stored, empty HTTP auth credentials are saved for this
			// host.
			webview.setHttpAuthUsernamePassword("10.0.0.172", "", "", "");
			Log.v("WebView", "is cmwap");
		}
		SharedPreferences data = getSharedPreferences("bookmark",
				Context.MODE_PRIVATE);
		// gobm is a one-time request: the bookmark URL is loaded once and the flag is cleared so
		// the next resume does not load it again.
		boolean gobm = data.getBoolean("gobm", false);
		String gourl = data.getString("bmurl", "");
		if (gobm) {
			webview.loadUrl(gourl);
			SharedPreferences.Editor edit = getSharedPreferences("bookmark",
					Context.MODE_PRIVATE).edit();
			edit.putBoolean("gobm", false);
			edit.commit();
		}

	}

	@Override
	public void finish() {

		// This stops the progress task; the Timer thread itself is cancelled in onDestroy.
		task.cancel();// 任务被取消的情况下会停止执行
		super.finish();

	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	private class WNWebView extends WebViewClient {

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			Log.v("host", "host is" + host);
			Log.v("realm", "realm is" + realm);
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.startsWith("mailto:") || url.startsWith("geo:")
					|| url.startsWith("tel:") || url.startsWith("wtai:")) {

				url = url.replace("wtai://wp/mc;", "tel:");// 替换到一个可以拨号的格式
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.w("WebView", "no app for " + url);
				}

			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.e("error: ", description);
			Message message = webHandler.obtainMessage();
			// Uses the same toggle as the probe thread, so a load error follows the same
			// backup-then-404 order.
			isBackUp = !isBackUp;
			if (isBackUp)
				message.what = OPEN_BACKUP;
			else
				message.what = OPEN_FAILURE;
			message.sendToTarget();// 发送信息到webHandler
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}
}
