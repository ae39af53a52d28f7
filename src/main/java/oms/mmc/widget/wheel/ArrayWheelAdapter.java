/*
 * Shows each array element through toString, and a null array counts as zero items; setArrayData
 * notifies observers so an attached wheel remeasures and redraws.
 */
package oms.mmc.widget.wheel;

import android.content.Context;

/**
 * 数组的滚轮适配器
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	public void setArrayData(T[] items) {
		this.items = items;
		notifyDataChangedEvent();
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (items != null && index >= 0 && index < items.length) {
			return items[index].toString();
		}
		// Null is shown as empty text by getItem.
		return null;
	}
}
