/*
 * Shows a web page in an embedded WebView. The start address comes from the launching intent's
 * "url" extra, and the screen falls back to a backup host or a bundled error page when loading
 * fails. Each load goes through openByUrl, which loads on the main thread and then starts a thread
 * that probes a host with a HEAD request. That thread posts OPEN_SUCCESS, OPEN_BACKUP or
 * OPEN_FAILURE to webHandler, which may rewrite loadUrl and call openByUrl again. Separately, a
 * timer task raises nowProgress by 2 every 500 ms and posts it to handler to drive the progress
 * bar, while the chrome client overwrites nowProgress with the page's real progress.
 */
package com.demo.browser;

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

import com.velviria.database.util.Print;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import oms.mmc.independent_model.fengshui.pass.R;
import oms.mmc.util.URLManage;
import oms.mmc.view.ThemeControlActivity;

/**
 * 网页
 */
public class MyWebView extends ThemeControlActivity {

    private boolean isWebViewFirst = true;

    //第一次打开404网页
    private boolean isLoad404 = true;

    private boolean isFulllScreen = false;
    private String CHANNEL;

    private String localPhoneType;
    private String versionCode;
    private String sdkVersion;
    //下载文件名，下载路径
    private String downLoadFileName, downLoadURL;

    /**
     * Address that the next openByUrl loads; webHandler rewrites it to the backup host or to an
     * asset error page before reloading.
     */
    private String loadUrl;

    //下载文件名
    private String downLoadAppName;

    //用户信息
    private String userInfo;

    //邮箱账号
    private String emailAdress;

