/*
 * Logging wrapper that drops every message while isDebug is false. The one-argument error method
 * uses a fixed tag.
 */
package com.ralsarex.lejia.obd.util;

import android.util.Log;

/**
 * 日志工具
 */
public class L {

	public static boolean isDebug = true;
	private static final String TAG = "HJOBD";

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.
		if (isDebug)
			Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (isDebug)
			Log.d(tag, String.valueOf(msg));
	}
}
