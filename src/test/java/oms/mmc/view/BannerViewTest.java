/*
 * Checks the buttons around a ShengxiaoResult screen: the top-right popup with its three items,
 * and the four-button bottom bar. Each test opens the screen with reading(), clicks a button found
 * by its label through click(), and compares the intent the activity started. When the target app
 * is missing, a toast or a market page is expected instead.
 */
package oms.mmc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.R;
import oms.mmc.fu.HomeActivity;
import oms.mmc.independent_gm.fate.centong.snakeyear.ShengxiaoResult;
import oms.mmc.independent_model.fengshui.pass.CompassMain;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

	/**
	 * Builds the result screen fully set up, from an intent carrying the select and paycode
	 * extras.
	 */
	private static ShengxiaoResult reading() {
		Intent intent = new Intent().putExtra("select", "0").putExtra("paycode", "30000272479201");
		return Robolectric.buildActivity(ShengxiaoResult.class, intent).setup().get();
	}

	/** Clicks the button with that text among the group's children; answers the started intent. */
	private static Intent click(Activity activity, ViewGroup group, String text) {
		// Every child is cast to Button, so the group must hold buttons only; a label that matches
		// none fails the test rather than answering null.
		for (int i = 0; i < group.getChildCount(); i++) {
			Button button = (Button) group.getChildAt(i);
			if (text.contentEquals(button.getText())) {
				button.performClick();
				// Idling the main looper runs any work the click posted before the started intent
				// is read.
				shadowOf(Looper.getMainLooper()).idle();
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static String market(String pkg) {
		return "market://details?id=" + pkg;
	}

	@Test
	public void topPopupOffersWeixinShareAndFeedback() {
		ShengxiaoResult result = reading();
		result.findViewById(R.id.oms_mmc_top_right_btn).performClick();
		// The latest popup shown in the application is the one the top-right button opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup items = (ViewGroup) popup.getContentView();
		assertEquals("微信", ((Button) items.getChildAt(0)).getText().toString());
		assertEquals("分享", ((Button) items.getChildAt(1)).getText().toString());
		assertEquals("反馈", ((Button) items.getChildAt(2)).getText().toString());

		// no WeChat installed: a toast, and the event is counted
		MobclickAgent.events.clear();
		click(result, items, "微信");
		assertEquals(result.getString(R.string.oms_mmc_notfoundweixin), ShadowToast.getTextOfLatestToast());
		// The first recorded event must be the weixin success event, even though the toast reports
		// the app missing.
		assertEquals("onEvent:weixin:success", MobclickAgent.events.get(0));

		Intent chooser = click(result, items, "分享");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, whose text is the shareURL string followed by this
		// app's package name.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(result.getString(oms.mmc.independent_gm.fate.centong.snakeyear.R.string.shareURL) + result.getPackageName(),
				send.getStringExtra(Intent.EXTRA_TEXT));

		// Feedback opens this app's own market page.
		assertEquals(market(result.getPackageName()), click(result, items, "反馈").getDataString());
	}

	@Test
	public void bottomBarConsultRateCompassTalismans() {
		ShengxiaoResult result = reading();
		ViewGroup bar = (ViewGroup) result.findViewById(R.id.oms_mmc_bottom_mmbottombarview);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Exactly four buttons are expected, one for each label clicked below.
		assertEquals(4, bar.getChildCount());
		// the hall app is not installed: its market page
		assertEquals(market("oms.mmc.fortunetelling_gm1"), click(result, bar, "大师咨询").getDataString());
		assertEquals(market(result.getPackageName()), click(result, bar, "评分").getDataString());
		assertEquals(CompassMain.class.getName(), click(result, bar, "风水罗盘").getComponent().getClassName());
		assertEquals(HomeActivity.class.getName(), click(result, bar, "开运符").getComponent().getClassName());
	}
}
