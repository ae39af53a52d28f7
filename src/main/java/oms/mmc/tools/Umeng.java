/*
 * Forwards analytics calls to MobclickAgent behind a lazily created singleton. The first getUmeng
 * call fixes isUseUmeng from whether MMCUtil.getMetaData returns non-null for UMENG_APPKEY;
 * contexts passed later do not change it.
 */
package oms.mmc.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.util.MMCUtil;

public class Umeng {
	static Umeng current = null;
	boolean isUseUmeng = false;
	
	public static Umeng getUmeng(Context context) {
		synchronized (Umeng.class) {
			if (current == null) {
				current = new Umeng(context);
			}
			return current;
		}
	} 
	
	Umeng(Context context) {
		isUseUmeng = getUmengAppKey(context) != null;
	}
	
	public boolean isUseUmeng() {
		return isUseUmeng;
	}
	
	/**
	 * This and the other forwarding methods do not consult isUseUmeng.
	 */
	public void onError(Context context) {
		MobclickAgent.onError(context);
	}
	
	public void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public void onPause(Context context) {
		MobclickAgent.onPause(context);
	}
    
    public void onEvent(Context context, String eventid) {
    	MobclickAgent.onEvent(context, eventid);
    }
	
	/**
	 * 获得友盟渠道
	 */
	public static String getUmengChannel(Context context) {
		return MMCUtil.getMetaData(context, "UMENG_CHANNEL");
	}
	
	/**
	 * 获得友盟appkey
	 */
	public static String getUmengAppKey(Context context) {
		return MMCUtil.getMetaData(context, "UMENG_APPKEY");
	}
	
	
}
