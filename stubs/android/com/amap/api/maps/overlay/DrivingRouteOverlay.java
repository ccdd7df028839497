// Stand-in for the AMap SDK's DrivingRouteOverlay (old API; not served in this form by any registry).
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

/** Draws a drive path as one line plus start and end markers. */
public class DrivingRouteOverlay {
	private final AMap map;
	private final DrivePath path;
	private final LatLonPoint start;
	private final LatLonPoint end;
	private Polyline line;
	private Marker startMarker;
	private Marker endMarker;

	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
		this.map = map;
		this.path = path;
		this.start = start;
		this.end = end;
	}

	public void addToMap() {
		PolylineOptions options = new PolylineOptions().color(getDriveColor()).width(getBuslineWidth());
		for (LatLonPoint p : path.getPoints()) {
			options.add(new LatLng(p.getLatitude(), p.getLongitude()));
		}
		line = map.addPolyline(options);
		startMarker = map.addMarker(new MarkerOptions().position(new LatLng(start.getLatitude(), start.getLongitude()))
				.icon(getStartBitmapDescriptor()));
		endMarker = map.addMarker(new MarkerOptions().position(new LatLng(end.getLatitude(), end.getLongitude()))
				.icon(getEndBitmapDescriptor()));
	}

	public void removeFromMap() {
		if (line != null) {
			line.remove();
			startMarker.remove();
			endMarker.remove();
		}
	}

	protected BitmapDescriptor getStartBitmapDescriptor() {
		return null;
	}

	protected BitmapDescriptor getEndBitmapDescriptor() {
		return null;
	}

	/** The path carries no steps here, so no step markers are drawn with it. */
	protected BitmapDescriptor getDriveBitmapDescriptor() {
		return null;
	}

	protected int getDriveColor() {
		return Color.BLUE;
	}

	protected float getBuslineWidth() {
		return 18;
	}
}
