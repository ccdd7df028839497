// Stand-in for the AMap SDK's UiSettings (old API; not served in this form by any registry).
package com.amap.api.maps;

public class UiSettings {
	private boolean scrollGestures = true;
	private boolean rotateGestures = true;
	private boolean zoomControls = true;
	private boolean zoomGestures = true;

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}
}
