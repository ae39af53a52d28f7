/*
 * Shows a date-and-time picker with a solar/lunar radio group, year, month, day and hour wheels,
 * and a confirm button. The day adapter starts with no data, so updateDate must be called before
 * use to select each wheel and build the month and day lists. Finished scrolls of the year or
 * month wheel, and radio changes, rerun updateMonth or updateType to keep the month list and day
 * count consistent with the type and year. On confirm, onDateChange builds a display string from
 * the wheel labels, converts a lunar selection to its solar date and passes both to the
 * OnDateSetListener.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.widget.wheel.AbstractWheelTextAdapter;
import oms.mmc.widget.wheel.ArrayWheelAdapter;
import oms.mmc.widget.wheel.NumericWheelAdapter;

/**
 * 用于1901-2049的阳历和农历的日期和时间选择
 *
 */

public class LunarDateTimeView extends LinearLayout implements WheelView.OnWheelScrollListener {

	/**
	 * Year wheel positions are offsets from START_YEAR; lunar mode caps the wheel at END_YEAR - 1.
	 */
	public static final int START_YEAR = 1901;
	public static final int END_YEAR = 2049;

	private WheelView mYearView;
	private WheelView mMonthView;
	private WheelView mDayView;
	private WheelView mTimeView;

	private NumericWheelAdapter mYearAdapter;
	private LunarMonthAdapter mMonthAdapter;
	private ArrayWheelAdapter<String> mDayAdapter;
	private ArrayWheelAdapter<String> mTimeAdapter;

	/**
	 * Month tables: each entry pairs a label with a 1-based month number; a leap entry built by
	 * showLunarMonth carries its month + 12.
	 */
	private LunarMonthData mCalendarMonth[];
	private LunarMonthData mLunarMonth[];
	private String mCalendarDay[];
	private String mLunarDay[];
	/**
	 * Hour labels; the time wheel position is used directly as the hour value, and a lunar
	 * confirmation shows the first two characters of the selected label.
	 */
	private String mTime[];
	private RadioGroup mTypeRadioGroup;

	public LunarDateTimeView(Context context) {
		super(context);
		init(context);
	}

