// Stand-in for xclcharts PlotLine (not served by any registry).
package org.xclcharts.renderer.line;

import android.graphics.Paint;

/**
 * Paints of one series: the connecting line and its dots.
 */
public class PlotLine {

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final PlotDot plotDot = new PlotDot();

	public Paint getLinePaint() {
		return linePaint;
	}

	public Paint getDotPaint() {
		return dotPaint;
	}

	public PlotDot getPlotDot() {
		return plotDot;
	}
}
