/*
 * Stores string settings in the private preferences file "golo_diag". Each getInstance builds a
 * new wrapper over the application context, so the context passed in is not held.
 */
package com.renvenix.golo.diag.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 诊断模块的配置存储（如选中的接头蓝牙地址 "bt_address"）
 */
public class MySharedPreferences {

	private static final String NAME = "golo_diag";
	private SharedPreferences preferences;

	private MySharedPreferences(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 每次按传入的上下文取存储，不缓存上下文 */
	public static MySharedPreferences getInstance(Context context) {
		return new MySharedPreferences(context);
	}

	public void putString(String key, String value) {
		// commit writes synchronously on the calling thread, and its success result is ignored.
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		// A key that was never stored reads as "".
		return preferences.getString(key, "");
	}
}
