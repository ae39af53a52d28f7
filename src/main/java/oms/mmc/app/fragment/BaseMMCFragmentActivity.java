/*
 * Activity counterpart of BaseMMCFragment: each setContentView call is redirected so the given
 * layout sits inside the shared frame with a top bar, a bottom bar and an ad view. The frame is
 * built and the setup hooks run during setContentView, not in onCreate. Visibility flags stored
 * earlier by the request methods are applied at that point. setTitle writes to the top bar once it
 * exists, the top bar's left button finishes the activity, and replaceFragment places fragments
 * into the frame root through the inherited transaction helper.
 */
package oms.mmc.app.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import oms.mmc.R;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

public class BaseMMCFragmentActivity extends BaseFragmentActivity {
	protected MMCAdView mAdView;
	protected MMCTopBarView mTopBarView;
	protected MMCBottomBarView mBottomBarView;
	protected ViewGroup mContainerView;
	protected View mMainView;
	private boolean isShowAdsView = true;
	private boolean isShowTopView = true;
	private boolean isShowBottomView = false;
	private boolean isFirstActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent and passed to the View overload, so both overloads end up
		// wrapped in the frame.
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		this.setContentView(view);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void setContentView(View mainView) {
		// The super call reaches the inherited int overload and does not come back to the
		// overrides here. mainView must not already have a parent, because addView below rejects a
		// view that has one.
		super.setContentView(R.layout.oms_mmc_base_layout);
		mMainView = mainView;
		mTopBarView = (MMCTopBarView) findViewById(R.id.oms_mmc_bottom_mmtopbarview);
		mContainerView = (ViewGroup) findViewById(R.id.oms_mmc_base_container_layout);
		mBottomBarView = (MMCBottomBarView) findViewById(R.id.oms_mmc_bottom_mmbottombarview);
		mAdView = (MMCAdView) findViewById(R.id.oms_mmc_bottom_mm_adview);
		// 将页面背景移到外层布局上
		Drawable bg = mMainView.getBackground();
		// The background moves to the frame root so it spans the bars too. API 16 and later use
		// setBackground; older versions use setBackgroundDrawable.
		if (bg != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				findViewById(R.id.oms_mmc_base_layout).setBackground(bg);
				mMainView.setBackground(null);
			} else {
				findViewById(R.id.oms_mmc_base_layout).setBackgroundDrawable(bg);
				mMainView.setBackgroundDrawable(null);
			}
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mContainerView.addView(mMainView, params);

		// Runs the setup hooks only after the content is attached, so overrides can find any view
		// of the page. It also requires the frame to hold the top bar, which setupView uses
		// without a check.
		setupView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the flag from setFirstActivity; mAdView stays null if setContentView never ran.
		if (mAdView != null) {
			mAdView.release(this, isFirstActivity);
		}
	}

	/**
	 * 对整个页面控件进行配置，设置属性等
	 */
	private void setupView() {
		setViewVisibility(mAdView, isShowAdsView);
		setViewVisibility(mTopBarView, isShowTopView);
		setViewVisibility(mBottomBarView, isShowBottomView);
		setupTopBarView(mTopBarView);
		setupBottomBarView(mBottomBarView);
		setupTopTitle(mTopBarView.getTopTextView());
		setupTopLeftBottom(mTopBarView.getLeftButton());
		setupTopRightBottom(mTopBarView.getRightButton());
	}

	@Override
	public void setTitle(CharSequence title) {
		// Before setContentView the top bar is null, so the text goes to the window title instead.
		if (mTopBarView != null) {
			mTopBarView.getTopTextView().setText(title);
		} else {
			super.setTitle(title);
		}
	}

	@Override
	public void setTitle(int titleId) {
		if (mTopBarView != null) {
			mTopBarView.getTopTextView().setText(titleId);
		} else {
			super.setTitle(titleId);
		}
	}

	/**
	 * 配置顶部标题，子类代替这个方法
	 */
	protected void setupTopTitle(TextView textview) {
	}

	protected void setupTopLeftBottom(Button button) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The default back action closes the whole activity, unlike the fragment version,
				// which pops the back stack.
				BaseMMCFragmentActivity.this.finish();
			}
		});
	}

	protected void setupTopRightBottom(Button button) {
	}

	/**
	 * 配置底部，子类代替这个方法加入自己的东西
	 */
	protected void setupBottomBarView(MMCBottomBarView bottombarView) {
	}

	/**
	 * 配置顶部，子类代替这个方法加入自己的东西
	 */
	protected void setupTopBarView(MMCTopBarView topbarview) {

	}

	/**
	 * 对一个View控件设置显示或隐藏
	 * 
	 * @param view
	 * @param isShow
	 */
	private void setViewVisibility(View view, boolean isShow) {
		if (view != null) {
			view.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 控制广告显示或是隐藏
	 */
	public void requestAds(boolean hasAds) {
		// Storing the flag lets a call made before setContentView still apply later in setupView,
		// because mAdView is null until then.
		isShowAdsView = hasAds;
		setViewVisibility(mAdView, hasAds);
	}

	public void setFirstActivity(boolean isFirstActivity) {
		this.isFirstActivity = isFirstActivity;
	}

	public boolean isShowingAdsView() {
		return isShowAdsView;
	}

	/**
	 * 获得底部Layout
	 * 
	 * @return
	 */
	protected ViewGroup getBottomLayout() {
		// Searches the activity's content, so it returns null before setContentView has built the
		// frame.
		return (ViewGroup) findViewById(R.id.oms_mmc_bottom_layout);
	}

	public void requestTopView(boolean hasTop) {
		isShowTopView = hasTop;
		setViewVisibility(mTopBarView, hasTop);
	}

	public void requestBottomView(boolean hasBottom) {
		isShowBottomView = hasBottom;
		setViewVisibility(mBottomBarView, hasBottom);
	}

	protected MMCTopBarView getTopBarView() {
		return mTopBarView;
	}

	protected MMCBottomBarView getBottomBarView() {
		return mBottomBarView;
	}
	
	/**
	 * 在oms_mmc_base_layout布局中替换Fragment
	 * @param fragment 
	 */
	public void replaceFragment(Fragment fragment) {
		// Uses the open transition and an unnamed back-stack entry.
		this.replaceFragment(fragment,
				FragmentTransaction.TRANSIT_FRAGMENT_OPEN, null);
	}

	/**
	 * Works only after setContentView has built the frame, because the container id belongs to the
	 * base layout. transition and backstack go straight to the inherited helper, which always adds
	 * a back-stack entry.
	 */
	public void replaceFragment(Fragment fragment,
			int transition, String backstack) {
		// The fragment covers the whole base frame, including the bars, not just the content
		// container (the frame's root is a FrameLayout).
		replaceFragment(R.id.oms_mmc_base_layout, fragment,
				transition, backstack);
	}
}
