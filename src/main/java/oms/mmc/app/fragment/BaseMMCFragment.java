/*
 * Abstract fragment that wraps a subclass's content inside a shared frame with a top bar, a bottom
 * bar and an ad view. onCreateView inflates the frame, asks getFragmentView for the content, moves
 * the content's background onto the frame's root and inserts the content into the container. It
 * then applies the stored visibility flags, calls the setup hooks and finally onInitView. The
 * request methods both store a flag and apply it to the view if it exists, so calls made before
 * onCreateView take effect once the frame is built.
 */
package oms.mmc.app.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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

/**
 * MMC系列软件Fragment的Base类。<br>
 * 页面带有最上标题，最下广告等控件。<br>
 * 
 * <pre>
 * 在onCreateView()中加载oms_mmc_base_layout.xml，
 * 然后将getFragmentView()返回的页面加入到oms_mmc_base_container_layout中
 * </pre>
 * 
 * <pre>
 * 元素组成：
 * 屏幕最上——标题         （MMCTopBarView）
 * 屏幕中——主体内容      （getFragmentView()方法）
 * 屏幕最下——广告、标注语   （MMCAdView、MMCBottomBarView）
 * </pre>
 */
@SuppressWarnings("deprecation")
public abstract class BaseMMCFragment extends BaseFragment {
	protected MMCAdView mAdView;
	protected MMCTopBarView mTopBarView;
	protected MMCBottomBarView mBottomBarView;
	protected ViewGroup mBaseContainerView;
	protected ViewGroup mContainerView;
	protected View mMainView;
	/**
	 * These defaults show the ads and the top bar and hide the bottom bar. setupView reads them,
	 * and the request methods update them.
	 */
	private boolean isShowAdsView = true;
	private boolean isShowTopView = true;
	private boolean isShowBottomView = false;
	/**
	 * Passed to MMCAdView.release in onDestroy and set only through setFirstActivity.
	 */
	private boolean isFirstActivity = false;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout parameters of the returned view are left to the
		// fragment container that receives it.
		mBaseContainerView = (ViewGroup) inflater.inflate(
				R.layout.oms_mmc_base_layout, null);
		
		// Called before the bars are looked up and before the content joins the frame. Inside
		// getFragmentView the bar fields are therefore still null, and this class's findViewById
		// cannot reach the content yet.
		mMainView = getFragmentView(inflater, container, savedInstanceState);
		mTopBarView = (MMCTopBarView) mBaseContainerView
				.findViewById(R.id.oms_mmc_bottom_mmtopbarview);
		mContainerView = (ViewGroup) mBaseContainerView
				.findViewById(R.id.oms_mmc_base_container_layout);
		mBottomBarView = (MMCBottomBarView) mBaseContainerView
				.findViewById(R.id.oms_mmc_bottom_mmbottombarview);
		mAdView = (MMCAdView) mBaseContainerView
				.findViewById(R.id.oms_mmc_bottom_mm_adview);

		// 将页面背景移到外层布局上
		Drawable bg = mMainView.getBackground();
		// The background moves to the frame root so it also spans the bars, and clearing the
		// content's own copy stops it being drawn twice. API 16 and later use setBackground; older
		// versions use setBackgroundDrawable.
		if (bg != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mBaseContainerView.findViewById(R.id.oms_mmc_base_layout)
						.setBackground(bg);
				mMainView.setBackground(null);
			} else {
				mBaseContainerView.findViewById(R.id.oms_mmc_base_layout)
						.setBackgroundDrawable(bg);
				mMainView.setBackgroundDrawable(null);
			}
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mContainerView.addView(mMainView, params);

		// Runs after the content is attached, so overrides of the setup hooks and onInitView can
		// reach every view through findViewById.
		setupView();
		
		onInitView();
		return mBaseContainerView;
	}
	
	protected void onInitView(){}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.release(getActivity(), isFirstActivity);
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
		// The top bar is used here without a null check, so the base layout must contain the top
		// bar id even when the bar is hidden.
		setupTopTitle(mTopBarView.getTopTextView());
		setupTopLeftBottom(mTopBarView.getLeftButton());
		setupTopRightBottom(mTopBarView.getRightButton());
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
				// The default back action pops the fragment back stack, which pairs with the entry
				// that BaseFragmentActivity.replaceFragment always adds.
				getFragmentManager().popBackStack();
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
		// Storing the flag lets a call made before onCreateView still apply later in setupView.
		// Until then mAdView is null, and setViewVisibility skips it.
		isShowAdsView = hasAds;
		setViewVisibility(mAdView, hasAds);
	}

	public void setFirstActivity(boolean isFirstActivity) {
		this.isFirstActivity = isFirstActivity;
	}

	public boolean isShowingAdsView() {
		return isShowAdsView;
	}

	protected ViewGroup getBottomLayout() {
		// Unlike findViewById below, this has no null guard, so it is only valid after
		// onCreateView.
		return (ViewGroup) mBaseContainerView
				.findViewById(R.id.oms_mmc_bottom_layout);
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

	public View findViewById(int viewid) {
		// Searches the whole frame, so it finds both the bars and the content. It returns null
		// before onCreateView.
		return (mBaseContainerView != null) ? mBaseContainerView
				.findViewById(viewid) : null;
	}

	public abstract View getFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);
}
