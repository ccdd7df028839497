/*
 * Switches an Activity screen between three mutually exclusive states: a loading animation, a
 * message panel and the main content. Each state method sets the visibility of all three views.
 * data_loading3 and data_alert must exist in the layout, while content_main is optional and is
 * skipped when absent. loadGif sets up the animated image inside the loading panel, scaled to
 * cover its view.
 */
package com.ralsarex.lejia.obd.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.ralsarex.lejia.obd.R;

public class GifUtils {

	/**
	 * Message text for callers to pass to showTips; it is not final, so any code can reassign it.
	 */
	public static  String SERVER_ERROR="服务器连接异常";

	public static  String NO_DATA="没有记录";
	public static void loadGif(Activity context){
		GifView gifView = (GifView) context.findViewById(R.id.loading_gif3);
		gifView.setGifImage(R.drawable.obd_dialog_loading);
		gifView.setGifImageType(GifView.GifImageType.COVER);
	}
	
	
	public static void showGif(Activity context){
		context.findViewById(R.id.data_loading3).setVisibility(View.VISIBLE);
		context.findViewById(R.id.data_alert).setVisibility(View.GONE);
		if (context.findViewById(R.id.content_main)!=null) {
			context.findViewById(R.id.content_main).setVisibility(View.GONE);
		}
	}
	public static void hideGifAndTips(Activity context){
		context.findViewById(R.id.data_loading3).setVisibility(View.GONE);
		context.findViewById(R.id.data_alert).setVisibility(View.GONE);
		if (context.findViewById(R.id.content_main)!=null) {
			context.findViewById(R.id.content_main).setVisibility(View.VISIBLE);
		}
	}
	
	public static void showTips(Activity context,String tips){
		context.findViewById(R.id.data_loading3).setVisibility(View.GONE);
		if (context.findViewById(R.id.content_main)!=null) {
			context.findViewById(R.id.content_main).setVisibility(View.GONE);
		}
		context.findViewById(R.id.data_alert).setVisibility(View.VISIBLE);
		// A null or blank tips string falls back to the same text as NO_DATA.
		if(StringUtils.checkIsNull(tips)){
			tips="没有记录";
		}
		TextView textView=(TextView) context.findViewById(R.id.error_text);
		textView.setText(tips);
	}
}
