/*
 * Base response shape that holds the status code and message as strings. Result classes such as
 * IllegalHttpBean extend it, and it implements Serializable.
 */
package com.ralsarex.lejia.obd.register.bean;

import java.io.Serializable;

/**
 * 接口通用返回：retCode（"200" 成功）、retMsg
 */
public class Return implements Serializable {

	private String retCode;
	private String retMsg;

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

}
