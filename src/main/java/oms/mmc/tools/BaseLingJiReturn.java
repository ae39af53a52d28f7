/*
 * Base for handling the back action by jumping to an installed LingJiMiaoXuan app; subclasses
 * supply onCreate, onBack and the install check. The static helpers scan the installed packages
 * and return the first one whose name is in a given list, defaulting to the three package names
 * declared here.
 */
package oms.mmc.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Iterator;
import java.util.List;

import oms.mmc.util.PackageUtil;

/**
 * 返回LingJiMiaoXuan的基类
 */
public abstract class BaseLingJiReturn {
	public static final String LINGJIMIAOXUAN_CN_PACKAGE  = "oms.mmc.fortunetelling";
	public static final String LINGJIMIAOXUAN_MM_PACKAGE  = "oms.mmc.fortunetelling_mm";
	public static final String LINGJIMIAOXUAN_GM_PACKAGE  = "oms.mmc.fortunetelling_gm1";
	private static final String LINGJIMIAOXUAN_PACKAGES[] = new String[]{LINGJIMIAOXUAN_CN_PACKAGE,LINGJIMIAOXUAN_MM_PACKAGE,LINGJIMIAOXUAN_GM_PACKAGE};
	protected final Activity mActivity;
	
	/**
	 * Package-private, so only classes in this package can extend it.
	 */
	BaseLingJiReturn(Activity activity){
		mActivity = activity;
	}
	
	public abstract void onCreate();

	/**
	 * 返回处理，返回true表示已处理
	 */
	public abstract boolean onBack();
	
	/**
	 * 是否安装了LingJiMiaoXuan
	 * @return
	 */
	public abstract boolean isInstallLingJiMiaoXuan();
	//-----------------------------helper-------------------------------
	
	/**
	 * 查询已安装的LingJiMiaoXuan包信息，未找到时返回null
	 */
	public static PackageInfo getCurrentLingJiMiaoXuanPackageInfo(Context context, String[] pakages){
		// The outer loop runs over installed packages, so when two listed packages are installed,
		// the one PackageUtil returns first wins regardless of list order. Returns null when none
		// match.
		List<PackageInfo> allPackages = PackageUtil.getAllPackageInfo(context);
		for (PackageInfo packageInfo : allPackages) {
			for (int i = 0; i< pakages.length; i++) {
				if(packageInfo.packageName.equals(pakages[i]))return packageInfo;
			}
		}
		return null;
	}
	
	public static PackageInfo getCurrentLingJiMiaoXuanPackageInfo(Context context){
		return getCurrentLingJiMiaoXuanPackageInfo(context, LINGJIMIAOXUAN_PACKAGES);
	}
}
