/*
 * Top bar built from the oms_mmc_top_view layout, with a title and left and right buttons exposed
 * through getters. The right button can optionally open a drop-down PopupWindow. The window wraps
 * a vertical LinearLayout that collects the items added by addTopPopupWindowItem. The window is
 * created lazily on the first click and then reused.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import oms.mmc.R;

/**
 * 页面顶部标题栏：左按钮、标题、右按钮；启用弹出菜单后右按钮打开菜单
 */
public class MMCTopBarView extends LinearLayout {
	private TextView mTopTextView;
	private Button mLeftButton;
	private Button mRightButton;
	private LinearLayout mPopupLayout;
	private PopupWindow mPopupWindow;

	public MMCTopBarView(Context context) {
		super(context);
		initView(context);
	}

	public MMCTopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Both constructors run this. The layout is inflated with this view as its root, so the ids
	 * are found among its own children.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.oms_mmc_top_view, this);
		mTopTextView = (TextView) findViewById(R.id.oms_mmc_top_title_text);
		mLeftButton = (Button) findViewById(R.id.oms_mmc_top_left_btn);
		mRightButton = (Button) findViewById(R.id.oms_mmc_top_right_btn);
		mPopupLayout = new LinearLayout(context);
		mPopupLayout.setOrientation(VERTICAL);
		// The right button starts hidden with no listener. It only appears once popups are
		// enabled.
		setEnablePopupWindows(false);
	}

	public TextView getTopTextView() {
		return mTopTextView;
	}

	public Button getLeftButton() {
		return mLeftButton;
	}

	public Button getRightButton() {
		return mRightButton;
	}

	/** 启用后显示右按钮，点击弹出 addTopPopupWindowItem 加入的项 */
	public void setEnablePopupWindows(boolean enable) {
		// This replaces any listener a caller put on getRightButton: enabling sets the popup
		// listener and disabling clears it.
		mRightButton.setVisibility(enable ? View.VISIBLE : View.GONE);
		mRightButton.setOnClickListener(enable ? new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		} : null);
	}

	/**
	 * Items go into the shared layout, so items added after the popup has first been shown still
	 * appear on the next show.
	 */
	public void addTopPopupWindowItem(View item) {
		mPopupLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void showPopupWindow() {
		// The window is built once. focusable=true together with outside-touchable lets a tap
		// elsewhere close it.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xE0202020));
			mPopupWindow.setOutsideTouchable(true);
		}
		// The menu is anchored below the right button.
		mPopupWindow.showAsDropDown(mRightButton);
	}
}
