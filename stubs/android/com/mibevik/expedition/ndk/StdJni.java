// Stand-in for the vendor's native StdJni (no .so available): keeps the package folder and the state code of the last device exchange.
package com.mibevik.expedition.ndk;

public class StdJni {

	private static volatile String callbackEnv;
	/** 0 = last exchange ok, -14 = no or invalid reply */
	private static volatile int stateCode;

	public void setCallbackEnv(String path) {
		callbackEnv = path;
	}

	public void setStateCode(int code) {
		stateCode = code;
	}

	static int getStateCode() {
		return stateCode;
	}
}
