/*
 * Converts lunar dates to Gregorian using one packed int per lunar year for 1900-2049. Month
 * lengths and the leap month are read bit by bit from that table. lundarToSolar counts the days
 * since lunar 1900 month 1 day 1 by summing whole years, whole months and a leap month when one
 * comes earlier in the year. It then adds that count to 1900-01-31. Years outside the table make
 * the public methods return 0, -1 or null instead of throwing.
 */
package oms.mmc.numerology;

import java.util.Calendar;

/**
 * 农历与阳历的转换，数据范围 1900-2049（农历1900年正月初一为阳历1900-01-31）。
 */
public class LunarCalendarConvert {

	private static final int MIN_YEAR = 1900;
	private static final int MAX_YEAR = 2049;

	/**
	 * 每年一项：低4位为闰月（0为无闰月）；第4-15位为正月到十二月的大小（第15位为正月，1为大月30天，0为小月29天）；
	 * 第16位为闰月的大小。
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0 // 2040
	};

	/**
	 * Shared range check used by every lookup, so the table index year - 1900 is always 0..149.
	 */
	private static boolean inTable(int year) {
		return year >= MIN_YEAR && year <= MAX_YEAR;
	}

	/**
	 * 农历year年闰哪个月(1-12)，没有闰月返回0
	 */
	public static int getLunarLeapMonth(int year) {
		// The leap month is the low 4 bits. The same mask is used in getLunarMonthDays.
		return inTable(year) ? LUNAR_INFO[year - MIN_YEAR] & 0xf : 0;
	}

	/**
	 * 农历year年某月的天数：month为0-11表示正月到十二月，12+闰月表示闰月；不在表内返回-1
	 */
	public static int getLunarMonthDays(int year, int month) {
		if (!inTable(year)) {
			return -1;
		}
		int info = LUNAR_INFO[year - MIN_YEAR];
		if (month >= 0 && month < 12) {
			// Month 0 tests bit 0x8000 and month 11 tests 0x8000 >> 11 = 0x10, so bits 15 down to
			// 4 cover months 1 to 12.
			return (info & (0x8000 >> month)) != 0 ? 30 : 29;
		}
		int leap = info & 0xf;
		// A leap month is only valid when the year has one and the index matches it. For example,
		// a year whose leap is 4 accepts 16, and any other value of 12 or more returns -1.
		if (leap != 0 && month == leap + 12) {
			return (info & 0x10000) != 0 ? 30 : 29;
		}
		return -1;
	}

	private static int getLunarYearDays(int year) {
		// The total is twelve regular months plus the leap month when present. It is called only
		// with in-table years, so no -1 enters the sum.
		int days = getLunarLeapMonth(year) != 0 ? getLunarMonthDays(year, getLunarLeapMonth(year) + 12) : 0;
		for (int i = 0; i < 12; i++) {
			days += getLunarMonthDays(year, i);
		}
		return days;
	}

	/**
	 * 农历转阳历：month为1-12，闰月为12+闰月；不在表内返回null
	 */
	public static Calendar lundarToSolar(int year, int month, int day) {
		if (!inTable(year)) {
			return null;
		}
		// offset is the number of days after 1900-01-31 and is built up step by step.
		int offset = 0;
		// This is linear in the year. For 2049 it sums 149 year lengths, each computed from up to
		// 13 month lookups.
		for (int y = MIN_YEAR; y < year; y++) {
			offset += getLunarYearDays(y);
		}
		int leap = getLunarLeapMonth(year);
		// Month numbers here are 1-based, unlike getLunarMonthDays. A leap month is 12 + its
		// number, the same encoding as there. For example, 16 means leap month 4.
		boolean isLeap = month > 12;
		int m = isLeap ? month - 12 : month;
		// Adds the full regular months before m. Month i (1-based) maps to index i - 1.
		for (int i = 1; i < m; i++) {
			offset += getLunarMonthDays(year, i - 1);
		}
		// A leap month follows the regular month with the same number. For month 16, months 1-3
		// are added above and regular month 4 is added here.
		if (isLeap) {
			offset += getLunarMonthDays(year, m - 1);
		} else if (leap != 0 && leap < m) {
			offset += getLunarMonthDays(year, leap + 12);
		}
		// day is not checked against the month length. A too-large day carries into the next
		// Gregorian days through add.
		offset += day - 1;

		Calendar calendar = Calendar.getInstance();
		// clear resets every field, including time of day, so the result is midnight of the date
		// in the default time zone.
		calendar.clear();
		calendar.set(1900, Calendar.JANUARY, 31);
		// Calendar.add rolls over months and years. For example, an offset of 1 gives 1900-02-01.
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return calendar;
	}
}
