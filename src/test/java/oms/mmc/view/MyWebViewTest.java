/*
 * Drives MyWebView through the intent that MyWebView.goBrowser builds, using the WebViewTesting
 * shadow whose loadUrl throws off the main thread. It checks that a load error ends on the local
 * 404 page, and that a failed probe moves the page to the backup domain and then to the 404 page.
 * It also checks that the title back button finishes a ThemeControlActivity.
 */
package oms.mmc.view;

import static oms.mmc.view.WebViewTesting.waitForUrl;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import oms.mmc.independent_gm.fate.centong.snakeyear.R;
import oms.mmc.util.URLManage;
import oms.mmc.util.URLManage_2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewTesting.MainThreadWebView.class)
public class MyWebViewTest {

	/**
	 * Lets goBrowser build the intent from a throwaway activity, then starts MyWebView with that
	 * intent and returns its web view.
	 */
	private static WebView open(String url) {
		Activity link = Robolectric.buildActivity(Activity.class).create().get();
		MyWebView.goBrowser(link, url);
		Intent intent = shadowOf(link).getNextStartedActivity();
		return (WebView) Robolectric.buildActivity(MyWebView.class, intent).setup().get().findViewById(R.id.webview);
	}

	@Test
	public void pageErrorWithoutThePlugInEndsOnThe404Page() throws InterruptedException {
		WebView webView = open(URLManage.FORTUNE_SHOP2);
		// The page must be loaded before the error is sent, so the error arrives for the address
		// being shown.
		waitForUrl(webView, URLManage.FORTUNE_SHOP2);
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", URLManage.FORTUNE_SHOP2);
		// Runs whatever the error handler posted to the main looper before waiting for the 404
		// page.
		shadowOf(Looper.getMainLooper()).idle();
		waitForUrl(webView, "file:///android_asset/404.html");
	}

	@Test
	public void pageWhoseProbeFailsMovesToTheBackupDomainThenToThe404Page() throws Exception {
		// URLManage_2 gives the backup address that the first failed probe must lead to; the
		// second check expects exactly two probes in all before the 404 page.
		WebViewTesting.assertAFailedProbeMovesThePageTo(new URLManage_2(RuntimeEnvironment.getApplication()), MyWebViewTest::open);
		WebViewTesting.assertProbesThatKeepFailingEndOnThe404Page(MyWebViewTest::open);
	}

	@Test
	public void titleBackButtonClosesAScreenThatKeepsTheDefaultBack() {
		ActivityController<ThemeControlActivity> controller = Robolectric.buildActivity(ThemeControlActivity.class).create();
		// The test sets the layout itself, so the back button is wired only by what
		// ThemeControlActivity does by default.
		controller.get().setContentView(oms.mmc.independent_model.fengshui.pass.R.layout.webview);
		controller.start().resume().visible();
		controller.get().findViewById(oms.mmc.independent_model.fengshui.pass.R.id.back_left_bt).performClick();
		assertTrue(controller.get().isFinishing());
	}
}
