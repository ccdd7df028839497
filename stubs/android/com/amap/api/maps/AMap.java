// Stand-in for the AMap SDK's AMap (old API; not served in this form by any registry).
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps what is put on the map: markers (ids "Marker1", "Marker2", ... restarting after clear()), lines, circles, camera. */
public class AMap {
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final List<CircleOptions> circles = new ArrayList<CircleOptions>();
	private int markerCount;
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10);
	/**
	 * Click listeners are only stored here and never called, unlike AMap, which calls them on
	 * taps.
	 */
	private OnMarkerClickListener onMarkerClickListener;
	private OnMapClickListener onMapClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(polylines, options);
		polylines.add(polyline);
		return polyline;
	}

	public void addCircle(CircleOptions options) {
		circles.add(options);
	}

	public Marker addMarker(MarkerOptions options) {
		markerCount++;
		Marker marker = new Marker(this, markers, "Marker" + markerCount, options);
		markers.add(marker);
		return marker;
	}

	/** With moveToCenter the camera goes to the middle of the markers' bounding box. */
	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (MarkerOptions o : options) {
			Marker marker = addMarker(o);
			added.add(marker);
			LatLng p = marker.getPosition();
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		if (moveToCenter && !added.isEmpty()) {
			cameraPosition = new CameraPosition(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), cameraPosition.zoom);
		}
		return added;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		circles.clear();
		markerCount = 0;
	}

	public List<Marker> getMapScreenMarkers() {
		// Gives every marker added since the last clear(), whatever the camera shows; AMap gives
		// only the markers on screen.
		return new ArrayList<Marker>(markers);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return onMarkerClickListener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public OnMapClickListener getOnMapClickListener() {
		return onMapClickListener;
	}

	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		// Posted at once since nothing loads in this stub; AMap calls it when its map has loaded.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onMapLoaded();
			}
		});
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public InfoWindowAdapter getInfoWindowAdapter() {
		return infoWindowAdapter;
	}
}
