/*
 * Wraps Android logging under one fixed tag. Each method is guarded by a constant that is always
 * true; v, w and the two-argument e call Log, while d, i and one-argument e call HLog.
 */
package com.renvenix.golo.utils.log;

import android.util.Log;

public class LogUtils {
	private static final boolean isPrint = true;
	private static final String tag = "weige";
	public static void e(String msg){
		if(isPrint){
			HLog.e(tag, msg);
		}
	}
	public static void v(String msg){
		if(isPrint){
			Log.v(tag, msg);
		}
	}
	
	public static void w(String msg){
		if(isPrint){
			Log.w(tag, msg);
		}
	}
	
	public static void d(String msg){
		if(isPrint){
			HLog.d(tag, msg);
		}
	}
	
	public static void i(String msg){
		if(isPrint){
			HLog.i(tag, msg);
		}
	}
	
	public static void e(String msg,Throwable e){
		if(isPrint){
			Log.e(tag, msg,e);
		}
	}
}
