// Stand-in for the AMap SDK's AMapLocException (old API; not served in this form by any registry).
package com.amap.api.location;

/** Error of a location attempt; code 0 means the location succeeded. */
public class AMapLocException extends Exception {
	private final int errorCode;

	AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
