/*
 * Runs the push reminder flow end to end under Robolectric against a local HTTP server whose
 * notices come from a temp JSON file; the endpoint URL is given through a system property.
 * RemindReceiver.remind schedules a repeating alarm, and firing it starts TrendsService, which
 * stops itself when its adapter is done; runService polls for that stop. The resulting
 * notification always has id 181, and its content intent runs the service again to handle the
 * click. setUp empties the push database and sets the device clock to noon, so each test starts
 * with no stored state and inside the fetch hours.
 */
package oms.mmc.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.push.adapter.MyPushAdapter;
import oms.mmc.push.adapter.RemindAdapter;
import oms.mmc.push.data.HttpPostData;
import oms.mmc.push.data.PushData;
import oms.mmc.push.server.PushServerStandIn;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class PushRemindTest {
	/**
	 * The notice is served with this title; the notification text checked later is in a different
	 * script, while the stored title keeps this form.
	 */
	private static final String TITLE = "運程提醒";
	private Application app;
	private AlarmManager am;
	private NotificationManager nm;
	private PushServerStandIn server;
	/**
	 * Written by serve and read by the server for each request.
	 */
	private File notices;
	private int port;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notices = File.createTempFile("notices", ".json");
		server = new PushServerStandIn(notices);
		// Port 0 lets the system pick a free port; start returns it.
		port = server.start(0);
		System.setProperty("oms.mmc.push.url", "http://127.0.0.1:" + port + "/androidPush.php");
		// PushData keeps the storage directory of the first test in a static field: start each test with no database
		Field sddir = PushData.class.getDeclaredField("sddir");
		sddir.setAccessible(true);
		// listFiles returns null when the directory does not exist yet, which the loop condition
		// allows for.
		File[] old = new File((File) sddir.get(null), "pushNotification").listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		// Noon lies in the hours when notices are fetched; hour 23 fetches nothing.
		setHour(12);
	}

	@After
	public void tearDown() {
		// The property is cleared so that no later test reaches the stopped server.
		server.stop();
		System.clearProperty("oms.mmc.push.url");
		notices.delete();
	}

	/** the device clock (android.text.format.Time reads it) at the given hour of today */
	private void setHour(int hour) {
		// Only the hour changes; the date and minutes stay the current ones.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
	}

	/**
	 * sendtime is in seconds, so milliseconds are divided by 1000. Each call replaces the file
	 * with a one-element array, and id 7 reappears in the click record.
	 */
	private void serve(String action, String actionContent, long sendTimeMs) throws Exception {
		JSONObject n = new JSONObject().put("id", 7).put("title", TITLE).put("alert", "今日宜出行")
				.put("action", action).put("actioncontent", actionContent).put("sound", "0")
				.put("sendtime", sendTimeMs / 1000);
		Files.write(notices.toPath(), ("[" + n + "]").getBytes(StandardCharsets.UTF_8));
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** runs TrendsService with the intent and waits for its adapter to finish */
	private TrendsService runService(Intent intent) throws Exception {
		assertNotNull(intent);
		TrendsService s = Robolectric.buildService(TrendsService.class, intent).create().startCommand(0, 1).get();
		// Waits at most 600 × 50 ms = 30 s for the background work, then fails if the service has
		// not stopped itself. The idle afterwards runs anything it posted to the main thread.
		for (int i = 0; i < 600 && !shadowOf(s).isStoppedBySelf(); i++) {
			Thread.sleep(50);
		}
		assertTrue(shadowOf(s).isStoppedBySelf());
		idle();
		return s;
	}

	/** the hourly alarm goes off: the receiver starts the reminder service */
	private void fireAlarm() throws Exception {
		// An intent without isOpen schedules the alarm; sending its PendingIntent stands for the
		// alarm going off, and the service it starts is popped and run.
		RemindReceiver.remind(app, new Intent());
		shadowOf(am).getNextScheduledAlarm().operation.send();
		idle();
		runService(shadowOf(app).getNextStartedService());
	}

	private PushData pushData() throws Exception {
		// The store is keyed by the adapter's plugin id; init opens it and each caller closes it.
		PushData data = new PushData(new MyPushAdapter().getPluginId(app));
		data.init();
		return data;
	}

	@Test
	public void timeChangeSchedulesAlarmThatStartsReminderService() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		idle();
		ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The interval must be one hour within three minutes: 3,600,000 ± 180,000 ms.
		assertTrue(Math.abs(alarm.interval - 3600000) <= 180000);

		alarm.operation.send();
		idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(TrendsService.class.getName(), started.getComponent().getClassName());
		assertEquals(RemindAdapter.class.getName(), started.getStringExtra("class_name"));
		assertEquals(MyPushAdapter.class.getName(), started.getStringExtra("pushAdapter"));
	}

	@Test
	public void closeCancelsAlarmAndNetworkUpSchedulesIt() {
		RemindReceiver.remind(app, new Intent());
		// FLAG_PUSH_CLOSE cancels the alarm set just before, so no alarm remains; a connectivity
		// broadcast schedules exactly one again.
		RemindReceiver.remind(app, new Intent().putExtra("isOpen", RemindReceiver.FLAG_PUSH_CLOSE));
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
	}

	@Test
	public void alarmFetchesNoticeFromServerAndShowsIt() throws Exception {
		// Sent a minute ago, so the notice is already due.
		serve("2", "http://127.0.0.1/fu", System.currentTimeMillis() - 60000);
		fireAlarm();

		assertEquals("oms.suanming", server.registrations.get(0).getString("pluginId"));
		Notification n = shadowOf(nm).getNotification(181);
		// The notification's RemoteViews are inflated to read the shown text.
		TextView title = n.contentView.apply(app, null).findViewById(R.id.push_remindText1);
		assertEquals("运程提醒", title.getText().toString());
	}

	@Test
	public void clickStartsTargetAndIsRecorded() throws Exception {
		serve("2", "http://127.0.0.1/fu", System.currentTimeMillis() - 60000);
		fireAlarm();

		// The saved intent of the content intent is run as a service; it opens the notice's URL
		// and reports the click with the notice id and plugin id.
		runService(shadowOf(shadowOf(nm).getNotification(181).contentIntent).getSavedIntent());
		Intent target = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, target.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/fu"), target.getData());
		JSONObject click = server.clicks.get(0);
		assertEquals(7, click.getInt("id"));
		assertEquals("oms.suanming", click.getString("pluginId"));
	}

	@Test
	public void downloadActionWritesFileAndOffersInstall() throws Exception {
		// Action "3" downloads the URL: the click starts one service run, that run starts another
		// that writes the file and then offers it for install with the APK MIME type.
		byte[] apk = "PK fake package".getBytes(StandardCharsets.UTF_8);
		// Serves the same bytes for any path on a free loopback port, and is stopped in finally
		// even if the test fails.
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			ex.getResponseBody().write(apk);
			ex.close();
		});
		files.start();
		try {
			serve("3", "http://127.0.0.1:" + files.getAddress().getPort() + "/app.apk", System.currentTimeMillis() - 60000);
			fireAlarm();
			runService(shadowOf(shadowOf(nm).getNotification(181).contentIntent).getSavedIntent());
			runService(shadowOf(app).getNextStartedService());
		} finally {
			files.stop(0);
		}
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void outsideTenToTwentyTwoNothingIsFetched() throws Exception {
		serve("2", "http://127.0.0.1/fu", System.currentTimeMillis() - 60000);
		// At hour 23 only the registration is sent: the last fetch time stays 0 and no
		// notification appears.
		setHour(23);
		fireAlarm();

		assertEquals(1, server.registrations.size());
		PushData data = pushData();
		assertEquals(0, data.getLastGetDataTime());
		data.close();
		assertNull(shadowOf(nm).getNotification(181));
	}

	@Test
	public void titleAlreadyPushedIsNotPushedAgain() throws Exception {
		serve("2", "http://127.0.0.1/fu", System.currentTimeMillis() - 60000);
		fireAlarm();
		assertNotNull(shadowOf(nm).getNotification(181));
		// The notification is removed and the last fetch time reset to 0 so that the second alarm
		// fetches again; a fetch time above 0 proves it did, yet the same title is not shown
		// twice.
		nm.cancelAll();
		PushData data = pushData();
		data.setLastGetDataTime(0);
		data.savePushData();
		data.close();

		fireAlarm();
		data = pushData();
		assertTrue(data.getLastGetDataTime() > 0);
		data.close();
		assertNull(shadowOf(nm).getNotification(181));
	}

	@Test
	public void noticeWaitsForItsSendTime() throws Exception {
		// Due in an hour, so nothing is shown yet, but the notice is already stored under index 0.
		serve("2", "http://127.0.0.1/fu", System.currentTimeMillis() + 3600000);
		fireAlarm();

		assertNull(shadowOf(nm).getNotification(181));
		PushData data = pushData();
		assertEquals(TITLE, data.getTitle(0));
		data.close();
	}

	@Test
	public void firstUseHasNoPushIdAndNoPushedTitle() throws Exception {
		PushData data = pushData();
		assertEquals(0, data.getPushId());
		assertFalse(data.isPushedTitle());
		data.close();
	}

	@Test
	public void serverChecksSecretKeySignature() throws Exception {
		HttpPostData hpd = new HttpPostData();
		BasicNameValuePair data = new BasicNameValuePair("data", "{\"pluginId\":\"p\",\"mobileid\":\"m\"}");
		BasicNameValuePair action = new BasicNameValuePair("action", "AndroidNotice_addPush");
		// A secretKey that does not match the action gets null and registers nothing; a matching
		// one returns status 1 and registers the device.
		assertNull(hpd.getData(new BasicNameValuePair("secretKey", "AndroidNotice_tjClick"), data, action));
		assertEquals(0, server.registrations.size());
		String ok = hpd.getData(new BasicNameValuePair("secretKey", "AndroidNotice_addPush"), data, action);
		assertEquals(1, new JSONObject(ok).getInt("status"));
		assertEquals("m", server.registrations.get(0).getString("mobileid"));
	}
}
