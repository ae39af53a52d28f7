/*
 * Checks that a DrawGuide started on a SimpleAnimView's DrawManager moves a named element to its
 * end position, and that the view then draws it there. A 10 by 10 RectDraw is added under the id
 * "box". The guide's onGuide sets its end position, and onDrawFinish releases a latch. Once the
 * latch opens, the view is drawn onto a Canvas that records each drawRect call.
 */
package oms.mmc.widget.graphics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import oms.mmc.widget.graphics.anim.DrawGuide;
import oms.mmc.widget.graphics.anim.DrawManager;
import oms.mmc.widget.graphics.anim.RectDraw;

@RunWith(RobolectricTestRunner.class)
public class SimpleAnimViewTest {

	@Test
	public void startedGuideMovesTheElementsAndTheViewDrawsThem() throws Exception {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		SimpleAnimView view = new SimpleAnimView(controller.get());
		controller.get().setContentView(view);

		RectDraw box = new RectDraw();
		box.setId("box");
		box.setWidth(10);
		box.setHeight(10);
		DrawManager manager = view.getDrawManager();
		manager.addDraw(box);

		// Focus first: DrawManager.onResume racing a queued START could draw before the guide runs.
		controller.windowFocusChanged(true);
		final CountDownLatch drawn = new CountDownLatch(1);
		// onGuide looks the element up by the id it was added under. It sets only the end
		// position, leaving width and height at 10.
		manager.startDrawGuide(new DrawGuide() {
			@Override
			protected void onGuide() {
				RectDraw r = getDrawManager().getDraw("box");
				r.setEPositionX(30);
				r.setEPositionY(20);
			}

			@Override
			protected void onDrawFinish() {
				drawn.countDown();
			}
		});
		// Main-looper work is run between waits of 10 ms, for up to 1000 rounds (about 10 s). If
		// the callback never comes, the loop ends and the count check below fails.
		for (int i = 0; i < 1000 && !drawn.await(10, TimeUnit.MILLISECONDS); i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, drawn.getCount());

		final List<RectF> rects = new ArrayList<RectF>();
		view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(RectF rect, Paint paint) {
				// Each rect is copied, because the caller may reuse the same RectF object.
				rects.add(new RectF(rect));
			}
		});
		// The box is the only element, so exactly one rectangle is expected.
		assertEquals(1, rects.size());
		assertEquals(new RectF(30, 20, 40, 30), rects.get(0)); // moved whole: still 10 by 10

		// Tearing the activity down through pause, stop and destroy takes the view and its
		// DrawManager through the normal lifecycle.
		controller.pause().stop().destroy();
	}
}
