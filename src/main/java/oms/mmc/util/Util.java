/*
 * Small string check that treats null the same as empty.
 */
package oms.mmc.util;

public class Util {

	/** null 或空串 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
