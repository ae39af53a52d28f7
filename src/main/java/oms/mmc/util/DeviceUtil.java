/*
 * Reads the telephony device id. When it is absent and the caller asks for it, a random UUID is
 * returned instead; it is created once and kept in private preferences.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {

	/**
	 * 设备号(IMEI)；useStandIn为true且设备没有时，返回保存在本应用中的固定替代号
	 */
	public static String getIMEI(Context context, boolean useStandIn) {
		String imei = null;
		// Any failure, such as a SecurityException without the phone permission, is logged and
		// leaves imei null.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			L.w("no device id", e);
		}
		// When useStandIn is false, the result may be null or an empty string.
		if (Util.isEmpty(imei) && useStandIn) {
			SharedPreferences sp = context.getSharedPreferences("oms_mmc_device", Context.MODE_PRIVATE);
			imei = sp.getString("imei", null);
			// The UUID is created only on the first empty lookup. Later calls return the same
			// saved value until the app's data is cleared.
			if (imei == null) {
				imei = UUID.randomUUID().toString();
				sp.edit().putString("imei", imei).commit();
			}
		}
		return imei;
	}
}
