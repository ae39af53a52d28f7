/*
 * Checks two helpers against a real activity. SqliteUtil answers a location id with its name and
 * description from the database shipped with the app. ScreenShot.sendPic starts a share whose text
 * ends with a market details link for the app's own package.
 */
package com.velviria.database.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FengshuiHelpersTest {

	@Test
	public void firstOpenAnswersFromTheShippedDatabase() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SqliteUtil.openDatabase(activity);
		assertEquals(Arrays.asList("财位", "财位：家中聚财的方位。"), SqliteUtil.QureyResult("1"));
		assertEquals(Arrays.asList("文昌位", "文昌位：主学业与文思的方位。"), SqliteUtil.QureyResult("4"));
		// An id with no row gives an empty list, not null.
		assertEquals(Collections.emptyList(), SqliteUtil.QureyResult("9"));
		SqliteUtil.closeDatabase();
	}

	@Test
	public void sharedTextEndsWithTheAppsMarketLink() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScreenShot.sendPic(activity, "罗盘 ");
		String text = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
		// The text is passed as the message so a failure shows what was shared.
		assertTrue(text, text.endsWith("details?id=" + activity.getPackageName()));
	}
}
