/*
 * Picks one third-party ad implementation from the app's AD_TYPE manifest meta-data and hosts it
 * in a full-width, horizontally centred container. The container's height comes from a dimension
 * resource. Both constructors build the ad at once, and release passes the host Activity's
 * teardown on to the chosen implementation.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import oms.mmc.R;
import oms.mmc.ad.views.AdView;
import oms.mmc.ad.views.AdmobView;
import oms.mmc.ad.views.AdsMogoAdView;
import oms.mmc.ad.views.JuZiView;
import oms.mmc.ad.views.MMBridgeAdView;

/**
 * AdmobView 等第三方广告共享适配器
 *
 */
public class MMCAdView extends LinearLayout {
	
	/**
	 * Stays null when ads are off, AD_TYPE is missing or unknown, or setup threw; release then
	 * does nothing.
	 */
	AdView mAdView = null;

	public MMCAdView(Context context) {
		super(context);
		initView(context);
	}

	public MMCAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	private void initView(Context context) {
		int ad_height = (int) context.getResources().getDimension(R.dimen.oms_mmc_ad_heigh);
		// A zero height switches ads off entirely: nothing is added and the view stays visible but
		// empty.
		if(ad_height!=0){
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// metaData is null when the manifest declares none; the resulting
				// NullPointerException lands in the catch below, just like a missing package, and
				// no ad is made.
				String adtype = appInfo.metaData.getString("AD_TYPE");
				if(adtype!=null && !adtype.equals("")){
					if(adtype.equals("ADMOB")){
						mAdView = new AdmobView();
					}else if(adtype.equals("MMBRIDGE")){
						mAdView = new MMBridgeAdView();
					}else if(adtype.equals("ADSMOGO")){
						mAdView = new AdsMogoAdView();
					}else if(adtype.equals("JUZI")){
						mAdView = new JuZiView();
					}
					// Only a non-empty but unrecognised AD_TYPE hides this view; a missing or
					// empty one leaves it visible and empty.
					if(mAdView==null){
						setVisibility(View.GONE);
					}else{
						//放置广告视图的容器,一个界面只加载一个平台广告
						LinearLayout layout = new LinearLayout(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ad_height);
						layout.setGravity(Gravity.CENTER_HORIZONTAL);
						mAdView.setAdView(context, layout);
						addView(layout, params);
					}
				}
			}catch (Exception e) {
			}
		}
	}
	
	/**
	 * 应该在 Activity的onDestroy()中调用
	 */
	public void release(Context context, boolean isFinish){
		if(mAdView!=null){
			mAdView.onDestroy(context, isFinish);
		}
	}
	
}
