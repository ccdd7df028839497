/*
 * Holds shared diagnostic settings and result codes: the connection type and diagnosis mode as
 * mutable statics, plus fixed codes for inspection modes (0–3) and error or cancel outcomes
 * (10–16).
 */
package com.renvenix.golo.inspection.utils;

public class DiagConstant {
	
    public static final int IS_WIFI = 0;  
    public static final int IS_BLUETOOTH= 1; 
	
	/**
	 * Equals the phone value described for DIAG_MODE below, so it can be compared against that
	 * field.
	 */
	public final static int isMobile = 1;
	
	/**设置诊断模式 1为手机  0为PC*/
	public static int DIAG_MODE = 0;
	/**
	 * Mutable and defaults to Wi-Fi; code elsewhere is expected to set it to IS_WIFI or
	 * IS_BLUETOOTH.
	 */
	public static int WIFI_OR_BLUETOOTH = IS_WIFI;	
	
	public static final int DIAG_ALL_INSPECTION = 0;//全检模式
	
	public static final int DIAG_FAST_INSPECTION = 1;//速查模式 包括快速检测和系统检测

	public static final int DIAG_CLEAR_FAULT = 2;//清除故障码 
	
	public static final int DIAG_UPGREAD_DWONLOADBIN = 3;//bin升级
	
	/**
	 * Error and cancel codes start at 10, so they never collide with the mode values 0–3 above.
	 */
	public static final int DIAG_FAULT_ERROR = 10;  // 获取诊断报告报错
	
	public static final int DIAG_DATASTREAM_ERROR = 11; //"获取数据流报错"
	
	public static final int DIAG_ANALYSIS_ERROR = 12; //解析出错
	
	public static final int DIAG_INTERRUPT_ERROR = 13; //点击中断
	
	public static final int DIAG_USER_CANCEL = 14;//添加车辆时取消
	
	public static final int DIAG_NO_CONFIG_MSG = 15;
	
	public static final int DIAG_SERIALNO_ERROR = 16;//序列号错误

}
