/*
 * Drives the zodiac screens under Robolectric and checks which screen each action opens and with
 * which extras: the splash, the intro page, the twelve-sign grid and a sign's reading. The started
 * helper pops the next launched intent from the activity's shadow, so each check sees only the
 * launch made since the previous check. The click helper drains the main looper after clicking, so
 * work posted by a handler has run before the assertion. The reading helper builds a
 * ShengxiaoResult from the same select and paycode extras that the grid sends.
 */
package oms.mmc.independent_gm.fate.centong.snakeyear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import oms.mmc.fu.HomeActivity;
import oms.mmc.independent_model.fengshui.pass.CompassMain;

@RunWith(RobolectricTestRunner.class)
public class ZodiacScreensTest {
	/**
	 * Prefix of the URLs that WebViews get for bundled assets; cutting it off a URL leaves the
	 * path that AssetManager.open accepts.
	 */
	private static final String ASSETS = "file:///android_asset/";

	/**
	 * Returns null when nothing was launched. getNextStartedActivity removes the intent it
	 * returns, so a second call yields the launch after it.
	 */
	private static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * select is the grid position as a string ("3" for the fourth cell, as the grid test shows).
	 * paycode is passed along unchanged.
	 */
	private static ShengxiaoResult reading(String select) {
		Intent intent = new Intent().putExtra("select", select).putExtra("paycode", "30000272479205");
		return Robolectric.buildActivity(ShengxiaoResult.class, intent).setup().get();
	}

	@Test
	public void splashOpensIntroAfterThreeSeconds() {
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// 2900 ms shows nothing launched yet; the extra 100 ms reaches 3000 ms and the launch
		// happens then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(started(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(ShengxiaoIntro.class.getName(), started(splash));
		// The splash finishes itself after the launch.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void introLoadsSimplifiedPageAndButtonsOpenTheirScreens() {
		ShengxiaoIntro intro = Robolectric.buildActivity(ShengxiaoIntro.class).setup().get();
		// fanti is "1": the simplified folder
		assertEquals(ASSETS + "FortuneTelling/shengxiao/dashi2.html",
				shadowOf((WebView) intro.findViewById(R.id.webview_info)).getLastLoadedUrl());
		// Each click is followed by exactly one started call, so the queue of launches stays in
		// step with the buttons.
		click(intro, R.id.yaoqian);
		assertEquals(Shengxiao.class.getName(), started(intro));
		click(intro, R.id.bt_baoku);
		assertEquals(CompassMain.class.getName(), started(intro));
		click(intro, R.id.kaiyun);
		assertEquals(HomeActivity.class.getName(), started(intro));
	}

