/*
 * Tests the camera direction screen by feeding it orientation readings from a simulated sensor.
 * The sensor is registered before the activity is built, so the activity can find it and listen to
 * it when it starts. Each reading sets the direction text, the mountain label and which overlays
 * and buttons show; tapping an overlay starts FangWeiResult with title, drawable and urls extras.
 * The controller is kept so lifecycle steps can be driven to check that the camera is released and
 * opened again.
 */
package oms.mmc.independent_model.fengshui.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.demo.browser.MyWebView;
import com.velviria.database.util.Contant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
	private ShadowSensorManager sensors;
	private Sensor orientation;
	/**
	 * Kept so that later tests can pause, stop and restart the same activity.
	 */
	private ActivityController<CameraActivity> controller;
	private CameraActivity camera;

	@Before
	public void setUp() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		sensors = shadowOf(sm);
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		sensors.addSensor(orientation);
		controller = Robolectric.buildActivity(CameraActivity.class).setup();
		camera = controller.get();
	}

	/**
	 * Only values[0], the azimuth, carries the degree; the other two are zero. The looper is idled
	 * so UI updates posted by the listener have been applied.
	 */
	private void read(float degree) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
				.setValues(new float[] {degree, 0f, 0f}).build());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) camera.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return camera.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Returns the intent the tap launched, or null when it launched nothing.
	 */
	private Intent tap(int id) {
		camera.findViewById(id).performClick();
		return shadowOf(camera).getNextStartedActivity();
	}

	@Test
	public void readingShowsOverlaysAndTapOpensTheResult() {
		// A notice dialog is shown as soon as the screen opens.
		assertEquals("温馨提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		FrameLayout preview = (FrameLayout) camera.findViewById(R.id.camera_preview);
		// Exactly one child, the CameraPreview placed into the frame.
		assertEquals(1, preview.getChildCount());
		assertTrue(preview.getChildAt(0) instanceof CameraPreview);

		// At 90 degrees the direction overlay shows and its button names the point.
		read(90f);
		assertEquals("坐西向东", text(R.id.tv_degree));
		assertEquals("卯", text(R.id.tv_right));
		assertTrue(shown(R.id.image_fangwei));
		assertEquals("查看文昌位", text(R.id.bt_fangwei));

		Intent result = tap(R.id.image_fangwei);
		assertEquals(FangWeiResult.class.getName(), result.getComponent().getClassName());
		assertEquals("文昌位", result.getStringExtra("title"));
		assertEquals(R.drawable.wenchang, result.getIntExtra("drawable", 0));
		assertEquals(Contant.URL, result.getStringExtra("urls"));

		assertEquals(MyWebView.class.getName(), tap(R.id.tv_shengxiao).getComponent().getClassName());
	}

	@Test
	public void wealthOverlayOnlyForDoorsTwoThreeAndSix() {
		// The two arrays pair up by index: the wealth overlay and its tips button show together at
		// 180, 225 and 350, and both are hidden at the other five readings.
		float[] degrees = {90f, 130f, 180f, 225f, 270f, 300f, 350f, 45f};
		boolean[] wealth = {false, false, true, true, false, false, true, false};
		for (int i = 0; i < degrees.length; i++) {
			read(degrees[i]);
			assertEquals("at " + degrees[i], wealth[i], shown(R.id.image_caiwei));
			assertEquals("at " + degrees[i], wealth[i], shown(R.id.bt_shoufei_tips));
		}
		// Reading 180 again after 45 switches the overlay back on, so its label and tap can be
		// checked.
		read(180f);
		assertEquals("正财位", text(R.id.bt_shoufei_tips));
		assertEquals("财位", tap(R.id.bt_shoufei_tips).getStringExtra("title"));
	}

	@Test
	public void directionOverlayShowsOnlyOnAPoint() {
		read(45f);
		assertEquals(View.GONE, camera.findViewById(R.id.image_fangwei).getVisibility());
		// 90 turns the direction overlay on; 120 must turn it off again, so the overlay is hidden
		// as soon as the reading leaves the point, not only when it is never reached.
		read(90f);
		read(120f);
		assertEquals(View.GONE, camera.findViewById(R.id.image_fangwei).getVisibility());
		assertEquals(View.GONE, camera.findViewById(R.id.bt_fangwei).getVisibility());
		read(195f);
		assertEquals("丁", text(R.id.tv_right));
		// 330 is another point: the button names it and a tap passes its title on.
		read(330f);
		assertEquals("查看驿马位", text(R.id.bt_fangwei));
		assertEquals("驿马位", tap(R.id.bt_fangwei).getStringExtra("title"));
	}

	@Test
	public void cameraIsLetGoWhileTheScreenIsAwayAndOpenedAgainOnReturn() throws Exception {
		// mCamera has no accessor, so reflection reads it; the same Field is used again after
		// resume to get the newly opened camera.
		java.lang.reflect.Field held = CameraActivity.class.getDeclaredField("mCamera");
		held.setAccessible(true);
		Camera first = (Camera) held.get(camera);
		// Pause and stop must release the camera; restart, start and resume must open one that is
		// not released.
		controller.pause().stop();
		assertTrue(shadowOf(first).isReleased());
		controller.restart().start().resume();
		assertFalse(shadowOf((Camera) held.get(camera)).isReleased());
		// Still one child after the return, so no second preview is added.
		assertEquals(1, ((FrameLayout) camera.findViewById(R.id.camera_preview)).getChildCount());
	}

	@Test
	public void resultScreenShowsThePointAndItsLinkOpensTheBrowser() {
		read(180f);
		Intent intent = tap(R.id.image_caiwei);
		// Building the result from the tap's own intent checks that the extras produce the shown
		// title and text.
		FangWeiResult result = Robolectric.buildActivity(FangWeiResult.class, intent).setup().get();
		assertEquals("财位", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("正财位：随门向而定的聚财方位。", ((TextView) result.findViewById(R.id.tv_content)).getText().toString());
		result.findViewById(R.id.tv_url).performClick();
		Intent browser = shadowOf(result).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), browser.getComponent().getClassName());
		assertEquals(Contant.URL, browser.getStringExtra("url"));
	}
}
