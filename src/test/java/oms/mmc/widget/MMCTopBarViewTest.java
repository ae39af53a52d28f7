/*
 * Checks that tapping the top bar's right button opens a popup window only after
 * setEnablePopupWindows(true) is called. The bar is placed in a real Robolectric activity with one
 * popup item added, and Robolectric's record of the latest popup window is read after each click.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MMCTopBarViewTest {

	@Test
	public void rightButtonOpensThePopupOnlyWhenEnabled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MMCTopBarView bar = new MMCTopBarView(activity);
		activity.setContentView(bar);
		bar.addTopPopupWindowItem(new Button(activity));
		bar.getRightButton().performClick();
		// While popups are still disabled, the first click must leave no popup window recorded at
		// all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		bar.setEnablePopupWindows(true);
		bar.getRightButton().performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
