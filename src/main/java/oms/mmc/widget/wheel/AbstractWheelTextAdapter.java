/*
 * Builds the view for each wheel item: subclasses supply the count and each item's text, and
 * getItem fills a new or reused view with it. Registered DataSetObservers are kept in a list,
 * which subclasses notify through notifyDataChangedEvent when their data changes.
 */
package oms.mmc.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的文字适配器：每一项是一个TextView，或者是setItemResource给出的布局里setItemTextResource指定的TextView
 */
public abstract class AbstractWheelTextAdapter {

	/** 没有设置布局时每一项就是一个TextView */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

	private static final int DEFAULT_TEXT_COLOR = Color.rgb(0x10, 0x10, 0x10);
	/**
	 * Passed to setTextSize(float), which takes scaled pixels.
	 */
	private static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	protected LayoutInflater inflater;

	protected int itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
	/**
	 * 0 means the item view itself is the TextView that gets the text.
	 */
	protected int itemTextResourceId;

	private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * 第index项的视图，convertView不为空时重用它
	 */
	public View getItem(int index, View convertView) {
		if (convertView == null) {
			// No parent is given to inflate, so the root's own layout params are not applied and
			// the next line sets them; resource ids are read only when a view is created, so a
			// reused view keeps the layout it was made with.
			convertView = itemResourceId == TEXT_VIEW_ITEM_RESOURCE ? new TextView(context) : inflater.inflate(itemResourceId, null);
			convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// With itemTextResourceId 0 and an item layout set, the layout's root must be a TextView
		// or this cast fails.
		TextView textView = (TextView) (itemTextResourceId == 0 ? convertView : convertView.findViewById(itemTextResourceId));
		CharSequence text = getItemText(index);
		textView.setText(text == null ? "" : text);
		if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
			// Applied on each call, reused views included, so an override of configureTextView
			// affects every item.
			configureTextView(textView);
		}
		return convertView;
	}

	/**
	 * 设置没有布局的项的文字样式
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(DEFAULT_TEXT_SIZE);
		view.setLines(1);
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		// Duplicates are kept, so an observer added twice is notified twice.
		datasetObservers.add(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}

	protected void notifyDataChangedEvent() {
		// The list is iterated directly, so an observer must not register or unregister from
		// inside onChanged.
		for (DataSetObserver observer : datasetObservers) {
			observer.onChanged();
		}
	}
}
