/*
 * Converts Chinese text between traditional and simplified forms through the opencc4j
 * ZhConverterUtil API.
 */
package oms.mmc.util;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * 简繁体转换
 */
public class FontConversion {

	/** 繁体转简体 */
	public static String complToSimple(String text) {
		// Passes the text straight to the library, so null handling is the library's.
		return ZhConverterUtil.toSimple(text);
	}

	/** 简体转繁体 */
	public static String simpleToCompl(String text) {
		return ZhConverterUtil.toTraditional(text);
	}
}
