// Stand-in for the AMap SDK's GeocodeSearch (old API; not served in this form by any registry).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;

/** Reverse geocoding through the backend's /regeo; rCode 0 on success, 27 when the request fails. */
public class GeocodeSearch {
	public static final String AMAP = "autonavi";
	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		LatLonPoint point = query.point;
		ServiceSettings.get("/regeo", RegeocodeAddress.class, new ServiceSettings.Reply<RegeocodeAddress>() {
			public void done(RegeocodeAddress address) {
				if (address == null) {
					listener.onRegeocodeSearched(null, 27);
				} else {
					listener.onRegeocodeSearched(new RegeocodeResult(address), 0);
				}
			}
		}, "lat", point.getLatitude(), "lng", point.getLongitude(), "radius", query.radius);
	}
}
