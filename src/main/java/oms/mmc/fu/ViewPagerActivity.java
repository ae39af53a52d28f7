/*
 * Shows three swipeable pages inflated from layouts inside a ViewPager, with one dot per page in
 * the group layout. The pager reports page changes back to this activity, and onPageSelected
 * recolours the dots so that the current page's dot is yellow. A button on the last page closes
 * the activity. Each creation also commits a true flag to a private preference file.
 */
package oms.mmc.fu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import oms.mmc.module.fu.R;

public class ViewPagerActivity extends Activity implements ViewPager.OnPageChangeListener {
	ViewPager viewPager;
	ViewGroup rootView;
	/**
	 * One dot per page, in page order; onPageSelected indexes this array by page position, so its
	 * length must match the page list.
	 */
	ImageView[] imgViews;
	/**
	 * Used only as a loop temporary while the dots are built; imgViews keeps the references.
	 */
	ImageView imageView;
	LinearLayout groupLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view2, view3, view4;
		ArrayList<View> aViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		rootView = (ViewGroup) inflater.inflate(R.layout.fuyun_viewpager, null);
		view2 = inflater.inflate(R.layout.fuyun_jieshaotwo, null);
		view3 = inflater.inflate(R.layout.fuyun_jieshaothree, null);
		view4 = inflater.inflate(R.layout.fuyun_jieshaofour, null);
		aViews.add(view2);
		aViews.add(view3);
		aViews.add(view4);
		viewPager =  (ViewPager) rootView.findViewById(R.id.viewpager);
		groupLayout = (LinearLayout) rootView.findViewById(R.id.group);
		// Sized from the page list, so adding a page to aViews also adds a dot.
		imgViews = new ImageView[aViews.size()];
		for (int i = 0; i < imgViews.length; i++) {
			imageView = new ImageView(this);
			// Plain ViewGroup.LayoutParams take pixels, so each dot is 12 by 12 pixels with 30
			// pixels of padding on either side.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(12, 12));
			imageView.setPadding(30, 0, 30, 0);
			// Page 0 is shown first and the listener is attached only after the adapter, so no
			// selection callback colours this first dot.
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.fuyun_hot_yellow);
			} else {
				imageView.setBackgroundResource(R.drawable.fuyun_hot_white);
			}
			imgViews[i] = imageView;

			groupLayout.addView(imgViews[i]);
		}
		// Each page's key object is the page view itself, which is why isViewFromObject can
		// compare by identity.
		PagerAdapter pagerAdapter = new PagerAdapter() {

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(aViews.get(position));
			}

			@Override
			public void finishUpdate(View arg0) {

			}

			@Override
			public int getCount() {

				return aViews.size();
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(aViews.get(position), 0);
				return aViews.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {

				return view == object;
			}

			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {

			}

			@Override
			public Parcelable saveState() {

				return null;
			}

			@Override
			public void startUpdate(View arg0) {

			}

		};
		setContentView(rootView);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// Looked up in view4 rather than rootView, because the pages are not children of rootView
		// until the pager instantiates them.
		ImageButton btnTiYan = (ImageButton) view4.findViewById(R.id.btnTiYan);
		btnTiYan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ViewPagerActivity.this.finish();
			}

		});
		// Runs on every creation and does not depend on any earlier value; commit writes the flag
		// synchronously before onCreate returns.
		SharedPreferences refs = getSharedPreferences("isfirst", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = refs.edit();
		edit.putBoolean("yesorno", true);
		edit.commit();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	

	}

	@Override
	public void onPageSelected(int position) {
		
		// Exactly one dot, the one at the selected position, ends up yellow; every other dot is
		// reset to white.
		for (int i = 0; i < imgViews.length; i++) {
			if (i == position) {
				imgViews[i].setBackgroundResource(R.drawable.fuyun_hot_yellow);
			} else {
				imgViews[i].setBackgroundResource(R.drawable.fuyun_hot_white);
			}
		}

	}

	
	
}
