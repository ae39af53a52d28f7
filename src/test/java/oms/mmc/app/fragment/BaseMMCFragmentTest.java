/*
 * Robolectric tests for how BaseMMCFragment frames its content: the view from getFragmentView is
 * placed in a frame with a top bar, an ad area and a bottom bar. The hosting activity reports
 * lifecycle events to the analytics agent. MobclickAgent.events is read as the list of reported
 * events and cleared after setup, so each test sees only what it triggers.
 */
package oms.mmc.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import oms.mmc.R;
import oms.mmc.independent_gm.fate.centong.snakeyear.ShengxiaoIntro;

@RunWith(RobolectricTestRunner.class)
public class BaseMMCFragmentTest {

	public static class PageFragment extends BaseMMCFragment {
		/**
		 * Kept so the tests can find where the frame put the page view.
		 */
		TextView page;

		@Override
		public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			page = new TextView(getActivity());
			page.setText("内容");
			// A background the frame is expected to take over.
			page.setBackgroundColor(Color.RED);
			return page;
		}
	}

	@Test
	public void fragmentIsShownInTheFrame() {
		BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		MobclickAgent.events.clear();
		PageFragment fragment = new PageFragment();
		activity.replaceFragment(android.R.id.content, fragment);
		// Runs work posted to the main thread, such as the fragment transaction, before the views
		// are inspected.
		shadowOf(Looper.getMainLooper()).idle();

		View frame = fragment.getView();
		assertSame(frame.findViewById(R.id.oms_mmc_base_container_layout), fragment.page.getParent());
		assertEquals(View.VISIBLE, fragment.getTopBarView().getVisibility());
		assertEquals(View.VISIBLE, frame.findViewById(R.id.oms_mmc_bottom_mm_adview).getVisibility());
		assertEquals(View.GONE, fragment.getBottomBarView().getVisibility());
		// The page's background ends up on the frame's base layout and is removed from the page
		// itself.
		assertEquals(Color.RED, ((ColorDrawable) frame.findViewById(R.id.oms_mmc_base_layout).getBackground()).getColor());
		assertNull(fragment.page.getBackground());
		// Only these two events follow the clear, in this order.
		assertEquals(Arrays.asList("onError", "onResume"), MobclickAgent.events);

		// the top bar's left button goes back
		fragment.getTopBarView().getLeftButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After going back, the content container holds no fragment.
		assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
	}

	@Test
	public void framedScreenReportsToAnalyticsWithTheShippedManifest() {
		ActivityController<ShengxiaoIntro> controller = Robolectric.buildActivity(ShengxiaoIntro.class).setup();
		MobclickAgent.events.clear();
		// A pause and a resume after setup each report exactly one event.
		controller.pause().resume();
		assertEquals(Arrays.asList("onPause", "onResume"), MobclickAgent.events);
	}

	@Test
	public void replacedFragmentCoversTheWholeFrame() {
		ShengxiaoIntro intro = Robolectric.buildActivity(ShengxiaoIntro.class).setup().get();
		PageFragment fragment = new PageFragment();
		// Called with no container id; the page then becomes a direct child of the base layout.
		intro.replaceFragment(fragment);
		shadowOf(Looper.getMainLooper()).idle();

		View frame = intro.findViewById(R.id.oms_mmc_base_layout);
		View page = fragment.getView();
		assertSame(frame, page.getParent());
		assertEquals(0, page.getTop());
		// The page fills the frame from top to bottom.
		assertEquals(frame.getHeight(), page.getHeight());
		int[] ours = new int[2], screens = new int[2];
		fragment.getTopBarView().getLocationOnScreen(ours);
		intro.findViewById(R.id.oms_mmc_bottom_mmtopbarview).getLocationOnScreen(screens);
		// Only vertical positions are compared: the fragment's top bar sits at the height of the
		// activity's own bar view.
		assertEquals(screens[1], ours[1]);
	}
}
