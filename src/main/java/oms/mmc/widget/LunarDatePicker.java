/*
 * Shows a four-wheel picker for calendar type, year, month and day, and keeps the month and day
 * wheels consistent with the chosen type and year. init builds the month and day label tables and
 * the adapters but leaves the day wheel empty, so updateDate must be called once to fill it. Each
 * finished scroll on any wheel reads the current selections back and passes them through
 * updateDate. updateDate rebuilds the month list (adding the year's leap month when the type is
 * lunar), recounts the month's days, clamps the day and reselects every wheel.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.widget.wheel.AbstractWheelTextAdapter;
import oms.mmc.widget.wheel.ArrayWheelAdapter;
import oms.mmc.widget.wheel.NumericWheelAdapter;

/**
 * 当选择的阳历时间此控件的时间范围为1901-2049,若为农历为1901-2048
 *
 */
public class LunarDatePicker extends FrameLayout implements WheelView.OnWheelChangedListener, WheelView.OnWheelScrollListener {
	/**
	 * Year wheel positions are offsets from START_YEAR; END_YEAR is the solar upper bound, and
	 * lunar mode caps the wheel one year lower.
	 */
	public static final int START_YEAR = 1901;
	public static final int END_YEAR = 2049;

	private WheelView mTypeView;
	private WheelView mYearView;
	private WheelView mMonthView;
	private WheelView mDayView;

	private ArrayWheelAdapter<String> mTypeAdapter;
	private NumericWheelAdapter mYearAdapter;
	private LunarMonthAdapter mMonthAdapter;
	private ArrayWheelAdapter<String> mDayAdapter;

	/**
	 * Month tables: each entry pairs a label with a 1-based month number; a leap entry added by
	 * showLunarMonth carries its month + 12.
	 */
	private LunarMonthData mCalendarMonth[];
	private LunarMonthData mLunarMonth[];
	/**
	 * Day labels: the solar ones are the plain numbers 1 to 31, the lunar ones come from a
	 * resource array; getDayArray takes a prefix of one of them.
	 */
	private String mCalendarDay[];
	private String mLunarDay[];

	public LunarDatePicker(Context context) {
		super(context);
		init(context);
	}

	public LunarDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		inflate(context, R.layout.oms_mmc_lunar_date_layout, this);

		mTypeView = (WheelView) findViewById(R.id.lunar_date_type);
		mYearView = (WheelView) findViewById(R.id.lunar_date_year);
		mMonthView = (WheelView) findViewById(R.id.lunar_date_month);
		mDayView = (WheelView) findViewById(R.id.lunar_date_day);

		String c_month[] = context.getResources().getStringArray(R.array.oms_mmc_calendar_month);
		mCalendarMonth = new LunarMonthData[c_month.length];
		for (int i = 0; i < c_month.length; i++) {
			mCalendarMonth[i] = new LunarMonthData(c_month[i], i + 1);
		}
		String l_month[] = context.getResources().getStringArray(R.array.oms_mmc_lunar_month);
		mLunarMonth = new LunarMonthData[l_month.length];
		for (int i = 0; i < l_month.length; i++) {
			mLunarMonth[i] = new LunarMonthData(l_month[i], i + 1);
		}

		mCalendarDay = new String[31];
		for (int i = 1; i <= 31; i++) {
			mCalendarDay[i - 1] = String.valueOf(i);
		}

		mLunarDay = context.getResources().getStringArray(R.array.oms_mmc_lunar_day);

		mTypeAdapter = new ArrayWheelAdapter<String>(context, context.getResources().getStringArray(R.array.oms_mmc_date_type));

		mYearAdapter = new NumericWheelAdapter(context, START_YEAR, END_YEAR);

		// Starts on the solar months; updateDate switches the list per type.
		mMonthAdapter = new LunarMonthAdapter(context, 0);
		// Empty until updateDate supplies the day list for the chosen month.
		mDayAdapter = new ArrayWheelAdapter<String>(getContext(), new String[0]);

		mTypeAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		mTypeAdapter.setItemTextResource(R.id.date_text);

		mYearAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		mYearAdapter.setItemTextResource(R.id.date_text);

		mMonthAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		mMonthAdapter.setItemTextResource(R.id.date_text);

		mDayAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		mDayAdapter.setItemTextResource(R.id.date_text);

		mTypeView.setViewAdapter(mTypeAdapter);
		mTypeView.setCurrentItem(0);
		// Only scrolling listeners are registered here, so the picker recomputes when a scroll
		// ends rather than on each intermediate change.
		mTypeView.addScrollingListener(this);

		mYearView.setViewAdapter(mYearAdapter);
		mYearView.addScrollingListener(this);
		mYearView.setCyclic(true);

		mMonthView.setViewAdapter(mMonthAdapter);
		mMonthView.addScrollingListener(this);
		mMonthView.setCyclic(true);

