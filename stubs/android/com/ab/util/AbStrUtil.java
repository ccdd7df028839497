// Stand-in for andbase AbStrUtil (not served by any registry).
package com.ab.util;

public class AbStrUtil {

	/** Pads a one-digit string with a leading zero: "3" gives "03". */
	public static String strFormat2(String str) {
		return str.length() < 2 ? "0" + str : str;
	}
}
