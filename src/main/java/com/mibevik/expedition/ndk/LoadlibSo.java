/*
 * Loads six native libraries by name in a fixed order, from DIAG to LICENSE. Each load sits in its
 * own try, so a missing library is logged and the remaining ones are still tried. No
 * UnsatisfiedLinkError leaves the method, and the caller is not told which loads failed.
 */
package com.mibevik.expedition.ndk;

import com.renvenix.golo.utils.log.LogUtils;

public class LoadlibSo {

	public static void loadLibsNotDemoRemote() {
		
		try {
			LogUtils.e("---------> 加载 DIAG.");
			System.loadLibrary("DIAG");
			LogUtils.e("---------> 加载 DIAG success.");
		} catch (UnsatisfiedLinkError e) {
			LogUtils.e("---------> 加载 DIAG 失败.");
		}
		
		try {
			LogUtils.e("---------> 加载 COMM_ABSTRACT_LAYER.");
			System.loadLibrary("COMM_ABSTRACT_LAYER");
			LogUtils.e("---------> 加载 COMM_ABSTRACT_LAYER success.");
		} catch (UnsatisfiedLinkError e) {
			LogUtils.e("---------> 加载 COMM_ABSTRACT_LAYER 失败.");
		}

		try {
			LogUtils.e("---------> 加载 DEVICEID.");
			System.loadLibrary("DEVICEID");
			LogUtils.e("---------> 加载 DEVICEID success.");
		} catch (UnsatisfiedLinkError e) {
			LogUtils.e("---------> 加载 DEVICEID 失败.");
		}
		
		try {
			LogUtils.e("---------> 加载 STD.");
			System.loadLibrary("STD");
			LogUtils.e("---------> 加载 STD success.");
		} catch (UnsatisfiedLinkError e) {
			LogUtils.e("---------> 加载 STD 失败.");
		}
		
		try {
			LogUtils.e("---------> 加载 SearchId.");
			System.loadLibrary("SearchId");
			LogUtils.e("---------> 加载 SearchId success.");
		} catch (UnsatisfiedLinkError e) {
			LogUtils.e("---------> 加载 SearchId 失败.");
		}

		try {
			LogUtils.e("---------> 加载 LICENSE.");
			System.loadLibrary("LICENSE");
			LogUtils.e("---------> 加载 LICENSE success.");
		} catch (UnsatisfiedLinkError e) {
			LogUtils.e("---------> 加载 LICENSE 失败.");
		}
	}
}
