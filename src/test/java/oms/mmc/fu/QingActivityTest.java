/*
 * Robolectric tests of QingActivity, the screen where a talisman goes through its paid steps:
 * btnQingfu, then btnkaiguang, then btnjiachi, after which btnsetback is shown. Each step opens a
 * dialog whose btnQKJ confirms it. IabHelper.launchedSkus records each purchase launched, and a
 * purchase only succeeds after allowNextPurchaseForTest. Progress is kept in the "paystatenum"
 * preferences, paystate0 for talisman 0, so a reopened activity shows the next step. The talisman
 * at the free index stored under "getnum"/"size" needs no purchase.
 */
package oms.mmc.fu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import oms.mmc.module.fu.R;
import oms.mmc.pay.gmpay.IabHelper;

@RunWith(RobolectricTestRunner.class)
public class QingActivityTest {
	private Context context = RuntimeEnvironment.getApplication();
	/**
	 * Every activity opened by a test, so tearDown can wait for its timer and stop its animations.
	 */
	private List<ActivityController<QingActivity>> opened = new ArrayList<ActivityController<QingActivity>>();

	@Before
	public void setUp() {
		ShadowChoreographer.setPaused(true); // the ritual's animations repeat forever: no frames unless the clock moves
		// The recorded list is static, so it is emptied before each test.
		IabHelper.launchedSkus.clear();
		// Free index 4 unless a test writes another.
		context.getSharedPreferences("getnum", 0).edit().putInt("size", 4).commit();
	}

