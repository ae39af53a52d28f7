/*
 * Draws five adapter items stacked around a highlighted middle band and lets a vertical drag
 * change the current item. onTouchEvent passes the pixel change of each move to doScroll. doScroll
 * turns whole item heights of drag into setCurrentItem calls and keeps the rest in
 * mScrollingOffset. onDraw then paints seven slot views shifted by that offset. Slot views are
 * cached per slot in mItemViews and refilled through the adapter's getItem on every measure and
 * draw, and data changes reach the view through mDataObserver.
 */
package oms.mmc.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R;
import oms.mmc.widget.wheel.AbstractWheelTextAdapter;

/**
 * 滚轮：显示适配器中当前项及其上下各两项，上下拖动换项，松手时停在最近的一项上
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter mViewAdapter;
	private int mCurrentItem = 0;
	private boolean isCyclic = false;

	/** 拖动中当前项偏离中间的像素，向下为正 */
	private int mScrollingOffset = 0;
	/**
	 * Y of the previous touch event; each move scrolls by the difference to it, not to the down
	 * position.
	 */
	private float mLastTouchY;
	/**
	 * True from the first move of a drag until up or cancel, so scroll-started and scroll-finished
	 * each fire once per drag.
	 */
	private boolean isScrollingPerformed = false;

	/** 当前项上下各多画一项，拖动时露出 */
	private View[] mItemViews = new View[VISIBLE_ITEMS + 2];
	/**
	 * Drawn behind the middle item, one item high and across the full width including padding.
	 */
	private Drawable mCenterDrawable;

	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Item texts and count can change, so widths are measured again and the slots redrawn.
			requestLayout();
			invalidate();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setBackgroundResource(R.drawable.oms_mmc_wheel_bg);
		mCenterDrawable = context.getResources().getDrawable(R.drawable.oms_mmc_wheel_val);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		if (mViewAdapter != null) {
			mViewAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mViewAdapter = viewAdapter;
		// Views made by the previous adapter are dropped so they are not handed to the new adapter
		// as convertView.
		mItemViews = new View[VISIBLE_ITEMS + 2];
		if (mViewAdapter != null) {
			mViewAdapter.registerDataSetObserver(mDataObserver);
		}
		// Called directly so the wheel remeasures even when the new adapter is null and no
		// observer was registered.
		mDataObserver.onChanged();
	}

	private int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 超出范围的index在循环时取模，不循环时忽略；animated时也是立即换项
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps in both directions: with count 12, -1 gives 11 and 13 gives 1.
			index = (index % count + count) % count;
		}
		// Fires only on a real change; an equal index keeps the drag offset and notifies nobody.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			// Assigned before the listeners run, so getCurrentItem inside a callback already
			// returns the new index.
			mCurrentItem = index;
			mScrollingOffset = 0;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.remove(listener);
	}

	/**
	 * 第slot个显示位置(0为当前项上面第三项)对应的项，没有时为-1
	 */
	private int getSlotItem(int slot) {
		int count = getItemsCount();
		// Slot 3 is the current item: with current item 10, slot 0 is item 7 and slot 6 is item
		// 13; cyclic with 12 items and current item 1, slot 0 gives -2, wrapped to 10.
		int index = mCurrentItem + slot - VISIBLE_ITEMS / 2 - 1;
		if (isCyclic && count > 0) {
			return (index % count + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	private View getSlotView(int slot) {
		int index = getSlotItem(slot);
		if (index < 0) {
			return null;
		}
		// The view cached for this slot is passed back as convertView, so between draws only its
		// text changes.
		mItemViews[slot] = mViewAdapter.getItem(index, mItemViews[slot]);
		return mItemViews[slot];
	}

	private int getItemHeight() {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Never below 1, so doScroll's division by the item height cannot divide by zero before
		// the view has a height.
		return Math.max(1, height / VISIBLE_ITEMS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemWidth = 0;
		int itemHeight = 0;
		for (int slot = 0; slot < mItemViews.length; slot++) {
			View view = getSlotView(slot);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemWidth = Math.max(itemWidth, view.getMeasuredWidth());
				itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
			}
		}
		int width = itemWidth + getPaddingLeft() + getPaddingRight();
		// Asks for exactly five of the tallest items; the two extra slots are clipped in onDraw.
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// With item height 100 and top padding 0 the center is 250, so the band spans 200 to 300.
		int center = getPaddingTop() + itemHeight * VISIBLE_ITEMS / 2;

		mCenterDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
		mCenterDrawable.draw(canvas);

		// Continuing that example, slot 0 starts at 250 - 50 - 300 = -100, so slot 3 lands on 200,
		// inside the band; a positive offset moves every slot down.
		int top = center - itemHeight / 2 - (VISIBLE_ITEMS / 2 + 1) * itemHeight + mScrollingOffset;
		canvas.save();
		// Keeps slots 0 and 6, and any part of a slot pushed out by the offset, hidden outside the
		// padded area.
		canvas.clipRect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
		for (int slot = 0; slot < mItemViews.length; slot++) {
			View view = getSlotView(slot);
			if (view != null) {
				// Each view is remeasured to one slot's exact size, because the adapter's views
				// have no parent to lay them out.
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, itemHeight);
				canvas.save();
				canvas.translate(getPaddingLeft(), top + slot * itemHeight);
				view.draw(canvas);
				canvas.restore();
			}
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the event go on to other views; doScroll is thus never reached with
		// zero items.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastTouchY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrollingPerformed) {
				isScrollingPerformed = true;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			doScroll((int) (event.getY() - mLastTouchY));
			mLastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrollingPerformed) {
				// 停在最近的一项上
				isScrollingPerformed = false;
				// doScroll already moved to the item nearest the finger, so dropping the remainder
				// snaps that item into the band.
				mScrollingOffset = 0;
				invalidate();
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		// Consuming every event, down included, is what makes the view receive the following move
		// and up events.
		return true;
	}

	/**
	 * 拖动delta像素：偏离超过半项时换到相邻的项，剩下的偏离留在mScrollingOffset
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int offset = mScrollingOffset + delta;
		// Item height 100 and offset 160: 1.6 rounds to 2 steps, the item moves two back, since
		// dragging down shows earlier items, and 160 - 200 = -40 stays as offset.
		int steps = Math.round((float) offset / itemHeight);
		int index = mCurrentItem - steps;
		int count = getItemsCount();
		// Without wrapping the index is clamped and the steps recomputed: at item 1 the same drag
		// stops at item 0 with one step, leaving 60 px of offset; at an end the whole drag stays
		// in the offset until release.
		if (!isCyclic) {
			index = Math.max(0, Math.min(count - 1, index));
			steps = mCurrentItem - index;
		}
		// In cyclic mode an index past either end is wrapped by setCurrentItem, which also zeroes
		// the offset, so the remainder must be assigned after this call.
		setCurrentItem(index);
		mScrollingOffset = offset - steps * itemHeight;
		invalidate();
	}

	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	public interface OnWheelScrollListener {
		void onScrollingStarted(WheelView wheel);

		void onScrollingFinished(WheelView wheel);
	}
}
