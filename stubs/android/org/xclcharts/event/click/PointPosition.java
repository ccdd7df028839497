// Stand-in for xclcharts PointPosition (not served by any registry).
package org.xclcharts.event.click;

import android.graphics.PointF;

/**
 * Where a data point was drawn: series index, point index, centre and radius.
 */
public class PointPosition {

	private final int dataID;
	private final int dataChildID;
	private final PointF position;
	private final float radius;

	public PointPosition(int dataID, int dataChildID, PointF position, float radius) {
		this.dataID = dataID;
		this.dataChildID = dataChildID;
		this.position = position;
		this.radius = radius;
	}

	public int getDataID() {
		return dataID;
	}

	public int getDataChildID() {
		return dataChildID;
	}

	public PointF getPosition() {
		return position;
	}

	public float getRadius() {
		return radius;
	}
}
