// Stand-in for the AMap SDK's LatLonPoint (old API; not served in this form by any registry).
package com.amap.api.services.core;

public class LatLonPoint {
	private double lat;
	private double lng;

	public LatLonPoint(double latitude, double longitude) {
		this.lat = latitude;
		this.lng = longitude;
	}

	public double getLatitude() {
		return lat;
	}

	public double getLongitude() {
		return lng;
	}
}
