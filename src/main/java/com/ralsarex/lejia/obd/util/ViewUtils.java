/*
 * Toggles a view from string flags: "0" shows it and anything else, null included, hides it; "1"
 * stops its animation and anything else starts the given one.
 */
package com.ralsarex.lejia.obd.util;

import android.view.View;
import android.view.animation.Animation;

public class ViewUtils {

	public static void setImgVisible(String parseString,View view){
		if ("0".equals(parseString)) {
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
	}
	
	public static void setImgAnimation(String animationStatus,View view,Animation operatingAnim){
		if ("1".equals(animationStatus)) {
			view.clearAnimation();
		}else{
			view.startAnimation(operatingAnim);
		}
	}
}
