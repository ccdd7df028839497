/*
 * Screen-metric helpers that read the current display metrics from the context's resources.
 */
package com.ralsarex.lejia.obd.util;

import android.content.Context;

public class Density {

	/**
	 * dp 转 px
	 */
	public static int of(Context context, int dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 3 dp at density
		// 1.5 is 4.5, which becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getSceenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getSceenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
