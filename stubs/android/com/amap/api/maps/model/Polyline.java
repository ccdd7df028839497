// Stand-in for the AMap SDK's Polyline (old API; not served in this form by any registry).
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
	private final List<Polyline> owner;
	private final PolylineOptions options;

	public Polyline(List<Polyline> owner, PolylineOptions options) {
		this.owner = owner;
		this.options = options;
	}

	public List<LatLng> getPoints() {
		return options.points;
	}

	public void remove() {
		owner.remove(this);
	}
}