	@Test
	public void backAsksForRatingUntilConfirmedOnce() {
		ShengxiaoIntro intro = Robolectric.buildActivity(ShengxiaoIntro.class).setup().get();
		// The first back press shows a dialog and does not finish the screen.
		intro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(intro.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button starts a chooser; the market intent it wraps is stored under
		// EXTRA_INTENT.
		Intent chooser = shadowOf(intro).getNextStartedActivity();
		Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://details?id=" + intro.getPackageName(), market.getDataString());
		assertFalse(intro.isFinishing());

		// reset clears the remembered dialog, so a null result afterwards proves the second back
		// press showed no new dialog and simply finished.
		ShadowAlertDialog.reset();
		intro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void gridTapOpensThatSignsReading() {
		Shengxiao grid = Robolectric.buildActivity(Shengxiao.class).setup().get();
		GridView gridview = (GridView) grid.findViewById(R.id.gridview);
		// Twelve cells; position 3 shows 兔, and clicking it sends "3" as select.
		assertEquals(12, gridview.getAdapter().getCount());
		View cell = gridview.getAdapter().getView(3, null, gridview);
		assertEquals("兔", ((TextView) cell.findViewById(R.id.ItemText)).getText().toString());
		gridview.performItemClick(cell, 3, 0);
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(ShengxiaoResult.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("select"));
		// The grid sets its own paycode on the launch; the test checks that exact value.
		assertEquals("30000272479204", next.getStringExtra("paycode"));
		click(grid, R.id.bt_fengshui);
		assertEquals(CompassMain.class.getName(), started(grid));
	}

	@Test
	public void readingLoadsItsSignsSixPages() throws Exception {
		// Select "4" loads its six pages from the lon folder, in the order of the views array.
		ShengxiaoResult result = reading("4");
		int[] views = { R.id.zt_detail, R.id.sy_detail, R.id.gq_detail, R.id.jk_detail, R.id.wx_detail, R.id.ly_detail };
		String[] pages = { "zhenti", "shiyue", "aiqing", "jiankang", "nianyuncheng", "yueyuncheng" };
		for (int i = 0; i < views.length; i++) {
			String url = shadowOf((WebView) result.findViewById(views[i])).getLastLoadedUrl();
			assertEquals(ASSETS + "FortuneTelling/shengxiao/lon/" + pages[i] + ".html", url);
			// Opening the asset proves the page is really bundled: a missing file makes open throw
			// and fails the test; close releases the stream.
			result.getAssets().open(url.substring(ASSETS.length())).close();
		}
	}

	@Test
	public void tabsAndFlingsTurnPagesAndHighlightTheTab() {
		ShengxiaoResult result = reading("0");
		// Lets posted layout work run before touch events are sent.
		shadowOf(Looper.getMainLooper()).idle();
		ViewFlipper flipper = (ViewFlipper) result.findViewById(R.id.flipper);
		Button left = (Button) result.findViewById(R.id.left);
		Button middle = (Button) result.findViewById(R.id.middle);
		Button right = (Button) result.findViewById(R.id.right);

		// a horizontal fling that starts on a clickable section header still turns the page
		View scroll1 = result.findViewById(R.id.scroll1);
		// All three events share downTime t. x goes 300, 200, 100 at a constant y of 10: a
		// 200-pixel leftward swipe over 40 ms, which moves the flipper from child 0 to child 1.
		long t = SystemClock.uptimeMillis();
		scroll1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
		scroll1.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 10, 0));
		scroll1.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 10, 0));
		// The tab of the shown page gets white text and the others black.
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(Color.WHITE, middle.getCurrentTextColor());
		assertEquals(Color.BLACK, left.getCurrentTextColor());

		// Tab clicks jump straight to a child index, in either direction.
		right.performClick();
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals(Color.WHITE, right.getCurrentTextColor());
		assertEquals(Color.BLACK, middle.getCurrentTextColor());
		left.performClick();
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(Color.WHITE, left.getCurrentTextColor());
	}

	@Test
	public void sectionHeaderOpensAndClosesItsSection() {
		ShengxiaoResult result = reading("0");
		// gq_layout1 is the header that toggles gq_layout, which starts hidden; a second click
		// hides it again.
		View section = result.findViewById(R.id.gq_layout);
		assertEquals(View.GONE, section.getVisibility());
		result.findViewById(R.id.gq_layout1).performClick();
		assertEquals(View.VISIBLE, section.getVisibility());
		result.findViewById(R.id.gq_layout1).performClick();
		assertEquals(View.GONE, section.getVisibility());
	}

	@Test
	public void linksAreSentOutOfTheReading() {
		ShengxiaoResult result = reading("0");
		WebView web = (WebView) result.findViewById(R.id.zt_detail);
		// The client is taken from the shadow so that shouldOverrideUrlLoading can be called
		// directly with chosen URLs.
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		// This ad link is handled in the app (true) and opens HomeActivity instead of the link.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://a.10086.cn/ad.do?adCode=&cntid=300002589640"));
		assertEquals(HomeActivity.class.getName(), started(result));
		// Any other http link leaves the app as an ACTION_VIEW intent carrying the same URL.
		client.shouldOverrideUrlLoading(web, "http://example.org/page");
		Intent view = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/page", view.getDataString());
		// An asset page that is not one of the reading's pages is replaced by a fixed external web
		// page.
		client.shouldOverrideUrlLoading(web, ASSETS + "FortuneTelling/other.html");
		assertEquals("http://m.fortune.example/2013.html", shadowOf(result).getNextStartedActivity().getDataString());
	}
}
