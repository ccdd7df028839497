/*
 * Process-wide settings singleton backed by one private SharedPreferences file. getInstance loads
 * the file once, callers change the public fields directly, and saveMe writes every field back
 * together. Later getInstance calls do not reload, so the fields reflect the file only as of
 * creation or the last readMe.
 */
package com.ralsarex.lejia.obd.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsarex.lejia.obd.R;

/**
 * 应用配置（登录用户、当前车辆、接口地址），保存在 SharedPreferences 中的单例
 */
public class Configuration {

	private static final String PREFS_NAME = "obd_configuration";

	private static Configuration instance;

	private Context context;

	public String apiUrl;
	public String defaultUser;
	public String userAcc;
	public String userPwd;
	public String carId;
	public String obdNumber;
	public boolean isFirst = true;

	private Configuration(Context context) {
		// Only the application context is kept, so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized Configuration getInstance(Context context) {
		// getInstance is synchronized, so two threads calling it first at the same time still
		// create and load only one instance.
		if (instance == null) {
			instance = new Configuration(context);
			instance.readMe();
			instance.readUrl();
		} else {
			// Later calls only refresh the stored context. Fields are not reloaded, so in-memory
			// edits that have not been saved survive.
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void readMe() {
		SharedPreferences sp = prefs();
		defaultUser = sp.getString("defaultUser", null);
		userAcc = sp.getString("userAcc", null);
		userPwd = sp.getString("userPwd", null);
		carId = sp.getString("carId", null);
		obdNumber = sp.getString("obdNumber", null);
		isFirst = sp.getBoolean("isFirst", true);
	}

	/**
	 * 读取接口地址，未保存时使用 R.array.http_url 的第一项
	 */
	public void readUrl() {
		apiUrl = prefs().getString("apiUrl", null);
		if (apiUrl == null) {
			apiUrl = context.getResources().getStringArray(R.array.http_url)[0];
		}
	}

	/**
	 * Writes every field in one commit, which blocks until the file is written. A null string
	 * removes its key, so a later readMe reads null instead of a stale value. Because apiUrl is
	 * included, a URL that came from the resource default is stored from the first save onward.
	 */
	public void saveMe() {
		SharedPreferences.Editor editor = prefs().edit();
		putOrRemove(editor, "apiUrl", apiUrl);
		putOrRemove(editor, "defaultUser", defaultUser);
		putOrRemove(editor, "userAcc", userAcc);
		putOrRemove(editor, "userPwd", userPwd);
		putOrRemove(editor, "carId", carId);
		putOrRemove(editor, "obdNumber", obdNumber);
		editor.putBoolean("isFirst", isFirst);
		editor.commit();
	}

	private static void putOrRemove(SharedPreferences.Editor editor, String key, String value) {
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
	}
}
