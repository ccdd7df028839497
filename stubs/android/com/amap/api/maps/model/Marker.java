// Stand-in for the AMap SDK's Marker (old API; not served in this form by any registry).
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

import java.util.List;

public class Marker {
	private final AMap map;
	private final List<Marker> owner;
	private final String id;
	private LatLng position;
	private BitmapDescriptor icon;
	private View infoWindow;

	public Marker(AMap map, List<Marker> owner, String id, MarkerOptions options) {
		this.map = map;
		this.owner = owner;
		this.id = id;
		this.position = options.position;
		this.icon = options.icon;
	}

	public String getId() {
		return id;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	/** Asks the map's InfoWindowAdapter for the window view (getInfoContents if getInfoWindow gives none) and keeps it. */
	public void showInfoWindow() {
		AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
		if (adapter != null) {
			infoWindow = adapter.getInfoWindow(this);
			if (infoWindow == null) {
				infoWindow = adapter.getInfoContents(this);
			}
		}
	}

	public View getInfoWindowView() {
		return infoWindow;
	}

	public void remove() {
		owner.remove(this);
	}
}