		mDayView.setViewAdapter(mDayAdapter);
		mDayView.addScrollingListener(this);
		mDayView.setCyclic(true);
	}

	/**
	 * Type 0 is solar and any other value lunar; monthOfYear is 1-based, and a value above 12
	 * names a leap month as leap + 12. Days are clamped to the month's length, e.g. solar 1901,
	 * month 2, day 31 gives 28 days, so day 28 is selected.
	 */
	public void updateDate(int type, int year, int monthOfYear, int dayOfMonth) {
		mTypeView.setCurrentItem(type);
		mYearAdapter.setMaxValue(type == 0 ? END_YEAR : (END_YEAR - 1));
		mYearView.setCurrentItem(year - START_YEAR);

		// A value of 0 or less makes showLunarMonth use the plain twelve-entry list.
		int leap_month = LunarCalendarConvert.getLunarLeapMonth(year);
		boolean isLeapMonth = false;
		// A month above 12 counts as leap only for the lunar type and this year's leap month.
		// Otherwise it becomes the same month of this year.
		if (monthOfYear > 12) {
			if (type != 0 && monthOfYear - 12 == leap_month) {
				isLeapMonth = true;
			} else {
				monthOfYear -= 12;
			}
		}
		int maxDays;
		if (type == 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear - 1);
			// Day 1 is set so that today's day (e.g. 31) cannot push the date into the next month
			// before the maximum is read.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			mMonthAdapter.showCalendarMonth();
		} else {
			mMonthAdapter.showLunarMonth(leap_month);
			maxDays = LunarCalendarConvert.getLunarMonthDays(year, isLeapMonth ? (leap_month + 12) : monthOfYear - 1);
		}
		// getPosition finds the entry with a matching month number, so a leap month (e.g. 16 when
		// the leap month is 4) lands on the inserted entry; an unmatched number falls back to
		// position 0.
		mMonthView.setCurrentItem(mMonthAdapter.getPosition(monthOfYear));

		if (dayOfMonth > maxDays) {
			dayOfMonth = maxDays;
		}
		// A maxDays of -1 leaves the previous day list in place.
		if (maxDays != -1) {
			mDayAdapter.setArrayData(getDayArray(type, maxDays));
		}
		mDayView.setCurrentItem(dayOfMonth - 1);
	}

	public int getType() {
		return mTypeView.getCurrentItem();
	}

	public int getYear() {
		return mYearView.getCurrentItem() + START_YEAR;
	}

	/**
	 * Returns the position + 1, not the stored month number; in a lunar year with a leap month,
	 * positions from the leap entry on read one higher than the lunar month.
	 */
	public int getMonthOfYear() {
		return mMonthView.getCurrentItem() + 1;
	}

	public int getDayOfMonth() {
		return mDayView.getCurrentItem() + 1;
	}

	public void addScrollingListener(WheelView.OnWheelScrollListener listener) {
		mTypeView.addScrollingListener(listener);
		mYearView.addScrollingListener(listener);
		mMonthView.addScrollingListener(listener);
		mDayView.addScrollingListener(listener);
	}

	public void removeScrollingListener(WheelView.OnWheelScrollListener listener) {
		mTypeView.removeScrollingListener(listener);
		mYearView.removeScrollingListener(listener);
		mMonthView.removeScrollingListener(listener);
		mDayView.removeScrollingListener(listener);
	}

	public void addChangingListener(WheelView.OnWheelChangedListener listener) {
		mTypeView.addChangingListener(listener);
		mYearView.addChangingListener(listener);
		mMonthView.addChangingListener(listener);
		mDayView.addChangingListener(listener);
	}

	public void removeChangingListener(WheelView.OnWheelChangedListener listener) {
		mTypeView.removeChangingListener(listener);
		mYearView.removeChangingListener(listener);
		mMonthView.removeChangingListener(listener);
		mDayView.removeChangingListener(listener);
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

	public WheelView getTypeWheelView() {
		return mTypeView;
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
		// The month is read as the entry's stored number, not its position, so a selected leap
		// month reaches updateDate as leap + 12 and stays selected.
		int month = mMonthAdapter.getItem(mMonthView.getCurrentItem()).month;
		updateDate(mTypeView.getCurrentItem(), mYearView.getCurrentItem() + START_YEAR, month, mDayView.getCurrentItem() + 1);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Same recomputation as onScrollingFinished, for any wheel that reports changes to this
		// listener.
		int month = mMonthAdapter.getItem(mMonthView.getCurrentItem()).month;
		updateDate(mTypeView.getCurrentItem(), mYearView.getCurrentItem() + START_YEAR, month, mDayView.getCurrentItem() + 1);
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
			// Type 0 picks the solar table, anything else the plain lunar table.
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
			// Returns null for an out-of-range index or missing data.
			return index >= 0 && items != null && index < items.length ? items[index].item : null;
		}

		public void showCalendarMonth() {
			items = mCalendarMonth;
			notifyDataChangedEvent();
		}

		public void showLunarMonth(int leap_month) {
			if (leap_month > 0) {
				// Example with leap_month 4: positions 0 to 3 hold months 1 to 4, position 4 the
				// leap entry with month 16 and the fourth leap label, and positions 5 onward the
				// lunar months from 5.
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
	 * Pairs a wheel label with its month number, which updateDate and getPosition match against.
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
