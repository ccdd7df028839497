// Stand-in for xclcharts Axis (not served by any registry).
package org.xclcharts.renderer.axis;

import android.graphics.Paint;

/**
 * Paints and switches shared by the data and category axes.
 */
public class Axis {

	private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tickMarksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int tickLabelMargin = 10;
	private boolean tickMarksVisible = true;
	private boolean labelsVisible = true;

	public Axis() {
		tickLabelPaint.setTextSize(18);
	}

	public Paint getAxisPaint() {
		return axisPaint;
	}

	public Paint getTickMarksPaint() {
		return tickMarksPaint;
	}

	public Paint getTickLabelPaint() {
		return tickLabelPaint;
	}

	public void setTickLabelMargin(int margin) {
		tickLabelMargin = margin;
	}

	public int getTickLabelMargin() {
		return tickLabelMargin;
	}

	public void hideTickMarks() {
		tickMarksVisible = false;
	}

	public boolean isShowTickMarks() {
		return tickMarksVisible;
	}

	public void showAxisLabels() {
		labelsVisible = true;
	}

	public boolean isShowAxisLabels() {
		return labelsVisible;
	}
}
