package com.ralsarex.lejia.obd.view;

/**
 * 回调接口
 */
public interface DialogCallBack {

	/**
	 * 回调方法
	 * 
	 * @param id
	 */
	public void doCallBack(int id);

}
