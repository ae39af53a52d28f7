/*
 * Checks that MMCUtil.goSystemBrowser answers false when no activity can take an http view intent.
 * Once an activity with a matching filter is registered, it must answer true and start that intent
 * with the address as its data.
 */
package oms.mmc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MMCUtilTest {

	@Test
	public void systemBrowserAnswersFalseWhenNothingTakesTheLink() {
		Application app = RuntimeEnvironment.getApplication();
		// Activity checking makes the start fail without a handler, which is the case in which
		// false is expected.
		shadowOf(app).checkActivities(true);
		assertFalse(MMCUtil.goSystemBrowser(app, "http://example.org/"));

		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		// The filter needs the default category and the http scheme for an implicit view intent of
		// an http address to resolve to this activity.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
		assertTrue(MMCUtil.goSystemBrowser(app, "http://example.org/"));
		assertEquals("http://example.org/", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
