/*
 * Horizontal LinearLayout that gives each added item an equal share of the width.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 页面底部按钮栏，按钮并排等宽
 */
public class MMCBottomBarView extends LinearLayout {

	public MMCBottomBarView(Context context) {
		super(context);
	}

	public MMCBottomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addBottomBarItem(View item) {
		// Width 0 with weight 1 splits the space evenly. For example, three items in a 900 px bar
		// with no padding get 300 px each.
		addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}
}
