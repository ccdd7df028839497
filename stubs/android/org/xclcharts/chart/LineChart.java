// Stand-in for xclcharts LineChart (not served by any registry).
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.Axis;
import org.xclcharts.renderer.axis.DataAxis;
import org.xclcharts.renderer.plot.DyLine;
import org.xclcharts.renderer.plot.PlotGrid;
import org.xclcharts.renderer.plot.ToolTip;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart with the value axis on the left (0 to axisMax) and the categories along the
 * bottom. Each series is drawn as lines between its points, with dots and optional value labels.
 */
public class LineChart extends XChart {

	private final DataAxis dataAxis = new DataAxis();
	private final Axis categoryAxis = new Axis();
	private final PlotGrid plotGrid = new PlotGrid();
	private final DyLine dyLine = new DyLine();
	private final ToolTip toolTip = new ToolTip();
	private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<PointPosition> positions = new ArrayList<PointPosition>();
	private List<String> categories = new ArrayList<String>();
	private List<LineData> dataSource = new ArrayList<LineData>();
	private XEnum.AxisLocation dataAxisLocation = XEnum.AxisLocation.LEFT;
	private XEnum.AxisLocation categoryAxisLocation = XEnum.AxisLocation.BOTTOM;
	private boolean firstTickBegin;
	private PointF focusPoint;
	private float focusRadius;

	public LineChart() {
		labelPaint.setTextSize(18);
		labelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public void setDataSource(List<LineData> dataSource) {
		this.dataSource = dataSource;
	}

	public DataAxis getDataAxis() {
		return dataAxis;
	}

	public Axis getCategoryAxis() {
		return categoryAxis;
	}

	public PlotGrid getPlotGrid() {
		return plotGrid;
	}

	/** Only LEFT is drawn. */
	public void setDataAxisLocation(XEnum.AxisLocation location) {
		dataAxisLocation = location;
	}

	/** Only BOTTOM is drawn. */
	public void setCategoryAxisLocation(XEnum.AxisLocation location) {
		categoryAxisLocation = location;
	}

	/** true puts the first category on the value axis, false centres categories in equal slots. */
	public void setXCoordFirstTickmarksBegin(boolean begin) {
		firstTickBegin = begin;
	}

	public boolean getDyLineVisible() {
		// Always false in this stub, unlike XCLCharts, where it reports whether showDyLine() has
		// turned the cross line on.
		return false;
	}

	public DyLine getDyLine() {
		return dyLine;
	}

	public boolean getListenItemClickStatus() {
		// Always false in this stub, unlike XCLCharts, where it reports whether
		// ActiveListenItemClick() has switched on click listening.
		return false;
	}

	/** The drawn point under (x, y), in view coordinates, or null. */
	public PointPosition getPositionRecord(float x, float y) {
		for (PointPosition p : positions) {
			PointF c = p.getPosition();
			float dx = x - translateX - c.x;
			float dy = y - translateY - c.y;
			if (dx * dx + dy * dy <= p.getRadius() * p.getRadius()) {
				return p;
			}
		}
		return null;
	}

	public void showFocusPointF(PointF point, float radius) {
		focusPoint = point;
		focusRadius = radius;
	}

	public Paint getFocusPaint() {
		return focusPaint;
	}

	public ToolTip getToolTip() {
		return toolTip;
	}

	private float xOf(int i, int n, float left, float right) {
		if (firstTickBegin) {
			return n > 1 ? left + (right - left) * i / (n - 1) : left;
		}
		return left + (right - left) * (i + 0.5f) / n;
	}

	@Override
	public void render(Canvas canvas) throws Exception {
		positions.clear();
		float left = paddingLeft;
		float top = paddingTop;
		float right = width - paddingRight;
		float bottom = height - paddingBottom;
		if (right <= left || bottom <= top) {
			return;
		}
		canvas.save();
		canvas.translate(translateX, translateY);
		double max = dataAxis.getAxisMax();
		double steps = dataAxis.getAxisSteps();
		if (max > 0 && steps > 0) {
			Paint grid = plotGrid.getHorizontalLinePaint();
			grid.setPathEffect(plotGrid.getHorizontalLineStyle() == XEnum.LineStyle.DASH
					? new DashPathEffect(new float[] { 8, 6 }, 0) : null);
			Paint tickLabel = dataAxis.getTickLabelPaint();
			tickLabel.setTextAlign(Paint.Align.RIGHT);
			for (int k = 0; k * steps <= max; k++) {
				double v = k * steps;
				float y = (float) (bottom - v / max * (bottom - top));
				if (plotGrid.isShowHorizontalLines() && k > 0) {
					canvas.drawLine(left, y, right, y, grid);
				}
				if (dataAxis.isShowTickMarks()) {
					canvas.drawLine(left - 6, y, left, y, dataAxis.getTickMarksPaint());
				}
				if (dataAxis.isShowAxisLabels()) {
					canvas.drawText(dataAxis.getFormatterLabel(Double.toString(v)),
							left - dataAxis.getTickLabelMargin(), y + tickLabel.getTextSize() / 3, tickLabel);
				}
			}
		}
		canvas.drawLine(left, top, left, bottom, dataAxis.getAxisPaint());
		canvas.drawLine(left, bottom, right, bottom, categoryAxis.getAxisPaint());

		int n = categories.size();
		Paint catLabel = categoryAxis.getTickLabelPaint();
		catLabel.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < n; i++) {
			float x = xOf(i, n, left, right);
			if (categoryAxis.isShowTickMarks()) {
				canvas.drawLine(x, bottom, x, bottom + 6, categoryAxis.getTickMarksPaint());
			}
			canvas.drawText(categories.get(i), x, bottom + categoryAxis.getTickLabelMargin() + catLabel.getTextSize(), catLabel);
		}

		for (int s = 0; s < dataSource.size(); s++) {
			LineData data = dataSource.get(s);
			List<Double> points = data.getLinePoint();
			int count = Math.max(n, points.size());
			Paint dotPaint = data.getPlotLine().getDotPaint();
			float r = dotPaint.getStrokeWidth() > 0 ? dotPaint.getStrokeWidth() : 8;
			PointF prev = null;
			for (int i = 0; i < points.size(); i++) {
				float y = max > 0 ? (float) (bottom - points.get(i) / max * (bottom - top)) : bottom;
				PointF p = new PointF(xOf(i, count, left, right), y);
				if (prev != null) {
					canvas.drawLine(prev.x, prev.y, p.x, p.y, data.getPlotLine().getLinePaint());
				}
				prev = p;
				positions.add(new PointPosition(s, i, p, r));
			}
			for (PointPosition pos : positions) {
				if (pos.getDataID() != s) {
					continue;
				}
				PointF p = pos.getPosition();
				canvas.drawCircle(p.x, p.y, r, dotPaint);
				if (data.getDotStyle() == XEnum.DotStyle.RING) {
					innerPaint.setColor(data.getPlotLine().getPlotDot().getRingInnerColor());
					canvas.drawCircle(p.x, p.y, r / 2, innerPaint);
				}
				if (data.getLabelVisible()) {
					labelPaint.setColor(dotPaint.getColor());
					canvas.drawText(Double.toString(points.get(pos.getDataChildID())), p.x, p.y - r - 4, labelPaint);
				}
			}
		}

		if (focusPoint != null) {
			canvas.drawCircle(focusPoint.x, focusPoint.y, focusRadius, focusPaint);
		}
		toolTip.render(canvas);
		canvas.restore();
	}
}
