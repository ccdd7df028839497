// Stand-in for the AMap SDK's CircleOptions (old API; not served in this form by any registry).
package com.amap.api.maps.model;

public class CircleOptions {
	private LatLng center;
	private double radius;
	private int strokeColor;
	private float strokeWidth;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}
}
