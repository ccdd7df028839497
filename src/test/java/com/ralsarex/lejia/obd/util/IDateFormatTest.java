/*
 * Checks IDateFormat's converters: input they cannot read as a date gives an empty string rather
 * than an exception, and a Calendar becomes its date digits, an underscore and zero-padded time
 * digits.
 */
package com.ralsarex.lejia.obd.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** The date texts under the trip lists, ranking labels, health records and statistics requests. */
public class IDateFormatTest {

	@Test
	public void textThatIsNoDateGivesAnEmptyText() {
		assertEquals("", IDateFormat.yyyyMMddhhmmssTohh_mm_ss("n/a"));
		assertEquals("", IDateFormat.yyyyMMddToMM_dd("n/a"));
		assertEquals("", IDateFormat.yyyyMMddhhmmssTohh_mm("n/a"));
		assertEquals("", IDateFormat.yyyyMMddhhmmssToMM_dd("n/a"));
		// A slash-separated date does not match the dashed form, so it also gives an empty string,
		// while the dashed form just loses its dashes.
		assertEquals("", IDateFormat.yyyy_MM_ddToyyyyMMdd("2026/12/17"));
		assertEquals("20261217", IDateFormat.yyyy_MM_ddToyyyyMMdd("2026-12-17"));
	}

	@Test
	public void timestampReadsHoursMinutesSecondsAndMilliseconds() {
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.DECEMBER, 17, 8, 5, 9);
		// The 42 milliseconds come out as four digits, 0042, after the hour 08, minute 05 and
		// second 09.
		c.set(Calendar.MILLISECOND, 42);
		assertEquals("20261217_0805090042", IDateFormat.CalendarToyyyyMMdd_HHMMSSssss(c));
	}
}
