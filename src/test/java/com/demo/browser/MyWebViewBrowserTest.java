/*
 * Robolectric tests for the MyWebView activity, driven through the WebViewClient and buttons it
 * installs. launch starts the activity with the address in the "url" extra. open also waits until
 * the WebView reports that address as loaded, so later calls act on a loaded page. The tests cover
 * a load error, a failing probe, links handed to other apps and the back button.
 */
package com.demo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static oms.mmc.view.WebViewTesting.waitForUrl;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import oms.mmc.independent_model.fengshui.pass.R;
import oms.mmc.view.WebViewTesting;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewTesting.MainThreadWebView.class)
public class MyWebViewBrowserTest {
	private static final String PAGE = "http://m.site.example/ljms/Html/Shop/index.html";

	private static MyWebView launch(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebView.class);
		intent.putExtra("url", url);
		// setup runs create, start and resume, so the WebView and its client exist when this
		// returns.
		return Robolectric.buildActivity(MyWebView.class, intent).setup().get();
	}

	private static MyWebView open(String url) throws InterruptedException {
		MyWebView browser = launch(url);
		waitForUrl((WebView) browser.findViewById(R.id.webview), url);
		return browser;
	}

	@Test
	public void pageErrorEndsOnThe404Page() throws InterruptedException {
		MyWebView browser = open(PAGE);
		WebView webView = (WebView) browser.findViewById(R.id.webview);
		// Reported as a failure to resolve the page's host, the way the WebView does when the host
		// cannot be found.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
		// Runs whatever the error handler posted to the main thread before waiting for the new
		// address.
		shadowOf(Looper.getMainLooper()).idle();
		waitForUrl(webView, "file:///android_asset/404.html");
	}

	@Test
	public void pageWhoseProbeFailsMovesToTheBackupDomainThenToThe404Page() throws Exception {
		WebViewTesting.assertAFailedProbeMovesThePageTo(new URLManage_2(RuntimeEnvironment.getApplication()),
				url -> (WebView) launch(url).findViewById(R.id.webview));
		WebViewTesting.assertProbesThatKeepFailingEndOnThe404Page(url -> (WebView) launch(url).findViewById(R.id.webview));
	}

	@Test
	public void mailAndTelLinksGoOutAndBackWalksTheHistory() throws InterruptedException {
		MyWebView browser = open(PAGE);
		WebView webView = (WebView) browser.findViewById(R.id.webview);
		// no app for a map link: the page stays
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "geo:0,0?q=test"));
		assertNull(shadowOf(browser).getNextStartedActivity());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "wtai://wp/mc;10086"));
		Intent out = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("tel:10086", out.getDataString());

		// The shadow starts with no history, so it is told the page can go back.
		shadowOf(webView).setCanGoBack(true);
		browser.findViewById(R.id.back_left_bt).performClick();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		// With history to go back through, the back button walks it instead of closing the screen.
		assertFalse(browser.isFinishing());
	}
}
