// Stand-in for the AMap SDK's AMapLocationListener (old API; not served in this form by any registry).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
