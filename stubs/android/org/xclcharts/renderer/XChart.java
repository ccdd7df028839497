// Stand-in for xclcharts XChart (not served by any registry).
package org.xclcharts.renderer;

import android.graphics.Canvas;

/**
 * Base of the charts: the drawing range, the padding that leaves room for the axes, and a
 * translation of the whole drawing.
 */
public abstract class XChart {

	protected float width;
	protected float height;
	protected float paddingLeft;
	protected float paddingTop;
	protected float paddingRight;
	protected float paddingBottom;
	protected float translateX;
	protected float translateY;

	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public void setTranslateXY(float x, float y) {
		translateX = x;
		translateY = y;
	}

	public abstract void render(Canvas canvas) throws Exception;
}
