/*
 * Reports external storage as usable only when its state is exactly mounted, so a read-only mount
 * counts as unavailable.
 */
package com.ralsarex.lejia.obd.util;

import android.os.Environment;

public class Utils {

	/**
	 * SD卡是否可用
	 */
	public static boolean externalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
