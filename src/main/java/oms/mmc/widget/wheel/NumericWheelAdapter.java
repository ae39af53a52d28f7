/*
 * Lists the integers from minValue to maxValue inclusive, so 1 to 12 gives 12 items and index 3
 * shows 4. A format string is applied through String.format, so "%02d" shows index 3 as 04.
 */
package oms.mmc.widget.wheel;

import android.content.Context;

/**
 * 数字的滚轮适配器，第index项为minValue + index
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		// Observers are told so a wheel showing this adapter picks up the new item count.
		notifyDataChangedEvent();
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}
}
