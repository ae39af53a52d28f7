/*
 * Checks that URLManage and URLManage_2 build addresses from the static urlMap entry for a number,
 * and answer null for a number with no entry. It also checks that a non-blank base_channel string
 * replaces the default channel and turns on isTD; withChannel wraps the app context so that only
 * that string differs.
 */
package oms.mmc.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.independent_gm.fate.centong.snakeyear.R;

@RunWith(RobolectricTestRunner.class)
public class URLManageTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// urlMap is static, so the entry put by the first test is removed after each test to keep
		// it out of later ones.
		URLManage.urlMap.remove("12");
	}

	/** The app context with base_channel set to the given value. */
	private Context withChannel(final String channel) {
		final Resources base = context.getResources();
		// Answers the given value for base_channel and passes every other id to the real
		// resources.
		final Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public String getString(int id) {
				return id == R.string.base_channel ? channel : super.getString(id);
			}
		};
		return new ContextWrapper(context) {
			@Override
			public Resources getResources() {
				return res;
			}
		};
	}

	@Test
	public void getURLBuildsFromTheMapAndAnswersNullForAnUnknownNumber() {
		Bundle b = new Bundle();
		b.putString("softid", "42");
		// channel_key is the text placed before the channel in the built address, as the expected
		// strings show.
		b.putString("channel_key", "&channel=");
		URLManage.urlMap.put("12", b);

		assertEquals("http://wapapi.portal-one.example/wallpaper/newwap/data.php?softid=42&channel=lingjimiaosuan&data=",
				new URLManage(context).getURL(12));
		// URLManage_2 builds the same path and query on a different host from the same map entry.
		assertEquals("http://backup.portal-two.example/wallpaper/newwap/data.php?softid=42&channel=lingjimiaosuan&data=",
				new URLManage_2(context).getURL(12));
		assertNull(new URLManage(context).getURL(13));
	}

	@Test
	public void baseChannelOverridesTheChannelAndMarksTD() {
		URLManage plain = new URLManage(context);
		assertFalse(plain.isTD());
		assertEquals("lingjimiaosuan", plain.getChannel());

		// A value of only spaces counts as unset: the default channel stays and isTD is false.
		URLManage blank = new URLManage(withChannel("  "));
		assertFalse(blank.isTD());
		assertEquals("lingjimiaosuan", blank.getChannel());

		// Surrounding spaces are trimmed from the value, and this channel makes isTD true.
		URLManage td = new URLManage(withChannel(" td_channel "));
		assertTrue(td.isTD());
		assertEquals("td_channel", td.getChannel());
	}
}
