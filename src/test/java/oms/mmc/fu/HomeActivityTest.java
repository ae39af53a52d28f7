/*
 * Tests the talisman home screen. The first test follows a first visit: the intro pager opens, a
 * free talisman index in 0..29 is stored under "getnum"/"size" and marked in the grid, and a later
 * launch neither shows the intro nor picks a new index. The second switches to the month tab and
 * checks the intent that opens a talisman's ritual.
 */
package oms.mmc.fu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.module.fu.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void firstVisitOpensTheIntroAndMarksTheDrawnFreeTalisman() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(ViewPagerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		int size = home.getSharedPreferences("getnum", 0).getInt("size", -1);
		assertTrue(size >= 0 && size < 30);
		GridView grid = (GridView) home.findViewById(R.id.gv_all);
		// Three talismans per row: index 7 is in row 2, column 7 % 3 = 1, which is imgMian2.
		View row = grid.getAdapter().getView(size / 3, null, grid);
		int[] marks = { R.id.imgMian1, R.id.imgMian2, R.id.imgMian3 };
		assertEquals(View.VISIBLE, row.findViewById(marks[size % 3]).getVisibility());

		ViewPagerActivity intro = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
		((ViewPager) intro.findViewById(R.id.viewpager)).setCurrentItem(2);
		ViewGroup dots = (ViewGroup) intro.findViewById(R.id.group);
		// The dot for the current page is yellow and the others stay white.
		assertEquals(R.drawable.fuyun_hot_yellow, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.fuyun_hot_white, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		intro.findViewById(R.id.btnTiYan).performClick();
		assertTrue(intro.isFinishing());
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The intro is not started again once it has been shown.
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals(size, again.getSharedPreferences("getnum", 0).getInt("size", -1));
	}

	@Test
	public void monthTabOpensTheRitualOfTheTappedTalisman() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Discards the intro started on this first visit so the next check sees only the ritual.
		shadowOf(home).getNextStartedActivity();
		home.findViewById(R.id.check_right).performClick();
		GridView grid = (GridView) home.findViewById(R.id.gv_all);
		assertEquals(4, grid.getAdapter().getCount());
		// Row 2's second talisman is index 2 × 3 + 1 = 7, the value checked in hushenposition.
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.txtFu2).performClick();

		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(QingActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("八月生人梵符", intent.getStringExtra("title"));
		assertEquals(7, intent.getIntExtra("hushenposition", -1));
		assertFalse(intent.getBooleanExtra("istianshi", true));
		// Home closes itself when it opens the ritual.
		assertTrue(home.isFinishing());
	}
}
