/*
 * Converts between compact date-time strings, display strings, Calendar and Date values. Each
 * method builds its own SimpleDateFormat on every call, using the default locale and time zone, so
 * no formatter is shared between threads. The parsing methods return an empty string when the
 * input cannot be parsed, and several of them also return it for null. yyyy_MM_ddToDate returns
 * null instead, and yyyy_MM_ddToyyyyMMdd turns that null into an empty string.
 */
package com.ralsarex.lejia.obd.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IDateFormat {

	public static String dateFormat() 
	{
		// The current moment is formatted as year, month and day with no separators, which gives
		// eight digits.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String createtime = formatter.format(curDate);
		return createtime;
	}
	
	
	public static String yyyyMMddhhmmssToyyyy_MM_dd(String s) {
		if (s==null) {
			return "";
		}
		
		// Only the year, month and day of the parsed value reach the output, so the time digits
		// only need to parse.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
		Date date = new Date();
		try {
			date = formatter.parse(s);
		} catch (ParseException e) {
			return "";
		}

		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String result = f.format(date);
		return result;
	}

	public static String yyyyMMddhhmmssToyyyy_MM_dd_hh_mm_ss(String s) {
		
		if (s==null) {
			return "";
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		try {
			date = formatter.parse(s);
		} catch (ParseException e) {
			return "";
		}

		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String result = f.format(date);
		return result;
	}

	public static String yyyyMMddhhmmssToyyyy_MM_dd_hh_mm(String s) {
	
		if (s==null) {
			return "";
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		try {
			date =  formatter.parse(s);
		} catch (ParseException e) {
			return "";
		}

		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String result = f.format(date);
		return result;
	}

	/**
	 * Only a ParseException is turned into an empty string here; a null input reaches parse, which
	 * throws NullPointerException.
	 */
	public static String yyyyMMddhhmmssTohh_mm_ss(String s) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = formatter.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}

		SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
		String result = f.format(date);
		return result;
	}

	public static String yyyyMMddToMM_dd(String s) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = formatter.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat f = new SimpleDateFormat("MM-dd");
		String result = f.format(date);
		return result;
	}

	public static String yyyyMMddhhmmssTohh_mm(String s) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = formatter.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}

		SimpleDateFormat f = new SimpleDateFormat("HH:mm");
		String result = f.format(date);
		return result;
	}

	public static String yyyyMMddhhmmssToMM_dd(String s) {
		return stringToMM_dd("yyyyMMddhhmmss", s);
	}

	/**
	 * Parses s with the caller's pattern and keeps only the zero-padded month and day as MM-dd; a
	 * parse failure gives an empty string.
	 */
	public static String stringToMM_dd(String pattern, String s) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		Date date = null;
		try {
			date = formatter.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat f = new SimpleDateFormat("MM-dd");
		String result = f.format(date);
		return result;
	}

	public static String CalendarToyyyy_MM_dd(Calendar date) {
		if (date==null) {
			return "";
		}
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the +1; month and day are not zero-padded, unlike
		// the output of the SimpleDateFormat methods.
		String result = year + "-" + (month + 1) + "-" + day;
		return result;
	}

	public static String CalendarToWeekMM_dd(Calendar date) {
		if (date==null) {
			return "";
		}
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);
		Calendar endDate = Calendar.getInstance();
		// Copying the time into a fresh Calendar leaves the caller's Calendar unchanged.
		endDate.setTime(date.getTime());
		// The Calendar is lenient, so a day past the month's end rolls over: day 28 of a 30-day
		// month yields day 4 of the next month, and the range spans seven days.
		endDate.set(Calendar.DAY_OF_MONTH, day + 6);
		String result = (month + 1) + "-" + day + "~"
				+ (endDate.get(Calendar.MONTH) + 1) + "-"
				+ endDate.get(Calendar.DAY_OF_MONTH);
		return result;
	}

	public static String CalendarToyyyyMMdd(Calendar date) {
		if (date==null) {
			return "";
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String result = formatter.format(date.getTime());
		return result;
	}
	
	public static String CalendarToyyyyMMdd_HHMMSSssss(Calendar date) {
		if (date==null) {
			return "";
		}
		// SSSS pads the milliseconds to four digits, so 7 ms prints as 0007.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmssSSSS");
		String result = formatter.format(date.getTime());
		return result;
	}

	/**
	 * Returns null, not an empty string, when s does not parse, after printing the stack trace.
	 */
	public static Date yyyy_MM_ddToDate(String s) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = formatter.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String yyyy_MM_ddToyyyyMMdd(String s) {
		Date date = IDateFormat.yyyy_MM_ddToDate(s);
		if (date == null) {
			return "";
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String result = formatter.format(date);
		return result;
	}
	

}
