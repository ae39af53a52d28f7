/*
 * Lists the packages installed on the device through PackageManager.
 */
package oms.mmc.util;

import java.util.List;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageUtil {

	/** 已安装的所有应用 */
	public static List<PackageInfo> getAllPackageInfo(Context context) {
		// Flags 0 means the returned PackageInfo objects carry only the basic fields, with no
		// activities, permissions or signatures.
		return context.getPackageManager().getInstalledPackages(0);
	}
}
