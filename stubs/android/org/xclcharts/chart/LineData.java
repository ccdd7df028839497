// Stand-in for xclcharts LineData (not served by any registry).
package org.xclcharts.chart;

import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.line.PlotLine;

import java.util.List;

/**
 * One series of a LineChart: its key, values, colour, dot style and whether values are labelled.
 */
public class LineData {

	private final String lineKey;
	private final List<Double> linePoint;
	private final PlotLine plotLine = new PlotLine();
	private XEnum.DotStyle dotStyle;
	private boolean labelVisible;

	public LineData(String key, List<Double> linePoint, int color) {
		this.lineKey = key;
		this.linePoint = linePoint;
		plotLine.getLinePaint().setColor(color);
		plotLine.getDotPaint().setColor(color);
	}

	public String getLineKey() {
		return lineKey;
	}

	/** The series name; here the key. */
	public String getLabel() {
		return lineKey;
	}

	public List<Double> getLinePoint() {
		return linePoint;
	}

	public PlotLine getPlotLine() {
		return plotLine;
	}

	public void setDotStyle(XEnum.DotStyle style) {
		dotStyle = style;
	}

	public XEnum.DotStyle getDotStyle() {
		return dotStyle;
	}

	public void setLabelVisible(boolean visible) {
		labelVisible = visible;
	}

	public boolean getLabelVisible() {
		return labelVisible;
	}
}
