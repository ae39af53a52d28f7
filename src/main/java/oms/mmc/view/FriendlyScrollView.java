/*
 * ScrollView that feeds every touch event reaching it to an optional external GestureDetector,
 * while scrolling keeps working through the normal ScrollView logic.
 */
package oms.mmc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 把触摸事件也交给外部的手势识别器（左右滑动翻页），上下拖动仍然滚动
 */
public class FriendlyScrollView extends ScrollView {
	private GestureDetector mGestureDetector;

	public FriendlyScrollView(Context context) {
		super(context);
	}

	public FriendlyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * May be called at any time. Until it is set, or after it is set to null, events are not
	 * forwarded.
	 */
	public void setGestureDetector(GestureDetector gestureDetector) {
		mGestureDetector = gestureDetector;
	}

	/**
	 * 子控件（可点击的标题行、WebView）接住的触摸不会经过本控件的OnTouchListener，
	 * 这里把它们也交给手势识别器；本控件自己处理的触摸仍由OnTouchListener转交。
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mGestureDetector != null) {
			mGestureDetector.onTouchEvent(ev);
		}
		// The detector's result is ignored and the decision to intercept is left to ScrollView. A
		// vertical drag still becomes a scroll, and children still get taps.
		return super.onInterceptTouchEvent(ev);
	}
}
