// Stand-in for the AMap SDK's PoiItem (old API; not served in this form by any registry).
package com.amap.api.services.core;

/** One place of a POI search, filled from the backend's JSON. */
public class PoiItem {
	private String poiId;
	private String title;
	private String snippet;
	private String tel;
	private double lat;
	private double lng;
	private int distance;
	private String provinceName;
	private String cityName;
	private String adName;

	public String getPoiId() {
		return poiId;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getTel() {
		return tel;
	}

	public LatLonPoint getLatLonPoint() {
		return new LatLonPoint(lat, lng);
	}

	public int getDistance() {
		return distance;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAdName() {
		return adName;
	}
}
