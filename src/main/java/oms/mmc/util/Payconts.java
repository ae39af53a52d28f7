/*
 * Holds string constants: an app id, an app key and ten numeric codes, each fourteen digits long
 * and differing only in the last two digits.
 */
package oms.mmc.util;

public class Payconts {
	public static final String APPID = "YOUR_APP_ID";
	public static final String APPKEY = "YOUR_APP_KEY";
	
	public static final String HUCODE = "30000272479203";
	public static final String NIUCODE = "30000272479202";
	public static final String TUCODE = "30000272479204";
	public static final String SHUCODE = "30000272479201";
	public static final String YANGCODE = "30000272479208";
	public static final String SHECODE = "30000272479206";
	public static final String MACODE = "30000272479207";
	public static final String LONGCODE = "30000272479205";

	public static final String HOUCODE = "30000272479209";
	
	/**
	 * This code ends in 10, while the nine above end in 01 through 09.
	 */
	public static final String OTHERCODE = "30000272479210";
}
