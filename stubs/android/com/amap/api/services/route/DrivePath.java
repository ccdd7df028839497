// Stand-in for the AMap SDK's DrivePath (old API; not served in this form by any registry).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** A drive route as the backend's JSON gives it: {points:[{lat,lng}]} (a "distance" there is not used). */
public class DrivePath {
	private List<LatLonPoint> points;

	public List<LatLonPoint> getPoints() {
		return points;
	}
}
