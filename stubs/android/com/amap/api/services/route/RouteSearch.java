// Stand-in for the AMap SDK's RouteSearch (old API; not served in this form by any registry).
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;

import java.util.List;

/** Drive routes from the backend's /route; rCode 0 on success, 27 when the request fails. */
public class RouteSearch {
	private OnRouteSearchListener listener;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class DriveRouteQuery {
		private final FromAndTo fromAndTo;

		/**
		 * Only fromAndTo is kept: the mode, passed-by points, avoid polygons and avoid road are
		 * ignored here, while the SDK's query uses them to shape the route.
		 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		final LatLonPoint from = query.fromAndTo.from;
		final LatLonPoint to = query.fromAndTo.to;
		ServiceSettings.get("/route", DrivePath.class, new ServiceSettings.Reply<DrivePath>() {
			public void done(DrivePath path) {
				if (path == null) {
					listener.onDriveRouteSearched(null, 27);
				} else {
					listener.onDriveRouteSearched(new DriveRouteResult(from, to, path), 0);
				}
			}
		}, "fromLat", from.getLatitude(), "fromLng", from.getLongitude(), "toLat", to.getLatitude(), "toLng", to.getLongitude());
	}
}
