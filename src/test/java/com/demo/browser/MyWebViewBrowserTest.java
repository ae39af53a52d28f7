package com.demo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import oms.mmc.independent_model.fengshui.pass.R;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewBrowserTest {
	private static final String PAGE = "http://m.site.example/ljms/Html/Shop/index.html";

	/** openByUrl loads on a thread of its own: wait until the web view has the page. */
	private static void waitForUrl(WebView webView, String url) throws InterruptedException {
		ShadowWebView shadow = shadowOf(webView);
		for (int i = 0; i < 200 && !url.equals(shadow.getLastLoadedUrl()); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(url, shadow.getLastLoadedUrl());
	}

	private static MyWebView open(String url) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebView.class);
		intent.putExtra("url", url);
		MyWebView browser = Robolectric.buildActivity(MyWebView.class, intent).setup().get();
		waitForUrl((WebView) browser.findViewById(R.id.webview), url);
		return browser;
	}

	@Test
	public void pageErrorEndsOnThe404Page() throws InterruptedException {
		MyWebView browser = open(PAGE);
		WebView webView = (WebView) browser.findViewById(R.id.webview);
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
		shadowOf(Looper.getMainLooper()).idle();
		waitForUrl(webView, "file:///android_asset/404.html");
	}

	@Test
	public void mailAndTelLinksGoOutAndBackWalksTheHistory() throws InterruptedException {
		MyWebView browser = open(PAGE);
		WebView webView = (WebView) browser.findViewById(R.id.webview);
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "wtai://wp/mc;10086"));
		Intent out = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("tel:10086", out.getDataString());

		shadowOf(webView).setCanGoBack(true);
		browser.findViewById(R.id.back_left_bt).performClick();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(browser.isFinishing());
	}
}
