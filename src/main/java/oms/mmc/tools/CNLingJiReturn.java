/*
 * On back, maps the running app's package name to a category id. It then launches SplitCatalogue
 * in the first LingJiMiaoXuan package, in list order, that starts without an exception, passing
 * the id as SortID. Only the CN and MM package names are used, both for launching and for the
 * install check.
 */
package oms.mmc.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import oms.mmc.util.L;
import oms.mmc.util.Util;

@SuppressLint("NewApi")
public class CNLingJiReturn extends BaseLingJiReturn{
	private static final String LINGJIMIAOXUAN_PACKAGES[] = new String[]{LINGJIMIAOXUAN_CN_PACKAGE,LINGJIMIAOXUAN_MM_PACKAGE};
	
	private static final String LINGJI_FORTUNETELLING_PACKAGE[] = {
		"hexagramssign",
		"loverspair",
		"mentaltest",
		"fate",
		"tarot",
		"measuringtools",
		"constellation"
	};
	// 与LINGJI_FORTUNETELLING_PACKAGE一一对应的分类id
	private static final int LINGJI_FORTUNETELLING_TYPE[] = {
		1 ,
		2 ,
		3 ,
		5 ,
		6 ,
		7 ,
		8 ,
	};
	
	public CNLingJiReturn(Activity activity) {
		super(activity);
	}

	/**
	 * Returns the id paired with the first suffix whose full prefix the package name starts with.
	 * For example, "oms.mmc.fortunetelling.tarot.x" matches index 4 and gives 6. Names that
	 * Util.isEmpty rejects, and names with no match, give -1.
	 */
	private int getSortIdFromPackageName(String packagename){
		int sortId = -1;
		if(!Util.isEmpty(packagename)){
			String base_start = "oms.mmc.fortunetelling.";
			for(int index = 0; index < LINGJI_FORTUNETELLING_TYPE.length; index++){
				String temp = base_start +LINGJI_FORTUNETELLING_PACKAGE[index];
				if(packagename.startsWith(temp)){
					return LINGJI_FORTUNETELLING_TYPE[index];
				}
			}
		}
		return sortId;
	}
	
	@Override
	public void onCreate() {
		
	}

	@Override
	public boolean onBack() {
		String currentPackagename = mActivity.getPackageName();
		int sortid = getSortIdFromPackageName(currentPackagename);
		if(sortid != -1){
			boolean isStartActivity = false;
			for (int i = 0; i < LINGJIMIAOXUAN_PACKAGES.length; i++) {
				L.d("LingJiUtil", "跳转包名:"+LINGJIMIAOXUAN_PACKAGES[i]);
				Bundle bundle = new Bundle();
				bundle.putInt("SortID", sortid);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				ComponentName cn = new ComponentName(LINGJIMIAOXUAN_PACKAGES[i], "oms.mmc.fortunetelling.SplitCatalogue");
				intent.putExtras(bundle);
				intent.setComponent(cn);
				int apiLevel = Build.VERSION.SDK_INT;
				// overridePendingTransition exists only above DONUT, so the no-animation flag and
				// the call below are both limited to those levels.
				if(apiLevel > Build.VERSION_CODES.DONUT){
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_NO_ANIMATION);
				}else{
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				// A failed start, such as when that package is not installed, is logged and the
				// next package is tried; break stops after the first success.
				try {
					mActivity.startActivity(intent);
					if(apiLevel > Build.VERSION_CODES.DONUT){
						mActivity.overridePendingTransition(0, 0);
					}
					isStartActivity = true;
					break;
				} catch (Exception e) {
					L.w(e.getMessage(), e);
				}
			}
			// True only if some start succeeded; a known sort id with no startable package still
			// returns false.
			return isStartActivity;
		}else{
			L.w("LingJiUtil", "找不到本应用的分类id,是否包名命名不正确?");
		}
		return false;
	}
	
	@Override
	public boolean isInstallLingJiMiaoXuan() {
		return getCurrentLingJiMiaoXuanPackageInfo(mActivity, LINGJIMIAOXUAN_PACKAGES) != null;
	}
	
	
	
}
