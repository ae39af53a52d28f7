/*
 * Three wheels pick a year from 1900 to 2100, a month and a day. The day wheel is rebuilt whenever
 * the year or month wheel changes, so it only offers days that exist. The wheels hold zero-based
 * indexes, and the getters and updateDate convert between those and the year, the zero-based month
 * as in Calendar.MONTH, and the day of month.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.widget.wheel.NumericWheelAdapter;

public class WheelDatePicker extends FrameLayout {

	private static final int START_YEAR = 1900;

	private static final int END_YEAR = 2100;

	WheelView mYearView;
	WheelView mMonthView;
	WheelView mDayView;

	public WheelDatePicker(Context context) {
		super(context);
		init(context);
	}

	public WheelDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.oms_mmc_date_wheel, this);
		mYearView = (WheelView) findViewById(R.id.year);
		mMonthView = (WheelView) findViewById(R.id.month);
		mDayView = (WheelView) findViewById(R.id.day);

		mMonthView.setCyclic(true);
		mDayView.setCyclic(true);

		Calendar calendar = Calendar.getInstance();

		mYearView.setViewAdapter(new NumericWheelAdapter(getContext(),
				START_YEAR, END_YEAR));
		// Month index 0 to 11 matches Calendar.MONTH and is shown as 1 to 12.
		mMonthView.setViewAdapter(new MonthNumericAdapter(context, 1, 12));
		mYearView.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
		mMonthView.setCurrentItem(calendar.get(Calendar.MONTH));
		mYearView.addChangingListener(mOnWheelChangedListener);
		mMonthView.addChangingListener(mOnWheelChangedListener);

		// day
		updateDays(mYearView, mMonthView, mDayView);
		mDayView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
	}

	WheelView.OnWheelChangedListener mOnWheelChangedListener = new WheelView.OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			updateDays(mYearView, mMonthView, mDayView);
		}
	};

	/**
	 * Applies the date, then tells onDateChangedListener of every later change of the three wheels.
	 */
	public void init(int year, int monthOfYear, int dayOfMonth,
			WheelView.OnWheelChangedListener onDateChangedListener) {
		updateDate(year, monthOfYear, dayOfMonth);
		mYearView.addChangingListener(onDateChangedListener);
		mMonthView.addChangingListener(onDateChangedListener);
		mDayView.addChangingListener(onDateChangedListener);
	}

	/**
	 * monthOfYear is zero-based: (2024, 1, 29) selects items 124, 1 and 28.
	 */
	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		mYearView.setCurrentItem(year - START_YEAR);
		mMonthView.setCurrentItem(monthOfYear);
		mDayView.setCurrentItem(dayOfMonth - 1);
	}

	void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, START_YEAR + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// The day is set to 1 before asking for the maximum: if the 31st were kept, setting
		// February would roll over into March and report 31.
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new NumericWheelAdapter(getContext(), 1, maxDays,
				"%02d"));

		// 上一个月超过28日
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	public int getYear() {
		return mYearView.getCurrentItem() + START_YEAR;
	}

	public int getMonth() {
		// Zero-based, so 0 is January.
		return mMonthView.getCurrentItem();
	}

	public int getDayOfMonth() {
		return mDayView.getCurrentItem() + 1;
	}

	private class MonthNumericAdapter extends NumericWheelAdapter {
		public MonthNumericAdapter(Context context, int minValue, int maxValue) {
			super(context, minValue, maxValue);
		}

		@Override
		protected void configureTextView(TextView view) {
			// Appends 月 to the number the base adapter already set, so "3" becomes "3月".
			String month = view.getText().toString();
			view.setText(month + "月");
			super.configureTextView(view);
		}
	}
}
