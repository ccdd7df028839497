/*
 * Forwards debug, error and info messages unchanged to android.util.Log under the given tag.
 */
package com.renvenix.golo.utils.log;

import android.util.Log;

public class HLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
