/*
 * Customizes the AMap driving-route overlay for one DrivePath between two points. The base overlay
 * draws the route, and these overrides give it the start and end marker images, the image for each
 * step, and the line colour and width. Which step image it uses depends on a flag fixed at
 * construction.
 */
package com.ralsarex.lejia.obd.map.bean;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.ralsarex.lejia.obd.R;

public class DriverRoutesDisplay extends DrivingRouteOverlay {

	/**
	 * Set only in the constructor, so one overlay instance always uses the same step image.
	 */
	private boolean isShowProcess;

	public DriverRoutesDisplay(Context context, AMap amap,
			DrivePath drivePath, LatLonPoint latLonPoint,
			LatLonPoint latLonPoint2, boolean isShowProcess) {
		super(context, amap, drivePath, latLonPoint, latLonPoint2);
		this.isShowProcess = isShowProcess;
	}

	@Override
	protected BitmapDescriptor getEndBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.drawable.obd_hxz_health_sha_stop);
	}

	@Override
	protected BitmapDescriptor getStartBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.drawable.obd_hxz_health_sha_kai);
	}

	@Override
	protected BitmapDescriptor getDriveBitmapDescriptor() {
		BitmapDescriptor reBitmapDescriptor;
		// When the flag is false, the obd_none resource is used instead of the step icon.
		if (isShowProcess) {
			reBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.obd_safe_icon5);
		} else {
			reBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.obd_none);
		}
		return reBitmapDescriptor;
	}

	@Override
	protected int getDriveColor() {
		return Color.GREEN;
	}

	@Override
	protected float getBuslineWidth() {
		// Line width handed to the base overlay through the hook it defines.
		return 12;
	}

}
