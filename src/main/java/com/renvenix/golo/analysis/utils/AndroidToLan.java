/*
 * Maps a country code to a diagnosis language. "CN" in any letter case gives Chinese; anything
 * else, including null, gives English.
 */
package com.renvenix.golo.analysis.utils;

/**
 * 系统国家代码转诊断语言
 */
public class AndroidToLan {

	private static final int LAN_EN = 0;
	private static final int LAN_CN = 1;

	/** 诊断文本库的语言后缀："CN" 或 "EN" */
	public static String toLan(String countryCode) {
		if ("CN".equalsIgnoreCase(countryCode)) {
			return "CN";
		}
		return "EN";
	}

	/** 传给诊断引擎的语言编号 */
	public static int languages(String countryCode) {
		// Goes through toLan, so the numeric code and the suffix always agree.
		if ("CN".equals(toLan(countryCode))) {
			return LAN_CN;
		}
		return LAN_EN;
	}
}