	public LunarDateTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.oms_mmc_date_time_layout, this);

		Resources res = context.getResources();

		mYearView = (WheelView) findViewById(R.id.lunar_date_year);
		mMonthView = (WheelView) findViewById(R.id.lunar_date_month);
		mDayView = (WheelView) findViewById(R.id.lunar_date_day);
		mTimeView = (WheelView) findViewById(R.id.lunar_date_time);
		findViewById(R.id.lunar_date_confirm_btn).setOnClickListener(mClickListener);

		mTypeRadioGroup = (RadioGroup) findViewById(R.id.lunar_date_radiogroup);
		mTypeRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);

		String c_month[] = res.getStringArray(R.array.oms_mmc_calendar_month);
		mCalendarMonth = new LunarMonthData[c_month.length];
		for (int i = 0; i < c_month.length; i++) {
			mCalendarMonth[i] = new LunarMonthData(c_month[i], i + 1);
		}
		String l_month[] = res.getStringArray(R.array.oms_mmc_lunar_month);
		mLunarMonth = new LunarMonthData[l_month.length];
		for (int i = 0; i < l_month.length; i++) {
			mLunarMonth[i] = new LunarMonthData(l_month[i], i + 1);
		}

		mCalendarDay = new String[31];
		// Solar day labels are the number followed by the day suffix from resources.
		String riStr = res.getString(R.string.oms_mmc_day);
		for (int i = 1; i <= 31; i++) {
			mCalendarDay[i - 1] = i + riStr;
		}

		mLunarDay = res.getStringArray(R.array.oms_mmc_lunar_day);

		mTime = res.getStringArray(R.array.oms_mmc_time2);

		mYearAdapter = new NumericWheelAdapter(context, START_YEAR, END_YEAR);
		mMonthAdapter = new LunarMonthAdapter(context, 0);
		// No day data until updateMonth supplies a list.
		mDayAdapter = new ArrayWheelAdapter<String>(context, null);
		mTimeAdapter = new ArrayWheelAdapter<String>(context, mTime);

		mYearAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		mYearAdapter.setItemTextResource(R.id.date_text);

		mMonthAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		mMonthAdapter.setItemTextResource(R.id.date_text);

		mDayAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		mDayAdapter.setItemTextResource(R.id.date_text);

		mTimeAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		mTimeAdapter.setItemTextResource(R.id.date_text);

		mYearView.setViewAdapter(mYearAdapter);
		mYearView.addScrollingListener(this);
		mYearView.setCyclic(true);

		mMonthView.setViewAdapter(mMonthAdapter);
		mMonthView.addScrollingListener(this);
		mMonthView.setCyclic(true);

		mDayView.setViewAdapter(mDayAdapter);
		mDayView.addScrollingListener(this);
		mDayView.setCyclic(true);

		mTimeView.setViewAdapter(mTimeAdapter);
		mTimeView.addScrollingListener(this);
		mTimeView.setCyclic(true);
	}

	private void setTypeItem(int type) {
		// Type 0 checks the solar button, anything else the lunar one; if this changes the checked
		// button, the radio listener reruns updateType with the same type.
		mTypeRadioGroup.check((type == 0 ? R.id.lunar_date_solar_radiobtn : R.id.lunar_date_lunar_radiobtn));
	}

	private int getCheckType() {
		// Anything but the solar button, including no selection at all, counts as lunar (1).
		return (mTypeRadioGroup.getCheckedRadioButtonId() == R.id.lunar_date_solar_radiobtn) ? 0 : 1;
	}

	private String getTypeString(int type) {
		// Indexed by type, so type must lie within the date-type resource array.
		return getResources().getStringArray(R.array.oms_mmc_date_type)[type];
	}

	/**
	 * The order matters: the year is selected first and updateType then rebuilds the month list
	 * for the type and that year's leap month; updateMonth then selects the month and rebuilds
	 * the day list for it before the day is selected.
	 */
	public void updateDate(int type, int year, int monthOfYear, int dayOfMonth, int hourOfDay) {
		updateYear(year);
		updateType(type);
		updateMonth(type, monthOfYear);
		updateDay(dayOfMonth);
		updateTime(hourOfDay);
	}

	/**
	 * The current month number and hour are read before the switch so they survive it; a leap
	 * month (leap + 12) switched to solar becomes the same month number via updateMonth.
	 */
	public void updateType(int type) {
		setTypeItem(type);
		int month = mMonthAdapter.getItem(mMonthView.getCurrentItem()).month;
		int time = mTimeView.getCurrentItem();
		if (type == 0) {
			mYearAdapter.setMaxValue(END_YEAR);
		} else {
			mYearAdapter.setMaxValue(END_YEAR - 1);
		}
		// Reselects the current year after the maximum has changed.
		updateYear(mYearView.getCurrentItem() + START_YEAR);
		updateMonth(type, month);
		updateTime(time);
	}

	public void updateYear(int year) {
		mYearView.setCurrentItem(year - START_YEAR);
	}

	/**
	 * Reads the year and day from the wheels, so the year must already be selected. Example:
	 * lunar, monthOfYear 16 in a year whose leap month is 4 keeps the leap entry; in a year whose
	 * leap month is 6 it becomes month 4.
	 */
	public void updateMonth(int type, int monthOfYear) {
		int year = mYearView.getCurrentItem() + START_YEAR;
		int dayOfMonth = mDayView.getCurrentItem() + 1;
		int maxDays;
		if (type == 0) {
			if (monthOfYear > 12) {
				monthOfYear -= 12; // a lunar leap month: the same solar month
			}
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear - 1);
			// Day 1 is set so that today's day (e.g. 31) cannot push the date into the next month
			// before the maximum is read.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			mMonthAdapter.showCalendarMonth();
		} else {
			int leap_month = LunarCalendarConvert.getLunarLeapMonth(year);
			boolean isLeapMonth = false;
			if (monthOfYear > 12) {
				if (monthOfYear - 12 == leap_month) {
					isLeapMonth = true;
				} else {
					monthOfYear -= 12; // that year has no such leap month: the same month
				}
			}
			maxDays = LunarCalendarConvert.getLunarMonthDays(year, isLeapMonth ? (leap_month + 12) : monthOfYear - 1);
			mMonthAdapter.showLunarMonth(leap_month);
		}

		// Matches the stored month number, so a leap month lands on its inserted entry; an
		// unmatched number falls back to position 0.
		mMonthView.setCurrentItem(mMonthAdapter.getPosition(monthOfYear));

		if (dayOfMonth > maxDays) {
			dayOfMonth = maxDays;
		}
		// A maxDays of -1 leaves the previous day list in place; the day is still clamped and
		// reselected.
		if (maxDays != -1) {
			mDayAdapter.setArrayData(getDayArray(type, maxDays));
		}
		updateDay(dayOfMonth);
	}

	public void updateDay(int dayOfMonth) {
		mDayView.setCurrentItem(dayOfMonth - 1);
	}

	public void updateTime(int hourOfDay) {
		// hourOfDay is used as a time wheel position, so it must lie within the hour label array.
		mTimeView.setCurrentItem(hourOfDay);
	}

	public int getType() {
		return getCheckType();
	}

	public int getYear() {
		return mYearView.getCurrentItem() + START_YEAR;
	}

	public int getMonthOfYear() {
		// Returns the position + 1; in a lunar year with a leap month, positions from the leap
		// entry on read one higher than the lunar month, which onDateChange maps back.
		return mMonthView.getCurrentItem() + 1;
	}

	public int getDayOfMonth() {
		return mDayView.getCurrentItem() + 1;
	}

	public int getTime() {
		return mTimeView.getCurrentItem();
	}

	public void addScrollingListener(WheelView.OnWheelScrollListener listener) {
		mYearView.addScrollingListener(listener);
		mMonthView.addScrollingListener(listener);
		mDayView.addScrollingListener(listener);
		mTimeView.addScrollingListener(listener);
	}

	public void removeScrollingListener(WheelView.OnWheelScrollListener listener) {
		mYearView.removeScrollingListener(listener);
		mMonthView.removeScrollingListener(listener);
		mDayView.removeScrollingListener(listener);
		mTimeView.removeScrollingListener(listener);
	}

	public void addChangingListener(WheelView.OnWheelChangedListener listener) {
		mYearView.addChangingListener(listener);
		mMonthView.addChangingListener(listener);
		mDayView.addChangingListener(listener);
		mTimeView.addChangingListener(listener);
	}

	public void removeChangingListener(WheelView.OnWheelChangedListener listener) {
		mYearView.removeChangingListener(listener);
		mMonthView.removeChangingListener(listener);
		mDayView.removeChangingListener(listener);
		mTimeView.removeChangingListener(listener);
	}

	/**
	 * maxDay must not exceed the source length (31 for solar, the lunar resource array's length
	 * otherwise), or arraycopy throws.
	 */
	private String[] getDayArray(int type, int maxDay) {
		String[] array = new String[maxDay];
		System.arraycopy((type == 0 ? mCalendarDay : mLunarDay), 0, array, 0, array.length);
		return array;
	}

	public WheelView getYearWheelView() {
		return mYearView;
	}

	public WheelView getMonthWheelView() {
		return mMonthView;
	}

	public WheelView getDayWheelView() {
		return mDayView;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		change(wheel);
	}

	/**
	 * Only year and month scrolls react. A year scroll also rebuilds the month list and day count
	 * for the new year, whose leap month may differ.
	 */
	private void change(WheelView wheel) {
		if (wheel == mYearView) {
			int year = mYearView.getCurrentItem() + START_YEAR;
			updateYear(year);
			// The month's stored number, not its position, is passed so the same month or leap
			// month is kept in the new year when it exists.
			updateMonth(getCheckType(), mMonthAdapter.getItem(mMonthView.getCurrentItem()).month);
		} else if (wheel == mMonthView) {
			int month = mMonthAdapter.getItem(mMonthView.getCurrentItem()).month;
			updateMonth(getCheckType(), month);
		}
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The confirm button reports the current selection.
			onDateChange();
		}
	};

	RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int type = getCheckType();
			// A radio change rebuilds the year cap, month list and day list for the new type while
			// keeping the month number and hour.
			updateType(type);
		}
	};

	/**
	 * The display string uses the wheel labels as shown, while the listener gets a solar year,
	 * month and day: lunar selections are converted and solar ones pass through.
	 * mOnDateSetListener must be set beforehand, as it is called without a null check.
	 */
	protected void onDateChange() {
		int type = getType();
		int year = getYear();
		int month = getMonthOfYear();
		int day = getDayOfMonth();
		int hour = getTime();

		Resources res = getContext().getResources();
		String ystr = res.getString(R.string.oms_mmc_year);
		// The year suffix from resources follows the year label: type label, a space, year label
		// and suffix, then month, day and time labels.
		String format = "%s %s" + ystr + "%s%s%s";
		CharSequence typeStr = getTypeString(type);
		CharSequence yearStr = mYearAdapter.getItemText(year - START_YEAR);
		// The month label comes from the wheel position, so a selected leap month shows its leap
		// label.
		CharSequence monthStr = mMonthAdapter.getItemText(month - 1);
		CharSequence dayStr = mDayAdapter.getItemText(day - 1);
		CharSequence timeStr;

		if (type == 1) {
			String[] lt = res.getStringArray(R.array.oms_mmc_time2);
			timeStr = lt[hour].substring(0, 2);
		} else {
			// Solar time is the hour number followed by the hour suffix from resources.
			timeStr = hour + res.getString(R.string.oms_mmc_hour);
		}
		String str = String.format(format, typeStr, yearStr, monthStr, dayStr, timeStr);

		if (type == 1) {
			// The wheel position counts the inserted leap month, so map it back to a lunar month
			int leap_month = LunarCalendarConvert.getLunarLeapMonth(year);
			boolean isLeapMonth = false;
			if (leap_month > 0 && month == leap_month + 1) {
				isLeapMonth = true;
			}
			// Example with leap month 4: position 4 gives month 5, which matches leap + 1, is
			// lowered to 4 and becomes 16; position 6 gives 7 and becomes lunar month 6; positions
			// 0 to 3 pass unchanged.
			if (leap_month != 0 && month > leap_month) {
				month = month - 1;
			}
			month = isLeapMonth ? (12 + month) : month;
			// Replaces the year, month and day with the solar date of that lunar date.
			Calendar calendar = LunarCalendarConvert.lundarToSolar(year, month, day);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}

		mOnDateSetListener.onDateSet(this, type, year, month, day, hour, str);
	}

	public void setOnDateSetListener(OnDateSetListener listener) {
		mOnDateSetListener = listener;
	}

	OnDateSetListener mOnDateSetListener;

	/**
	 * Receives the type, the solar date (converted when the type is 1), the hour wheel position
	 * and the formatted label string.
	 */
	public interface OnDateSetListener {
		void onDateSet(LunarDateTimeView view, int type, int year, int month, int day, int hourOfDay, String result);
	}

	/**
	 * 下面这个类是用于月处理的
	 * 
	 */
	private class LunarMonthAdapter extends AbstractWheelTextAdapter {
		private LunarMonthData[] items;
		private Context mContext;

		protected LunarMonthAdapter(Context context, int type) {
			super(context);
			mContext = context;
			// Type 0 picks the solar table, anything else the plain lunar table; updateMonth
			// replaces it before use.
			items = type == 0 ? mCalendarMonth : mLunarMonth;
		}

		public LunarMonthData getItem(int position) {
			return items[position];
		}

		/**
		 * Linear search by stored month number; returns position 0 when nothing matches.
		 */
		public int getPosition(int month) {
			for (int i = 0; i < items.length; i++) {
				if (items[i].month == month) {
					return i;
				}
			}
			return 0;
		}

		@Override
		public int getItemsCount() {
			return items != null ? items.length : 0;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Returns null for an out-of-range index or missing data; onDateChange uses it to read
			// the shown month label.
			return index >= 0 && items != null && index < items.length ? items[index].item : null;
		}

		public void showCalendarMonth() {
			items = mCalendarMonth;
			notifyDataChangedEvent();
		}

		public void showLunarMonth(int leap_month) {
			if (leap_month > 0) {
				// Example with leap_month 4: positions 0 to 3 hold months 1 to 4, position 4 the
				// leap entry with month 16, and positions 5 onward the lunar months from 5.
				LunarMonthData array1[] = new LunarMonthData[13];
				System.arraycopy(mLunarMonth, 0, array1, 0, leap_month);
				String leap_str = mContext.getResources().getStringArray(R.array.oms_mmc_leap_month)[leap_month - 1];
				array1[leap_month] = new LunarMonthData(leap_str, leap_month + 12);
				System.arraycopy(mLunarMonth, leap_month, array1, leap_month + 1, mLunarMonth.length - leap_month);
				items = array1;
			} else {
				items = mLunarMonth;
			}
			notifyDataChangedEvent();
		}
	}

	/**
	 * Pairs a wheel label with its month number, which updateMonth, change and getPosition match
	 * against.
	 */
	class LunarMonthData {
		public LunarMonthData(String item, int month) {
			this.item = item;
			this.month = month;
		}

		String item;
		int month;
	}
}
