/*
 * Holds a map Marker and a PoiItem together so both can be kept as one unit. Both fields start
 * null and change only through the setters.
 */
package com.ralsarex.lejia.obd.map.bean;

import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;

public class SurroundingGasBean {
	private Marker marker;
	private PoiItem poiItem;

	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public PoiItem getPoiItem() {
		return poiItem;
	}

	public void setPoiItem(PoiItem poiItem) {
		this.poiItem = poiItem;
	}

}
