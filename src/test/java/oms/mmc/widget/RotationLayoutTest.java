/*
 * Checks that RotationLayout's dial image, once dragged and released, snaps its rotation to the
 * nearest multiple of 45 degrees. With eight adapter items, the snap points are 45 degrees apart.
 * The turn helper sends a real down-move-up touch sequence to the image, runs the looper so the
 * snap can finish, then reads the angle back from the image matrix. One case resizes the dial to
 * check that the turn still uses the image's own centre.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.R;

@RunWith(RobolectricTestRunner.class)
public class RotationLayoutTest {

	private RotationLayout dial;
	private ImageView luopan;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		dial = new RotationLayout(activity);
		activity.setContentView(dial, new ViewGroup.LayoutParams(300, 300));
		// eight items: one every 45 degrees
		dial.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "乾", "坎", "艮", "震", "巽", "离", "坤", "兑" }));
		// Running the main looper lets layout finish, so the image has a non-zero size before
		// turn() uses it.
		shadowOf(Looper.getMainLooper()).idle();
		luopan = (ImageView) dial.findViewById(R.id.luopan_imageview);
	}

	/** Drags round the dial's centre by the given angle, releases, lets the snap run and returns the dial's angle. */
	private long turn(int degrees) {
		float cx = luopan.getWidth() / 2f;
		float cy = luopan.getHeight() / 2f;
		// The radius is half the smaller half-size, so the drag circle stays inside the image. At
		// 300 by 300 this gives r = 75.
		float r = Math.min(cx, cy) / 2;
		long t = SystemClock.uptimeMillis();
		// The drag starts straight above the centre, which is the 90 degree point of the circle
		// below.
		luopan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy - r, 0));
		// With x = cx - r·cos(a) and y = cy - r·sin(a), a = 90 + d puts the point at (cx + r·sin
		// d, cy - r·cos d). That is d degrees clockwise from the top on screen, plus half a
		// degree.
		double a = Math.toRadians(90 + degrees + 0.5);
		float x = (float) (cx - r * Math.cos(a));
		float y = (float) (cy - r * Math.sin(a));
		luopan.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, x, y, 0));
		luopan.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		float[] v = new float[9];
		luopan.getImageMatrix().getValues(v);
		// For a pure rotation, the matrix holds sin in MSKEW_Y and cos in MSCALE_X, so atan2 gives
		// the angle. It is rounded to whole degrees.
		return Math.round(Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])));
	}

	@Test
	public void dragAndReleaseSnapsToTheNearestItem() {
		// A 50 degree drag lies 5 from 45 and 40 from 90, so it snaps to 45.
		assertEquals(45, turn(50));
		// 45 + 30 = 75 is nearer 90
		assertEquals(90, turn(30));
	}

	@Test
	public void negativeAnglesSnapAwayFromZeroWhenNearer() {
		// -70 is 25 from -45 but only 20 from -90.
		assertEquals(-90, turn(-70));
	}

	@Test
	public void aWideDialTurnsRoundItsImageCentre() {
		dial.setLayoutParams(new FrameLayout.LayoutParams(400, 200));
		dial.setMainImageDrawable(luopan.getDrawable()); // fits the image to the new size
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(400, luopan.getWidth());
		// At 400 by 200, turn() uses centre (200, 100) and r = 50. It still lands on 45.
		assertEquals(45, turn(50));
	}
}
