/*
 * Drives the solar and lunar date pickers and LunarDateTimeView by touch drags on their wheels and
 * checks the dates they report. drag() scrolls a wheel by whole items, and show() attaches a view
 * and lets layout run so the wheel has a size. The lunar view's confirm button passes its values
 * through the listener into the result array. The tests cover day clamping to month length, leap
 * lunar months across year and type changes, and the text and solar date reported on confirm.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oms.mmc.R;

@RunWith(RobolectricTestRunner.class)
public class DateWheelsTest {

	private Activity activity;

	@Before
	public void setUp() {
		// Fully set up so that views added to it can be laid out.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private <T extends View> T show(T view) {
		activity.setContentView(view);
		// Idling runs the pending layout; drag divides the wheel's height, which is zero before
		// layout.
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	/** Drags the wheel vertically by the given number of items (negative: up, to later items) and releases. */
	static void drag(WheelView wheel, int items) {
		// Takes five visible items, so one item is a fifth of the height: a 500-pixel wheel gives
		// 100, and items -1 ends the drag 100 pixels above the start.
		int itemHeight = wheel.getHeight() / 5;
		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves of a quarter each reach the full distance, so the wheel sees a gradual
			// drag rather than a jump.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + items * itemHeight * i / 4f, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x, y + items * itemHeight, 0));
	}

	@Test
	public void solarPickerDayFollowsTheMonthLength() {
		WheelDatePicker picker = show(new WheelDatePicker(activity));
		// Month 0 is the first month here, as getMonth 1 after one drag up shows; day 31 of month
		// 0 clamps to 28 in 2023 and to 29 in 2024.
		picker.updateDate(2023, 0, 31);
		drag(picker.mMonthView, -1);
		assertEquals(2023, picker.getYear());
		assertEquals(1, picker.getMonth());
		assertEquals(28, picker.getDayOfMonth());

		picker.updateDate(2024, 0, 31);
		drag(picker.mMonthView, -1);
		assertEquals(1, picker.getMonth());
		assertEquals(29, picker.getDayOfMonth());
	}

	@Test
	public void solarPickerTellsItsListenerOfEachChange() {
		WheelDatePicker picker = show(new WheelDatePicker(activity));
		final List<WheelView> changed = new ArrayList<WheelView>();
		// With day 15 fitting the next month too, only the month wheel is expected in the list
		// after the drag.
		picker.init(2024, 0, 15, new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				changed.add(wheel);
			}
		});
		drag(picker.mMonthView, -1);
		assertEquals(Arrays.asList(picker.mMonthView), changed);
		assertEquals(1, picker.getMonth());
	}

	@Test
	public void lunarPickerTurnsALeapMonthIntoThatMonthOfAYearWithoutIt() {
		LunarDatePicker picker = show(new LunarDatePicker(activity));
		// A leap month is passed as its number plus 12: 16 is the leap fourth month, and 14 in a
		// later test is the leap second.
		picker.updateDate(1, 2020, 16, 1); // 闰四月初一
		drag(picker.getYearWheelView(), -1);
		assertEquals(2021, picker.getYear());
		assertEquals(4, picker.getMonthOfYear()); // 2021 has no leap month: 四月
		assertEquals(1, picker.getDayOfMonth());
	}

	@Test
	public void lunarPickerScrollsIntoTheLeapMonthAndClampsTheDay() {
		LunarDatePicker picker = show(new LunarDatePicker(activity));
		picker.updateDate(1, 2020, 4, 30);
		assertEquals(4, picker.getMonthOfYear());
		assertEquals(30, picker.getDayOfMonth());

		// 四月 -> 闰四月 (29 days), the wheel position after 四月
		drag(picker.getMonthWheelView(), -1);
		assertEquals(1, picker.getType());
		assertEquals(2020, picker.getYear());
		// In a year with a leap month, getMonthOfYear counts wheel positions, so the leap fourth
		// month after the fourth reads 5, and its 29 days clamp day 30 to 29.
		assertEquals(5, picker.getMonthOfYear());
		assertEquals(29, picker.getDayOfMonth());
	}

	/**
	 * Filled by the date-set listener in the order type, year, month, day, hour, text, view;
	 * values stay until the next confirm overwrites them.
	 */
	private final Object[] result = new Object[7];

	private LunarDateTimeView showDateTime() {
		LunarDateTimeView view = show(new LunarDateTimeView(activity));
		view.setOnDateSetListener(new LunarDateTimeView.OnDateSetListener() {
			@Override
			public void onDateSet(LunarDateTimeView v, int type, int year, int month, int day, int hourOfDay, String text) {
				Object[] r = { type, year, month, day, hourOfDay, text, v };
				System.arraycopy(r, 0, result, 0, r.length);
			}
		});
		return view;
	}

	private void confirm(LunarDateTimeView view) {
		view.findViewById(R.id.lunar_date_confirm_btn).performClick();
	}

	@Test
	public void typeSwitchToSolarTurnsALeapMonthIntoThatMonth() {
		LunarDatePicker picker = show(new LunarDatePicker(activity));
		picker.updateDate(1, 2023, 14, 29); // 闰二月廿九
		// Dragging the type wheel down one item switches to solar (type 0); the leap second month
		// of 2023 becomes month 2 of the same year, and day 29 clamps to 28.
		drag(picker.getTypeWheelView(), 1);
		assertEquals(0, picker.getType());
		assertEquals(2023, picker.getYear());
		assertEquals(2, picker.getMonthOfYear()); // 2月, not the next year's
		assertEquals(28, picker.getDayOfMonth());

		LunarDateTimeView view = showDateTime();
		view.updateDate(1, 2023, 14, 29, 0);
		// On the full view the solar radio button makes the same switch, and confirm reports the
		// clamped solar date.
		view.findViewById(R.id.lunar_date_solar_radiobtn).performClick();
		confirm(view);
		assertEquals("阳历 2023年2月28日0时", result[5]);
		assertEquals(2, result[2]);
		assertEquals(28, result[3]);
	}

	@Test
	public void confirmOnLunarLeapMonthReportsTheSolarDate() {
		LunarDateTimeView view = showDateTime();
		// Confirming a lunar leap month must report the converted solar month and day in result[2]
		// and result[3], here 5 and 23, along with hour 10 and the lunar text.
		view.updateDate(1, 2020, 16, 1, 10);
		confirm(view);
		assertEquals(1, result[0]);
		assertEquals(2020, result[1]);
		assertEquals(5, result[2]);
		assertEquals(23, result[3]);
		assertEquals(10, result[4]);
		assertEquals("农历 2020年闰四月初一巳时", result[5]);
	}

	@Test
	public void lateDayIsKeptWhenTheDateIsSet() {
		LunarDateTimeView view = showDateTime();
		view.updateDate(1, 2020, 4, 30, 0);
		confirm(view);
		assertEquals("农历 2020年四月三十子时", result[5]);
		// Day 30 of the fourth lunar month is kept as set, not clamped, and converts to solar
		// month 5.
		assertEquals(5, result[2]);
		assertEquals(22, result[3]); // 2020-05-22
	}

	@Test
	public void yearScrollTurnsALeapMonthIntoThatMonthOfAYearWithoutIt() {
		LunarDateTimeView view = showDateTime();
		view.updateDate(1, 2020, 16, 1, 0);
		// Moving the year from 2020 to 2021 turns the leap fourth month into the plain fourth and
		// keeps day 1.
		drag(view.getYearWheelView(), -1);
		confirm(view);
		assertEquals("农历 2021年四月初一子时", result[5]);
		assertEquals(2021, result[1]);
		assertEquals(5, result[2]);
		assertEquals(12, result[3]); // 2021-05-12
	}

	@Test
	public void yearScrollRebuildsTheLunarMonths() {
		LunarDateTimeView view = showDateTime();
		view.updateDate(1, 2019, 5, 1, 0);
		// The month wheel is rebuilt for the new year, so the fifth month stays the fifth although
		// the leap month now sits before it; result[2] is solar month 6.
		drag(view.getYearWheelView(), -1);
		confirm(view);
		// 五月 stays 五月 in 2020, whose leap 四月 now sits before it
		assertEquals("农历 2020年五月初一子时", result[5]);
		assertEquals(6, result[2]);
		assertEquals(21, result[3]);
	}

	@Test
	public void solarTypeReportsTheDateAsPicked() {
		LunarDateTimeView view = showDateTime();
		// Type 0 takes month 3 as the third solar month, one-based, unlike WheelDatePicker's
		// zero-based month.
		view.updateDate(0, 2024, 3, 31, 23);
		// 3月31日 -> 2月: the day is clamped to 29 in a leap year
		drag(view.getMonthWheelView(), 1);
		confirm(view);
		assertEquals(0, result[0]);
		assertEquals(2024, result[1]);
		assertEquals(2, result[2]);
		assertEquals(29, result[3]);
		assertEquals("阳历 2024年2月29日23时", result[5]);
	}
}
