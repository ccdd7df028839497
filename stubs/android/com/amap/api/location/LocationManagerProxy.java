// Stand-in for the AMap SDK's LocationManagerProxy (old API; not served in this form by any registry).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Locates through Android's LocationManager (network provider, else GPS) and names the city with
 * android.location.Geocoder. Results reach the listener on the main looper; without any fix the
 * listener gets a location whose error code is 1. A minTime of -1 asks for one result only.
 */
public class LocationManagerProxy {
	private static LocationManagerProxy instance;
	private final Context context;
	private final LocationManager manager;
	private final Geocoder geocoder;
	private final Map<AMapLocationListener, LocationListener> updates = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.geocoder = new Geocoder(this.context);
	}

	/** One proxy per application. */
	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LocationManagerProxy(context);
		}
		return instance;
	}

	/** The network provider is always preferred; GPS stays the fallback when no network provider is present. */
	public void setGpsEnable(boolean enable) {
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		List<String> present = manager.getProviders(true);
		String source = null;
		if (present.contains(LocationManager.NETWORK_PROVIDER)) {
			source = LocationManager.NETWORK_PROVIDER;
		} else if (present.contains(LocationManager.GPS_PROVIDER)) {
			source = LocationManager.GPS_PROVIDER;
		}
		deliver(source == null ? null : manager.getLastKnownLocation(source), listener);
		if (source != null && minTime >= 0) {
			LocationListener update = new LocationListener() {
				public void onLocationChanged(Location location) {
					deliver(location, listener);
				}
			};
			updates.put(listener, update);
			manager.requestLocationUpdates(source, minTime, minDistance, update, Looper.getMainLooper());
		}
	}

	/** Stops the updates that requestLocationData started for this listener. */
	public void removeUpdates(AMapLocationListener listener) {
		LocationListener update = updates.remove(listener);
		if (update != null) {
			manager.removeUpdates(update);
		}
	}

	private void deliver(final Location location, final AMapLocationListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final AMapLocation result;
				if (location == null) {
					result = new AMapLocation(new Location("lbs"), null, 1);
				} else {
					result = new AMapLocation(location, city(location), 0);
				}
				main.post(new Runnable() {
					public void run() {
						listener.onLocationChanged(result);
					}
				});
			}
		}.start();
	}

	private String city(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return list == null || list.isEmpty() ? null : list.get(0).getLocality();
		} catch (IOException e) {
			return null;
		}
	}
}
