/*
 * Checks the lunar calendar tables: the leap month of a year (0 when there is none), the length of
 * single months, and the conversion of a lunar date to a solar Calendar, including dates in and
 * after a leap month and at year end. The two methods number months differently: getLunarMonthDays
 * counts regular months from 0, while lundarToSolar counts them from 1. In both, a leap month is
 * given as 12 plus its month number. The year 2050 gives -1 for month lengths and null for
 * conversion, while 2049 still converts.
 */
package oms.mmc.numerology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.junit.Test;

public class LunarCalendarConvertTest {

	/**
	 * %tF formats the Calendar as year-month-day with zero padding, which makes the comparisons
	 * plain strings.
	 */
	private static String solar(int year, int month, int day) {
		Calendar c = LunarCalendarConvert.lundarToSolar(year, month, day);
		return String.format("%tF", c);
	}

	@Test
	public void leapMonthsAndMonthLengths() {
		assertEquals(4, LunarCalendarConvert.getLunarLeapMonth(2020));
		assertEquals(2, LunarCalendarConvert.getLunarLeapMonth(2023));
		assertEquals(4, LunarCalendarConvert.getLunarLeapMonth(2001));
		assertEquals(0, LunarCalendarConvert.getLunarLeapMonth(2024));
		// 2020: 四月 30 days, 闰四月 29, 五月 30; a leap index of another month has no length
		assertEquals(30, LunarCalendarConvert.getLunarMonthDays(2020, 3));
		assertEquals(29, LunarCalendarConvert.getLunarMonthDays(2020, 16));
		assertEquals(30, LunarCalendarConvert.getLunarMonthDays(2020, 4));
		assertEquals(-1, LunarCalendarConvert.getLunarMonthDays(2020, 17));
		// 1933 闰五月 30 days, 六月 29
		assertEquals(30, LunarCalendarConvert.getLunarMonthDays(1933, 17));
		assertEquals(29, LunarCalendarConvert.getLunarMonthDays(1933, 5));
		assertEquals(-1, LunarCalendarConvert.getLunarMonthDays(2050, 0));
	}

	@Test
	public void lunarToSolarAcrossLeapMonths() {
		// One-based here: month 1 day 1 is new year's day.
		assertEquals("1901-02-19", solar(1901, 1, 1));
		assertEquals("2001-01-24", solar(2001, 1, 1));
		assertEquals("2012-01-23", solar(2012, 1, 1));
		assertEquals("2020-01-25", solar(2020, 1, 1));
		assertEquals("2023-01-22", solar(2023, 1, 1));
		assertEquals("2049-02-02", solar(2049, 1, 1));
		// the leap month follows its month, and the next month comes after it
		assertEquals("2020-05-23", solar(2020, 16, 1));
		assertEquals("2020-06-21", solar(2020, 5, 1));
		assertEquals("2023-03-22", solar(2023, 14, 1));
		assertEquals("2023-04-20", solar(2023, 3, 1));
		// 除夕 2020 is the day before 2021's new year
		assertEquals("2021-02-11", solar(2020, 12, 30));
		assertNull(LunarCalendarConvert.lundarToSolar(2050, 1, 1));
	}
}
