/*
 * Applies slide or zoom transition animations to an activity by calling overridePendingTransition
 * through reflection, and only when the platform SDK level is ECLAIR or higher. Any reflection
 * failure is printed and ignored.
 */
package com.velviria.database.util;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

import oms.mmc.independent_model.fengshui.pass.R;

public class ActivityAnima {
	/**
	 * 设置activity切换动画
	 * @param targetactivity 所要进入的activity
	 */
	public static void enter(Activity targetactivity){
		// Build.VERSION.SDK is a string, so it is parsed before being compared; call this right
		// after startActivity so the transition applies to that switch.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.ECLAIR)
		{
		try {
		Method method = Activity.class.getMethod("overridePendingTransition",
				                     new Class[]{Integer.TYPE, Integer.TYPE});
		method.invoke(targetactivity, new Object[]{Integer.valueOf(R.anim.push_left_in),
				                       Integer.valueOf(R.anim.push_left_out)});
		} catch (Exception e) {
			e.printStackTrace();
		}
		}

	}
	/**
	 * Package-private zoom variant, meant to be called right after finish or startActivity.
	 */
	static void exit(Activity baseactivity){
		if (Integer.valueOf(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.ECLAIR)
		{
		try {
		Method method = Activity.class.getMethod("overridePendingTransition",
				                     new Class[]{Integer.TYPE, Integer.TYPE});
		method.invoke(baseactivity, new Object[]{Integer.valueOf(R.anim.zoom_enter),
				                       Integer.valueOf(R.anim.zoom_exit)});
		} catch (Exception e) {
			e.printStackTrace();
		}
		}

	
		
	}
}
