// Stand-in for xclcharts PlotGrid (not served by any registry).
package org.xclcharts.renderer.plot;

import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

public class PlotGrid {

	private final Paint horizontalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean horizontalLinesVisible;
	private XEnum.LineStyle horizontalLineStyle;

	public void showHorizontalLines() {
		horizontalLinesVisible = true;
	}

	public boolean isShowHorizontalLines() {
		return horizontalLinesVisible;
	}

	public void setHorizontalLineStyle(XEnum.LineStyle style) {
		horizontalLineStyle = style;
	}

	public XEnum.LineStyle getHorizontalLineStyle() {
		return horizontalLineStyle;
	}

	public Paint getHorizontalLinePaint() {
		return horizontalLinePaint;
	}
}
