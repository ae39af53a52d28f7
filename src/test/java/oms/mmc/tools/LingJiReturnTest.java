/*
 * Checks that the CN and GM back handlers send a plug-in's back press to a hall app's catalogue
 * screen, with a SortID taken from the plug-in's package name. When no hall is installed, or the
 * package matches no row, the press is left to the activity. Each test builds a PluginActivity
 * through plugin(), whose static pkg is read by getPackageName. It installs hall packages in the
 * Robolectric package manager with installHall, then calls onBack and reads the next started
 * intent.
 */
package oms.mmc.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LingJiReturnTest {
	/**
	 * The catalogue class name that installHall registers, and that the started intent must target
	 * in each hall package.
	 */
	private static final String CATALOGUE = "oms.mmc.fortunetelling.SplitCatalogue";

	/** An activity of a plug-in: the return classes read the SortID from the package name. */
	public static class PluginActivity extends Activity {
		/**
		 * Static so plugin() can set it before Robolectric constructs the activity; each call
		 * overwrites it, so every PluginActivity then reports the latest value.
		 */
		static String pkg;

		@Override
		public String getPackageName() {
			return pkg;
		}
	}

	/**
	 * Sets the package first because the activity is built and created right after, and its
	 * getPackageName reads the static field.
	 */
	private static Activity plugin(String pkg) {
		PluginActivity.pkg = pkg;
		return Robolectric.buildActivity(PluginActivity.class).create().get();
	}

	private static ActivityInfo activity(String pkg, String name) {
		ActivityInfo info = new ActivityInfo();
		info.packageName = pkg;
		info.name = name;
		return info;
	}

	/**
	 * Registers a package with a main activity and the catalogue activity, so the package manager
	 * can resolve and start the catalogue in it.
	 */
	private static void installHall(String pkg) {
		PackageInfo hall = new PackageInfo();
		hall.packageName = pkg;
		hall.activities = new ActivityInfo[] {
				activity(hall.packageName, "oms.mmc.fortunetelling.Main"),
				activity(hall.packageName, CATALOGUE) };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(hall);
	}

	@Test
	public void cnBackOpensTheHallCatalogueWhenInstalled() {
		// With checkActivities on, starting an activity that no installed package declares fails,
		// so with no hall the first onBack has nowhere to go and answers false.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity a = plugin("oms.mmc.fortunetelling.fate.fu");
		assertFalse(new CNLingJiReturn(a).onBack());
		assertNull(shadowOf(a).getNextStartedActivity());

		// only the MM hall is there: the CN one fails to start and the next is tried
		installHall(BaseLingJiReturn.LINGJIMIAOXUAN_MM_PACKAGE);
		assertTrue(new CNLingJiReturn(a).onBack());
		Intent i = shadowOf(a).getNextStartedActivity();
		// For the fu plug-in the expected SortID is 5, the same value the GM test expects for its
		// gmpay.fu package.
		assertEquals(new ComponentName(BaseLingJiReturn.LINGJIMIAOXUAN_MM_PACKAGE, CATALOGUE), i.getComponent());
		assertEquals(5, i.getIntExtra("SortID", -1));
	}

	@Test
	public void gmBackOpensTheHallCatalogueWhenInstalled() {
		// This test leaves checkActivities off, yet without a hall onBack still answers false and
		// starts nothing, so the handler must decide this without relying on the start failing.
		Activity a = plugin("oms.mmc.fortunetelling.gmpay.fu");
		assertFalse(new GMLingJiReturn(a).onBack());
		assertNull(shadowOf(a).getNextStartedActivity());
		// nowhere to go: the back key is left to the activity
		assertFalse(new GMLingJiReturn(a).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		installHall(BaseLingJiReturn.LINGJIMIAOXUAN_GM_PACKAGE);
		assertTrue(new GMLingJiReturn(a).onBack());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(new ComponentName(BaseLingJiReturn.LINGJIMIAOXUAN_GM_PACKAGE, CATALOGUE), i.getComponent());
		assertEquals(5, i.getIntExtra("SortID", -1));
		// The GM handler must start the catalogue as a new task that clears any existing one.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
	}

	@Test
	public void sortIdIsTheFirstRowThatMatches() {
		// Only the GM hall is installed for the table, so each row is settled by the GM handler
		// alone.
		installHall(BaseLingJiReturn.LINGJIMIAOXUAN_GM_PACKAGE);
		// prefix rows match longer names; the special rows only the exact name
		String[][] cases = {
				{ "oms.mmc.fortunetelling_gmpay.tarot.card", "6" },
				{ "oms.mmc.fortunetelling.gmpay.bazihehun", "2" },
				{ "oms.mmc.fortunetelling.gmpay.bazihehun.free", null },
		};
		for (String[] c : cases) {
			Activity a = plugin(c[0]);
			// The package name is the assertion message, so a failing row names itself; a null
			// SortID means onBack must answer false.
			assertEquals(c[0], c[1] != null, new GMLingJiReturn(a).onBack());
			Intent i = shadowOf(a).getNextStartedActivity();
			// -1 stands for no intent on both sides, so a row with null passes only when nothing
			// was started; for the bazihehun.free name both sides are -1.
			assertEquals(c[0], c[1] == null ? -1 : Integer.parseInt(c[1]), i == null ? -1 : i.getIntExtra("SortID", -1));
		}

		// this app's own package is in neither table: back is left to the app even with a hall there
		installHall(BaseLingJiReturn.LINGJIMIAOXUAN_CN_PACKAGE);
		// A plain Activity reports the test application's own package, which the expected false
		// results show matches no row of either handler.
		Activity own = Robolectric.buildActivity(Activity.class).create().get();
		assertFalse(new CNLingJiReturn(own).onBack());
		assertFalse(new GMLingJiReturn(own).onBack());
		assertNull(shadowOf(own).getNextStartedActivity());
	}
}
