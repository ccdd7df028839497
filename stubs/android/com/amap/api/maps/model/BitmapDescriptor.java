// Stand-in for the AMap SDK's BitmapDescriptor (old API; not served in this form by any registry).
package com.amap.api.maps.model;

import android.view.View;

/** Keeps the drawable resource id or the view it was made from. */
public class BitmapDescriptor {
	private final int resourceId;
	private final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	public int getResourceId() {
		return resourceId;
	}

	public View getView() {
		return view;
	}
}
