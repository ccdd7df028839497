// Stand-in for xclcharts PlotDot (not served by any registry).
package org.xclcharts.renderer.line;

import android.graphics.Color;

public class PlotDot {

	private int ringInnerColor = Color.WHITE;

	public void setRingInnerColor(int color) {
		ringInnerColor = color;
	}

	public int getRingInnerColor() {
		return ringInnerColor;
	}
}
