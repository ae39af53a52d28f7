/*
 * Tests the compass screen: a reading turns the dial and shows the door text with its degree and
 * the mountain label, and the buttons open the camera screen or close the compass. The orientation
 * sensor is added before the activity is built so that the activity can find it and listen to it,
 * and the recorded analytics calls are cleared first so that only this activity's calls are
 * checked. The last test checks that CrashHandler passes exceptions on to the handler that was the
 * default before it.
 */
package oms.mmc.independent_model.fengshui.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class CompassMainTest {
	private ShadowSensorManager sensors;
	private Sensor orientation;
	private CompassMain compass;

	@Before
	public void setUp() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		sensors = shadowOf(sm);
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		sensors.addSensor(orientation);
		// events is static and keeps entries across activities and tests, so it is emptied before
		// each build.
		MobclickAgent.events.clear();
		compass = Robolectric.buildActivity(CompassMain.class).setup().get();
	}

	/**
	 * No looper idle here, so the assertions rely on the text being set while the event is
	 * delivered.
	 */
	private void read(float degree) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
				.setValues(new float[] {degree, 0f, 0f}).build());
	}

	private String text(int id) {
		return ((TextView) compass.findViewById(id)).getText().toString();
	}

	@Test
	public void readingTurnsDialAndShowsDoorAndMountain() {
		// Both calls are recorded while the activity is being set up.
		assertTrue(MobclickAgent.events.contains("onError"));
		assertTrue(MobclickAgent.events.contains("onResume"));
		read(90f);
		// The text is the door, a colon, then the float degree with one decimal.
		assertEquals("坐西向东:90.0", text(R.id.tv_showCompassDegree));
		assertEquals("卯", text(R.id.tv_showFengshuiDegree));
		assertTrue(compass.findViewById(R.id.imageview).getAnimation() instanceof RotateAnimation);

		// Submit opens CameraActivity and finishes the compass.
		compass.findViewById(R.id.bt_compasssumbit).performClick();
		Intent next = shadowOf(compass).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(compass.isFinishing());
	}

	@Test
	public void sectorBoundsWrapAroundNorthAndGapsKeepTheDoor() {
		// 350 and 5 give the same door on either side of north, while the mountain changes from 壬
		// to 子.
		read(350f);
		assertEquals("坐南向北:350.0", text(R.id.tv_showCompassDegree));
		assertEquals("壬", text(R.id.tv_showFengshuiDegree));
		read(5f);
		assertEquals("坐南向北:5.0", text(R.id.tv_showCompassDegree));
		assertEquals("子", text(R.id.tv_showFengshuiDegree));
		// The 40-degree reading sets the door first. At 66.7 the door text still matches it, as
		// the test name says gaps keep the door, while the mountain label updates to 寅.
		read(40f);
		read(66.7f);
		assertEquals("坐西南向东北:66.7", text(R.id.tv_showCompassDegree));
		assertEquals("寅", text(R.id.tv_showFengshuiDegree));
		read(195f);
		assertEquals("丁", text(R.id.tv_showFengshuiDegree));
	}

	@Test
	public void backButtonsCloseTheCompass() {
		// Closing also unregisters the sensor listener, so none remains.
		compass.findViewById(R.id.img_annuiback).performClick();
		assertTrue(compass.isFinishing());
		assertEquals(0, sensors.getListeners().size());
		// A second instance is needed because the first one is already finishing.
		CompassMain other = Robolectric.buildActivity(CompassMain.class).setup().get();
		other.findViewById(R.id.back_left_bt).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void crashHandlerPassesTheExceptionOnToTheDefaultHandler() {
		// The global handler is saved and restored in finally so that later tests are unaffected.
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] passedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn[0] = e);
		try {
			// init installs a handler as the new default; calling it must hand the same exception
			// on to the handler that was the default before init.
			CrashHandler.init(compass);
			RuntimeException crash = new RuntimeException("crash");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(crash, passedOn[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
