/*
 * Provides static string helpers: an emptiness test and classification of a serial number by its
 * prefix.
 */
package com.renvenix.golo.inspection.utils;

public class StringUtils {
	public static boolean isEmpty(String s) {
		// The literal text "null", in any case, is also treated as empty.
		if (s == null ||s.equalsIgnoreCase("null") || s.length() <= 0) {
			return true; 
		}
		return false;
	}
	/**
     * 通过序列号前缀判断诊断类型
     * @param serialNo 序列号
     * @return 前缀匹配时为1, 否则为0
     */
    public static int diagType(String serialNo) 
    {
    	int type = 0;
		// A null serialNo throws NullPointerException here.
		if (serialNo.startsWith("96689") || serialNo.startsWith("96749") ||
				serialNo.startsWith("96989") || serialNo.startsWith("96959"))
			type = 1;
		return type;
    }
}
