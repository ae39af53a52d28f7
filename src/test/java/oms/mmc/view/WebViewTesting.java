package oms.mmc.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Supplier;

import oms.mmc.util.URLManage;

/** What the tests of the two in-app browsers share. */
public final class WebViewTesting {

	/** As on the platform for apps that target API 18 and up: a WebView called off the main thread throws. */
	@Implements(WebView.class)
	public static class MainThreadWebView extends ShadowWebView {
		@Override
		@Implementation
		protected void loadUrl(String url) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				throw new IllegalStateException("WebView called on thread " + Thread.currentThread().getName());
			}
			super.loadUrl(url);
		}
	}

	/** openByUrl probes on a thread of its own: let the main looper run until the web view has the page. */
	public static void waitForUrl(WebView webView, String url) throws InterruptedException {
		ShadowWebView shadow = shadowOf(webView);
		// The wait is at most 200 × 25 ms, about 5 s. The main looper is idled each time so a
		// posted loadUrl can run.
		for (int i = 0; i < 200 && !url.equals(shadow.getLastLoadedUrl()); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Asserting after the loop makes a timeout report the last address loaded.
		assertEquals(url, shadow.getLastLoadedUrl());
	}

	/**
	 * Serves the probed address (URLManage.getURL(22), which the plug-in would give) on this machine, the
	 * first HEAD with 404 and the others with 200, opens it with launch and waits for the backup's address.
	 */
	public static void assertAFailedProbeMovesThePageTo(URLManage backup, Function<String, WebView> launch) throws Exception {
		probe(1, launch, () -> backup.getURL(22));
	}

	/** Every HEAD answers 404: the page goes to the backup, then to the 404 page, and the probing stops there. */
	public static void assertProbesThatKeepFailingEndOnThe404Page(Function<String, WebView> launch) throws Exception {
		// Two HEADs are made, for the first address and the backup. The 404 page is not probed,
		// and probing stops.
		assertEquals(2, probe(Integer.MAX_VALUE, launch, () -> "file:///android_asset/404.html"));
	}

	/** Answers the first failures HEADs with 404 and the others with 200; gives the number of HEADs once url is shown. */
	private static int probe(int failures, Function<String, WebView> launch, Supplier<String> url) throws Exception {
		final AtomicInteger heads = new AtomicInteger();
		// Port 0 lets the system pick a free port on loopback.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			// A length of -1 sends no body, as a HEAD answer needs.
			exchange.sendResponseHeaders(heads.getAndIncrement() < failures ? 404 : 200, -1);
			exchange.close();
		});
		server.start();
		Bundle probe = new Bundle();
		probe.putString("softid", "22");
		probe.putString("channel_key", "&channel=");
		// urlMap is static. realmName is pointed at this server so getURL(22) reaches it, and it
		// is restored in finally.
		Bundle info = URLManage.urlMap.get("url_info");
		String realm = info.getString("realmName");
		URLManage.urlMap.put("22", probe);
		info.putString("realmName", "127.0.0.1:" + server.getAddress().getPort());
		try {
			WebView webView = launch.apply(new URLManage(RuntimeEnvironment.getApplication()).getURL(22));
			waitForUrl(webView, url.get());
			// Ten more rounds after the page is shown give any further probe time to happen. The
			// returned count then tells whether probing stopped.
			for (int i = 0; i < 10; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return heads.get();
		} finally {
			server.stop(0);
			URLManage.urlMap.remove("22");
			info.putString("realmName", realm);
		}
	}
}
