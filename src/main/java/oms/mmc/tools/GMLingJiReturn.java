/*
 * Sends the user from a plugin app back to the hall app when Back is pressed. onKeyDown routes
 * Back to onBack, which launches only when two lookups succeed. First, getReturnActivityName must
 * find a matching activity in RETURN_PACKAGE. Second, getSortIdFromPackageName must map this app's
 * package to a sort id. The id travels as the "SortID" extra. If either lookup fails or the launch
 * throws, onBack returns false and Back stays with the activity.
 */
package oms.mmc.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import oms.mmc.util.L;
import oms.mmc.util.Util;

public class GMLingJiReturn extends BaseLingJiReturn {
	public GMLingJiReturn(Activity activity) {
		super(activity);
	}
	@Override
	public void onCreate() {
	}
	private static final String RETURN_PACKAGE = "oms.mmc.fortunetelling_gm1"; // 返回测算大厅包名
	private static final String FORTUNETELLING_NAME = "oms.mmc.fortunetelling_gmpay.";  // 测算插件包名
	/**
	 * Prefix table, checked in row order: a running package that starts with a row's first column
	 * gets the number in its second column.
	 */
	private static final String[][] LINGJI_FORTUNETELLING_PACKAGE = {
		// 包名，插件参数
		{FORTUNETELLING_NAME+"hexagramssign", "1"},
		{FORTUNETELLING_NAME+"loverspair", "2"},// 情侣配对
		{FORTUNETELLING_NAME+"mentaltest", "3"},// 性格解密
		{FORTUNETELLING_NAME+"fate", "5"},
		{FORTUNETELLING_NAME+"tarot", "6"},// 塔罗牌
		{FORTUNETELLING_NAME+"measuringtools", "7"},
		{FORTUNETELLING_NAME+"constellation", "8"},
	};
	
	/**
	 * Exact-match table, consulted only when no prefix row matched; for example
	 * oms.mmc.independent_gm.zhougong yields sort id 7.
	 */
	private static final String[][] PLUG_SPECIAL_PACKAGE = {
		{"oms.mmc.fortunetelling.gmpay.lingdongziwei2", "5"},
		{"oms.mmc.fortunetelling.gmpay.bazihehun", "2"},
		{"oms.mmc.fortunetelling.measuringtools.gmpay.nametest", "7"},
		{"oms.mmc.fortunetelling.gmpay.fu", "5"},
		{"oms.mmc.independent_gm.zhougong", "7"},
		{"oms.mmc.fortunetelling.gmpay.almanac2", "5"},
	};
	
	@Override
	@SuppressLint("NewApi")
	public boolean onBack() {

		// Stays false unless startActivity returns without throwing, so the caller's Back handling
		// falls through on any failure.
		boolean bl = false;
		String returnActivityName = getReturnActivityName();
		if (! Util.isEmpty(returnActivityName)) {
			int sortID = getSortIdFromPackageName(mActivity.getPackageName());
			if (sortID != -1) {
				Bundle bundle = new Bundle();
				bundle.putInt("SortID", sortID);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				ComponentName cn = new ComponentName(RETURN_PACKAGE, returnActivityName);
				intent.putExtras(bundle);
				intent.setComponent(cn);
				
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK // API 11
					);
				} else {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				
				try {
					mActivity.startActivity(intent);
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
						// Zero for both animations means the switch to the hall is drawn without a
						// transition.
						mActivity.overridePendingTransition(0, 0);
					}
					bl = true;
				} catch (Exception e) {
					L.w(e.getMessage(), e);
				}
			}
		}
		return bl;
	}

	private String getReturnActivityName() {
		String name = "";
		PackageInfo packageInfo = null;
		try {
			packageInfo = mActivity.getPackageManager().getPackageInfo(RETURN_PACKAGE, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			L.w(e.getMessage(), e);
		}

		if (packageInfo != null) {
			// The first activity whose class name starts with oms.mmc.fortunetelling and ends with
			// SplitCatalogue wins. Resetting name on each miss keeps the result empty when nothing
			// matches or the package lookup failed, and onBack treats empty as "cannot return".
			for (int i = 0; i < packageInfo.activities.length; i++) {
				name = packageInfo.activities[i].name;
				if (name.endsWith("SplitCatalogue") && name.startsWith("oms.mmc.fortunetelling")) {
					return name;
				}
				name = "";
			}
		}
		return name;
	}

	/**
	 * Example: oms.mmc.fortunetelling_gmpay.tarot.free starts with the tarot prefix and gives 6; a
	 * package in neither table gives -1.
	 */
	private int getSortIdFromPackageName(String packagename) {
		int sortId = -1;
		for (int i = 0; i < LINGJI_FORTUNETELLING_PACKAGE.length; i++) {
			if (packagename.startsWith(LINGJI_FORTUNETELLING_PACKAGE[i][0])) {
				sortId = Integer.parseInt(LINGJI_FORTUNETELLING_PACKAGE[i][1]);
				break;
			}
		}
		
		if (sortId == -1) {
			for (int i = 0; i < PLUG_SPECIAL_PACKAGE.length; i++) {
				if (packagename.equals(PLUG_SPECIAL_PACKAGE[i][0])) {
					sortId = Integer.parseInt(PLUG_SPECIAL_PACKAGE[i][1]);
					break;
				}
			}
		}
		return sortId;
	}
	
	
	/**
	 * Back is reported consumed only when onBack opened the hall; otherwise the activity handles it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return onBack();
		}
		return false;
	}

	@Override
	public boolean isInstallLingJiMiaoXuan() {
		return (getCurrentLingJiMiaoXuanPackageInfo(mActivity, new String[]{RETURN_PACKAGE}) != null);
	}
}
