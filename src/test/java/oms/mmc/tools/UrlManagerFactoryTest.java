/*
 * Checks how UrlManagerFactory turns markup into clickable links: a tag of a flag letter, a
 * number, and text between # marks shows only its text. A click on a T link opens a shop page,
 * while an F link opens a talisman screen, the plug-in or its market page. Each test renders
 * markup through show(), clicks a span, and reads the intent the activity started via next().
 */
package oms.mmc.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.view.MyWebView;

@RunWith(RobolectricTestRunner.class)
public class UrlManagerFactoryTest {
	/**
	 * Recreated before each test, so started intents and the text view never carry over between
	 * tests.
	 */
	private Activity activity;
	private TextView view;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).create().get();
		view = new TextView(activity);
	}

	/** Shows the markup in the text view as the app would, and gives its links. */
	private ClickableSpan[] show(String markup) {
		// The builder is set on the view before its spans are read, so later checks of
		// view.getText see the rendered text and a click can be given this view.
		SpannableStringBuilder text = new UrlManagerFactory(activity).getTextSpannableString(markup);
		view.setText(text);
		return text.getSpans(0, text.length(), ClickableSpan.class);
	}

	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void shopLinkOpensTheSystemBrowser() {
		// T2 opens SHOPS[1], so tag numbers are one-based; T1 in the next test opens SHOPS[0].
		ClickableSpan[] links = show("请到$T2#本店#$看看");
		assertEquals("请到本店看看", view.getText().toString());
		links[0].onClick(view);
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(MarketUrlManager.SHOPS[1], i.getDataString());
	}

	@Test
	public void shopLinkFallsBackToTheInAppBrowserWithoutASystemOne() {
		// With activity checking on, the browser intent cannot resolve, so the link must fall back
		// to MyWebView with the shop address in the url extra.
		shadowOf(activity.getApplication()).checkActivities(true);
		show("$T1#本店#$")[0].onClick(view);
		Intent i = next();
		assertEquals(MyWebView.class.getName(), i.getComponent().getClassName());
		assertEquals(MarketUrlManager.SHOPS[0], i.getStringExtra("url"));
	}

	@Test
	public void talismanLinkOpensQingActivity() {
		// The events list is static and kept across tests, so it is cleared before checking that
		// the click records the fuyun event.
		MobclickAgent.events.clear();
		show("请佩戴$F3#破太岁符#$")[0].onClick(view);
		Intent i = next();
		assertEquals(FuZhouUrlManager.FUZHOU_QINGACTIVITY, i.getComponent().getClassName());
		// F3 gives position 2, again one less than the tag number.
		assertEquals(2, i.getIntExtra("position", -1));
		assertEquals("破太岁符", i.getStringExtra("title"));
		assertTrue(MobclickAgent.events.contains("onEvent:fuyun"));
	}

	@Test
	public void talismanLinkWithoutQingActivityOpensThePluginElseItsMarketPage() {
		// Removing the filter makes the QingActivity unresolvable; with no launcher for the
		// plug-in either, the first click must open an address naming the gmpay.fu package.
		shadowOf(activity.getPackageManager()).clearIntentFilterForActivity(
				new ComponentName(activity, FuZhouUrlManager.FUZHOU_QINGACTIVITY));
		ClickableSpan link = show("$F1#破太岁符#$")[0];
		link.onClick(view);
		assertTrue(next().getDataString().contains("oms.mmc.fortunetelling.gmpay.fu"));

		// Once a launcher activity is registered for the plug-in package, the same link opens that
		// package instead.
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = FuZhouUrlManager.FUZHOU_PACKAGENAME_PLUGIN;
		launcher.activityInfo.name = "oms.mmc.fortunetelling.fate.fu.Main";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(FuZhouUrlManager.FUZHOU_PACKAGENAME_PLUGIN), launcher);
		link.onClick(view);
		assertEquals(FuZhouUrlManager.FUZHOU_PACKAGENAME_PLUGIN, next().getComponent().getPackageName());
	}

	@Test
	public void markupRules() {
		// an unknown flag stays as it is and the scan goes on
		assertEquals(1, show("a$X1#b#$c$T1#店#$").length);
		assertEquals("a$X1#b#$c店", view.getText().toString());
		// an unfinished tag is left as written
		assertEquals(0, show("看$T1#店").length);
		assertEquals("看$T1#店", view.getText().toString());
		// a number out of range shows the text without a link
		assertEquals(0, show("$T99#店#$").length);
		assertEquals("店", view.getText().toString());
	}
}
