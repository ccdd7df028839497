/*
 * Listener adapter that gives empty bodies to the four android.location callbacks of
 * AMapLocationListener. It stays abstract, so any remaining interface method is left for
 * subclasses to supply.
 */
package com.ralsarex.lejia.obd.map;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocationListener;

/**
 * 定位监听适配器，子类只需实现 onLocationChanged(AMapLocation)
 */
public abstract class AbMapLocationClass implements AMapLocationListener {

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