    final Handler cwjHandler = new Handler();
    /**
     * Runs updateUI, which closes the activity; posting it to cwjHandler makes that happen on the
     * main thread.
     */
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateUI();
        }
    };

    final Handler dlHandler = new Handler();

    /**
     * Set by getRange on the probe thread and read by webHandler on the main thread; it stays null
     * until the first probe runs, which the OPEN_BACKUP branch checks for.
     */
    private URLManage urlManage;
    /**
     * Created in onCreate before the first load; OPEN_BACKUP swaps the main table's entry 22 for
     * this table's entry 22.
     */
    private URLManage_2 urlManage_2;

    private String IMEI;

    private SharedPreferences skinSP;

    private ProgressBar webpb;

    private RelativeLayout main_layout;

    private String UserId;//用户的账户

    /**
     * Reread from the "UserInfo" preferences in onCreate, onPause and onResume, so changes made
     * elsewhere take effect when the screen returns.
     */
    private boolean isCmwap = false;
    /**
     * Written by the timer thread (plus 2 per tick) and by onProgressChanged on the main thread;
     * once it reaches 100 the timer posts message 2 to hide the bar.
     */
    private int nowProgress = 0;//进度条进度

    /**
     * Toggled on each failure by both the probe thread and onReceivedError, so failures alternate:
     * the first tries the backup host, the second shows the error page, the third tries the backup
     * again.
     */
    private boolean isBackUp = false;//false为主域名，true为备份域名

    public static final int OPEN_SUCCESS = 0x0000;//打开页面成功
    public static final int OPEN_BACKUP = 0x0001;//打开备份域名
    public static final int OPEN_FAILURE = 0x0002;//打开错误页面

    WebView webview;

    /**
     * Runs on the main thread, so it may call WebView methods that the probe thread cannot.
     */
    private Handler webHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OPEN_SUCCESS:
                    Log.v("webViewMeassge", loadUrl + "OPEN_SUCCESS");
                    break;
                case OPEN_BACKUP:

                    // Only rewrites when a probe has already filled urlManage and loadUrl contains
                    // the main host's entry 22; for example, a page under the main entry becomes
                    // the same path under the backup entry.
                    if (urlManage != null && urlManage.getURL(22) != null && loadUrl.indexOf(urlManage.getURL(22)) != -1) {
                        loadUrl = loadUrl.replace(urlManage.getURL(22), urlManage_2.getURL(22));
                    } else {
                        URLManage urlManage = new URLManage(getBaseContext());
                        if (urlManage.isTD()) {
                            loadUrl = "file:///android_asset/404_td.html";
                        } else {
                            loadUrl = "file:///android_asset/404.html";
                        }
                        // Clearing isLoad404 makes the next openByUrl report success without
                        // probing, so the error page is not probed and replaced again in a loop.
                        isLoad404 = false;
                    }

                    openByUrl();
                    break;
                case OPEN_FAILURE:
                    URLManage urlManage = new URLManage(getBaseContext());
                    if (urlManage.isTD()) {
                        loadUrl = "file:///android_asset/404_td.html";
                    } else {
                        loadUrl = "file:///android_asset/404.html";
                    }
                    isLoad404 = false;
                    openByUrl();
                    break;

            }
        }

    };
    private final Timer timer = new Timer();
    private TimerTask task;

    /**
     * Drives the progress bar from the timer's messages: 0 shows it, 1 shows it and sets the
     * value, 2 hides it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 开始
                    webpb.setVisibility(View.VISIBLE);
                    break;
                case 1:// 更新进度条 显示
                    webpb.setVisibility(View.VISIBLE);
                    int newProgress = msg.getData().getInt("newProgress");
                    // Values of 95 and above leave the bar where it was; for example, 94 is shown,
                    // then 96 is ignored, so the bar stalls at 94 until nowProgress reaches 100
                    // and message 2 hides it.
                    if (newProgress < 95) {
                        changProgress(newProgress);
                    }
                    break;
                case 2:// 进度完成 隐藏
                    webpb.setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Back walks the WebView history and closes the screen only when there is no earlier page;
     * returning true consumes the key in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview != null && webview.canGoBack()) {
                webview.goBack();//返回上一页面
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lets a caller turn any button into a close button for this screen.
     */
    public void setBackLeftButton(ImageButton leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // Only rereads isCmwap and logs; nothing is saved or paused here.
        SharedPreferences db = this.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        isCmwap = db.getBoolean("isCmwap", false);

        if (isCmwap) {
            Log.v("WebView", "onPause is cmwap");
        }
        super.onPause();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before findViewById, the views must exist
        // before setWebViewSetting, and the settings and urlManage_2 must be ready before the
        // first openByUrl.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview);

        SharedPreferences passwdfile = getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);

        // An absent user name comes back as an empty string.
        UserId = passwdfile.getString("UserName", "");
        isCmwap = passwdfile.getBoolean("isCmwap", false);
        Print.log(3, "MyWebbrowURL:", getIntent().getStringExtra("url"));

        // Runs on the timer's own thread, so it only posts messages and never touches the views
        // directly.
        task = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();

                // Message 2 is chosen from the value before the increment; for example, a real
                // progress of 100 sends 2, while 98 sends 1 with 100.
                if (nowProgress >= 100) {
                    message.what = 2;
                } else {
                    message.what = 1;
                }
                Bundle bundle = new Bundle();
                nowProgress = nowProgress + 2;
                bundle.putInt("newProgress", nowProgress);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        };
        // First tick after 500 ms, then every 500 ms until finish cancels the task.
        timer.schedule(task, 500, 500);

        findViewById();

        // 备份域名，主域名打不开时使用
        urlManage_2 = new URLManage_2(getBaseContext());

        setWebViewSetting();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String url = bundle.getString("url");
            Print.log(3, "bundle1 得到网址：", url);
            loadUrl = url;
            openByUrl();
        } else {
            // Used when the intent carries no extras at all.
            loadUrl = "http://mp.portal.example";
            openByUrl();
        }

        Print.log(3, "bundle得到网址：", loadUrl);
    }

    private void setWebViewSetting() {
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Screens under 450 px tall start at 100% scale instead of the WebView's default.
        if (dm.heightPixels < 450) {
            webview.setInitialScale(100);
        }
        webview.getSettings().setJavaScriptEnabled(true);//支持Javascript协议

        webview.setWebViewClient(new WNWebView());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {// 4.2以下的接口可被网页反射调用
            // The registered object declares no methods, and it is added only on API 17 and above.
            webview.addJavascriptInterface(new Object() {


            }, "downloadJavascript"); //定义js接口
        }
        webview.requestFocus();

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The window progress feature runs from 0 to 10000, so the 0–100 value is scaled
                // by 100.
                MyWebView.this.getWindow().setFeatureInt(
                        Window.FEATURE_PROGRESS, newProgress * 100);
                // Replacing the timer's count with the real value means the fake plus-2 steps
                // resume from the real progress.
                nowProgress = newProgress;
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 改变加载进度
     *
     * @param progress
     */
    private void changProgress(int progress) {
        webpb.setProgress(progress);
    }

    /**
     * 获取网页是否可以访问
     */
    private int getRange() {
        // Runs on the probe thread. It checks the main table's entry 22 rather than loadUrl
        // itself, and setFollowRedirects is a process-wide default for HttpURLConnection.
        try {
            HttpURLConnection.setFollowRedirects(false);
            urlManage = new URLManage(getBaseContext());
            String testURL = urlManage.getURL(22);
            URL url = new URL(testURL);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("HEAD");
            Log.v("FT", con.getResponseMessage());
            Log.v("FT", con.getContentType());
            // Only codes 200–210 pass; for example, 204 passes, while a 301 returns -1 because
            // redirects are not followed.
            if (con.getResponseCode() < 200 || con.getResponseCode() > 210) {
                Log.v("FT", "404 ERROR");
                return -1;
            }
            Log.e("RESPONCE", Integer.toString(con.getResponseCode()));

        } catch (Exception e) {
        }
        return 1;
    }

    private void findViewById() {
        // Must run after setContentView, or these lookups find no views.
        webview = (WebView) findViewById(R.id.webview);
        webpb = (ProgressBar) findViewById(R.id.pb);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
    }

    /**
     * 加载URL
     */
    private void openByUrl() {
        MyWebView.this.webview.loadUrl(loadUrl);// WebView只能在主线程调用
        // The probe does network I/O, so it runs off the main thread; its result returns through
        // webHandler, whose handler runs on the main thread.
        Thread openUrlThread = new Thread() {
            public void run() {

                Message message = MyWebView.this.webHandler.obtainMessage();
                // A successful probe, or a page already chosen as the error page, reports
                // OPEN_SUCCESS; otherwise the shared isBackUp toggle picks between OPEN_BACKUP and
                // OPEN_FAILURE.
                if (!isLoad404 || getRange() == 1) {// 404网页无需再探测
                    message.what = OPEN_SUCCESS;
                } else {

                    isBackUp = !isBackUp;
                    if (isBackUp) {
                        message.what = OPEN_BACKUP;
                    } else {
                        message.what = OPEN_FAILURE;
                    }
                }

                message.sendToTarget();
            }
        };
        openUrlThread.start();
    }

    /**
     * 更新UI
     */
    private void updateUI() {
        finish();
    }

    /**
     * 页面回退
     */
    private void navigatePrevious() {
        if (null != webview) {
            webview.goBack();
        }
    }

    /**
     * 页面前进
     */
    private void navigateNext() {
        if (null != webview) {
            webview.goForward();
        }
    }

    /**
     * Keeps ordinary links inside this WebView, hands mail, map, phone and wtai links to other
     * apps, and turns load errors into the same backup/failure messages the probe uses.
     */
    private class WNWebView extends WebViewClient {


        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {

            Log.v("host", "host is" + host);
            Log.v("realm", "realm is" + realm);

            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent;
            if (url.startsWith("mailto:") || url.startsWith("geo:")
                    || url.startsWith("tel:") || url.startsWith("wtai:")) {
                // Rewrites the wtai prefix to tel: so the phone app can take it; if no app
                // matches, the link is only logged.
                url = url.replace("wtai://wp/mc;", "tel:");
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("WebView", "no app for " + url);
                }
            } else {
                view.loadUrl(url);// 使用当前WebView处理跳转
            }
            return true;// true表示此事件在此处被处理，不需要再广播
        }

        public void onReceivedError(WebView webView, int errorCode,
                                    String description, String failingUrl) {
            Log.e("error: ", description);
            Message message = webHandler.obtainMessage();
            // Shares the toggle with the probe thread. For example, if a failed probe sets it true
            // and the backup page is loaded, an error on the backup sets it false and the error
            // page is shown.
            isBackUp = !isBackUp;
            if (isBackUp) {
                message.what = OPEN_BACKUP;
            } else {
                message.what = OPEN_FAILURE;
            }
            message.sendToTarget();
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    protected void onResume() {
        super.onResume();
        SharedPreferences db = this.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        isCmwap = db.getBoolean("isCmwap", false);
        if (isCmwap) {
            // For cmwap, registers empty HTTP auth credentials for a fixed proxy host.
            webview.setHttpAuthUsernamePassword("10.0.0.172", "",
                    "", "");
            Log.v("WebView", "is cmwap");
        }
        SharedPreferences data = getSharedPreferences("bookmark",
                Context.MODE_PRIVATE);
        boolean gobm = data.getBoolean("gobm", false);
        String gourl = data.getString("bmurl", "");
        // A pending bookmark is loaded directly, without openByUrl, so no probe runs. The flag is
        // then cleared with commit, so the bookmark opens only once.
        if (gobm) {
            webview.loadUrl(gourl);
            SharedPreferences.Editor sprefEditor = getSharedPreferences(
                    "bookmark", Context.MODE_PRIVATE).edit();
            sprefEditor.putBoolean("gobm", false);
            sprefEditor.commit();
        }

    }

    public void finish() {
        // Stops further progress messages before closing; the timer thread itself is cancelled in
        // onDestroy.
        task.cancel();
        super.finish();
    }

    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
