// Stand-in for the AMap SDK's RegeocodeAddress (old API; not served in this form by any registry).
package com.amap.api.services.geocoder;

/** Filled from the backend's JSON {formatAddress}. */
public class RegeocodeAddress {
	private String formatAddress;

	public String getFormatAddress() {
		return formatAddress;
	}
}