	/** Opens the ritual as GridAdapter does for title index i of the tab. */
	private QingActivity open(int i, boolean istianshi) {
		String title = istianshi ? oms.mmc.fu.util.Util.getName(context).get(i) : oms.mmc.fu.util.Util.getHuShenName(context).get(i);
		Intent intent = new Intent(context, QingActivity.class).putExtra("title", title).putExtra("subject", title)
				.putExtra(istianshi ? "position" : "hushenposition", i).putExtra("istianshi", istianshi);
		ActivityController<QingActivity> controller = Robolectric.buildActivity(QingActivity.class, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/**
	 * The ritual's animations repeat forever and its timers start more of them seconds later: let the timers fire here,
	 * then stop every animation, so that no later test runs them.
	 */
	@After
	public void tearDown() throws Exception {
		for (ActivityController<QingActivity> controller : opened) {
			// The activity's private timer field is read by reflection, and only a non-null timer
			// needs the wait; the break keeps it to one wait.
			if (ReflectionHelpers.getField(controller.get(), "timer") != null) {
				// A real-time wait, after which the main looper runs whatever the timer posted.
				Thread.sleep(3200);
				shadowOf(Looper.getMainLooper()).idle();
				break;
			}
		}
		for (ActivityController<QingActivity> controller : opened) {
			stopAnimations(controller.get().getWindow().getDecorView());
		}
	}

	private void stopAnimations(View view) {
		// Clears this view's animation, then every child's, over the whole tree.
		view.clearAnimation();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				stopAnimations(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Taps a step's button and confirms its dialog. */
	private void confirm(QingActivity qing, int button) {
		qing.findViewById(button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnQKJ).performClick();
	}

	private int shown(QingActivity qing, int id) {
		return qing.findViewById(id).getVisibility();
	}

	private SharedPreferences payState() {
		return context.getSharedPreferences("paystatenum", 0);
	}

	@Test
	public void freeTalismanIsInvitedWithoutPaying() {
		// Index 4 is the free index from setUp.
		QingActivity qing = open(4, true);
		qing.findViewById(R.id.btnQingfu).performClick();
		assertEquals("限时免费", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtXianmian)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnQKJ).performClick();
		assertEquals(View.VISIBLE, shown(qing, R.id.btnkaiguang));
		// No purchase was launched for the free talisman.
		assertTrue(IabHelper.launchedSkus.isEmpty());
		// A fresh activity for the same talisman already shows the next step, so the free step was
		// stored.
		assertEquals(View.VISIBLE, shown(open(4, true), R.id.btnkaiguang));

		qing.findViewById(R.id.btnGong).performClick();
		assertEquals(context.getResources().getStringArray(R.array.fuyun_content_array)[4],
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtdialog)).getText().toString());
		qing.findViewById(R.id.btnQingBack).performClick();
		// The back button opens the home screen.
		assertEquals(HomeActivity.class.getName(), shadowOf(qing).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unpaidPurchaseUnlocksNothing() {
		QingActivity qing = open(0, true);
		confirm(qing, R.id.btnQingfu);
		// The purchase was launched, but without allowNextPurchaseForTest it does not succeed.
		assertEquals(Arrays.asList("potaisui_qingfu"), IabHelper.launchedSkus);
		assertEquals(View.GONE, shown(qing, R.id.btnkaiguang));
		assertEquals(View.VISIBLE, shown(qing, R.id.btnQingfu));
		// Nothing is stored for talisman 0: the key is absent.
		assertEquals(-1, payState().getInt("paystate0", -1));
	}

	@Test
	public void paidStepsAdvanceAndAreRememberedOnReopening() {
		QingActivity qing = open(0, true);
		IabHelper.allowNextPurchaseForTest();
		confirm(qing, R.id.btnQingfu);
		assertEquals(View.VISIBLE, shown(qing, R.id.btnkaiguang));
		IabHelper.allowNextPurchaseForTest();
		confirm(qing, R.id.btnkaiguang);
		// Two paid steps store 2.
		assertEquals(2, payState().getInt("paystate0", -1));

		qing = open(0, true);
		// Reopened at state 2, the first step is hidden and the third is offered.
		assertEquals(View.GONE, shown(qing, R.id.btnQingfu));
		assertEquals(View.VISIBLE, shown(qing, R.id.btnjiachi));
		IabHelper.allowNextPurchaseForTest();
		confirm(qing, R.id.btnjiachi);
		assertEquals(View.VISIBLE, shown(open(0, true), R.id.btnsetback));
		// One SKU per paid step, in the order the steps were bought.
		assertEquals(Arrays.asList("potaisui_qingfu", "potaisui_kaiguang", "potaisui_jiachi"), IabHelper.launchedSkus);
	}

	@Test
	public void paidMonthTalismanIsRememberedOnReopening() {
		IabHelper.allowNextPurchaseForTest();
		// Month talisman 7 is not at free index 4, so this one is paid.
		confirm(open(7, false), R.id.btnQingfu);
		QingActivity qing = open(7, false);
		assertEquals(View.GONE, shown(qing, R.id.btnQingfu));
		assertEquals(View.VISIBLE, shown(qing, R.id.btnkaiguang));
	}

	@Test
	public void monthTalismanFromTheHomeGridShowsItsOwnMonth() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(home).getNextStartedActivity();
		home.findViewById(R.id.check_right).performClick();
		GridView grid = (GridView) home.findViewById(R.id.gv_all);
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.txtFu2).performClick(); // 八月生人梵符
		ActivityController<QingActivity> controller = Robolectric.buildActivity(QingActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		opened.add(controller);
		QingActivity qing = controller.get();
		// Month talisman 7 shows the image numbered 8.
		assertEquals(R.drawable.fuyun_yue_8, shadowOf(qing.findViewById(R.id.qing_img).getBackground()).getCreatedFromResId());

		IabHelper.allowNextPurchaseForTest();
		confirm(qing, R.id.btnQingfu);
		IabHelper.allowNextPurchaseForTest();
		confirm(qing, R.id.btnkaiguang);
		// Waits in real time for the timer that follows the second step.
		Thread.sleep(3200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the timer's message waits behind the layout pass
		// After the second step the month image is replaced by its kaiguang image.
		assertEquals(R.drawable.fuyun_kaig8, shadowOf(qing.findViewById(R.id.qing_img).getBackground()).getCreatedFromResId());
	}

	@Test
	public void onlyTheMonthTalismanAtTheFreeIndexIsInvitedFree() {
		// Free index 0 for this test only.
		context.getSharedPreferences("getnum", 0).edit().putInt("size", 0).commit();
		confirm(open(7, false), R.id.btnQingfu);
		// With free index 0, month talisman 7 launches a purchase.
		assertEquals(Arrays.asList("bayueshengrenfanfu_qingfu"), IabHelper.launchedSkus);
		QingActivity first = open(0, false);
		confirm(first, R.id.btnQingfu);
		assertEquals(View.VISIBLE, shown(first, R.id.btnkaiguang));
		// Month talisman 0, at the free index, opens its next step without a second purchase.
		assertEquals(1, IabHelper.launchedSkus.size());
	}

	@Test
	public void titlesWithSeveralReadingsGiveTheirSkus() {
		confirm(open(23, true), R.id.btnQingfu); // 长寿符
		confirm(open(6, true), R.id.btnQingfu); // 夫妻和合符
		confirm(open(13, true), R.id.btnQingfu); // 女求男姻缘符
		confirm(open(7, false), R.id.btnQingfu); // 八月生人梵符
		// No purchase is allowed, so each confirm only launches its SKU, and the list keeps the
		// tap order.
		assertEquals(Arrays.asList("changzhangshou_qingfu", "fufuqiqihehehuohuohuohaihehuhege_qingfu",
				"nvqiunanyinyuan_qingfu", "bayueshengrenfanfu_qingfu"), IabHelper.launchedSkus);
	}

	@Test
	public void wallpaperDrawsTheSavedTalismanInItsState() {
		// Stores talisman 2 at state 2 directly, as two paid steps would.
		payState().edit().putInt("paystate2", 2).putInt("pay2", 2).commit();
		QingActivity qing = open(2, true);
		qing.findViewById(R.id.btnSetBack).performClick();
		// The set-wallpaper button opens the system live wallpaper chooser.
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(qing).getNextStartedActivity().getAction());
		FuWallpaperService wallpaper = Robolectric.setupService(FuWallpaperService.class);
		// First-tab talisman 2 at state 2 shows the kaiguang image numbered 3.
		assertEquals(R.drawable.fuyun_kaiguang_3, wallpaper.getImage());

		// 一月护身符没有开光图：和页面一样仍画请符时的图
		context.getSharedPreferences("fuyun_fuposition", 0).edit().putBoolean("istianshi", false)
				.putInt("hushenposition", 1).putInt("state", 2).commit();
		// The service reads the "fuyun_fuposition" preferences on each getImage call, so the edit
		// shows without a new service.
		assertEquals(R.drawable.fuyun_yue_1, wallpaper.getImage());
	}
}
