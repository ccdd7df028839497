package com.ralsarex.lejia.obd.view;

/**
 * 描述：进度条接口.
 */
public interface OnProgressBarListener {

	/**
	 * 描述：回调方法.
	 * 
	 * @param progress
	 * @param secondaryProgress
	 */
	public void onProgressChange(int progress,int secondaryProgress);

}
