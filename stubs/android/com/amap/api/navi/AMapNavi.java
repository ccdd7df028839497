// Stand-in for the AMap SDK's AMapNavi (old API; not served in this form by any registry).
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.route.DrivePath;

import java.util.List;

/** Drive route calculation through the backend's /route; the last point of each list is used. */
public class AMapNavi {
	public static final int DrivingDefault = 0;
	public static final int GPSNaviMode = 1;
	public static final int EmulatorNaviMode = 2;
	private static AMapNavi instance;
	private AMapNaviListener listener;
	private boolean routeReady;

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		this.listener = listener;
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
		NaviLatLng start = from.get(from.size() - 1);
		NaviLatLng end = to.get(to.size() - 1);
		routeReady = false;
		ServiceSettings.get("/route", DrivePath.class, new ServiceSettings.Reply<DrivePath>() {
			public void done(DrivePath path) {
				routeReady = path != null;
				if (listener == null) {
					return;
				}
				if (routeReady) {
					listener.onCalculateRouteSuccess();
				} else {
					listener.onCalculateRouteFailure(27);
				}
			}
		}, "fromLat", start.getLatitude(), "fromLng", start.getLongitude(), "toLat", end.getLatitude(), "toLng", end.getLongitude());
		return true;
	}

	/** Starts guidance (GPSNaviMode or EmulatorNaviMode) on the calculated route; false without one. */
	public boolean startNavi(int mode) {
		if (!routeReady) {
			return false;
		}
		if (listener != null) {
			listener.onStartNavi(mode);
		}
		return true;
	}
}
