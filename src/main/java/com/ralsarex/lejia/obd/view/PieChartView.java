/*
 * Draws a pie chart with the XCLCharts library. chartDataSet turns an array of ratios into PieData
 * slices inside chartData, which the chart reads as its data source, and then asks for a redraw
 * that reaches the chart through render. Every constructor binds that same list to the chart once,
 * so later updates only clear it, refill it and invalidate. onSizeChanged gives the chart its
 * drawing area, and bindChart hands the chart to the ChartView base.
 */
package com.ralsarex.lejia.obd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.PieChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.view.ChartView;

/**
 * 饼图：6 个油耗比例（怠速、低速、最佳、节能、高速、超速），第 i 块对应第 i 个比例。
 */
public class PieChartView extends ChartView {

	private static final String TAG = "PieChartView";

	/** 与 DriveTrackFragment02.colors 顺序一致 */
	private static final String[] COLORS = { "#fdb33f", "#f58a55", "#b7d026", "#2bd094", "#54c2f5", "#ff6160" };

	private PieChart chart = new PieChart();
	/**
	 * The list is bound to the chart in each constructor and is only refilled in place afterwards,
	 * so the chart always reads the current slices.
	 */
	private LinkedList<PieData> chartData = new LinkedList<PieData>();

	public PieChartView(Context context) {
		super(context);
		chart.setDataSource(chartData);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		chart.setDataSource(chartData);
	}

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		chart.setDataSource(chartData);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The chart's drawing range follows the view's own width and height each time they change.
		chart.setChartRange(w, h);
	}

	/** ratios 为占 1 的比例，按顺序生成扇区后重绘 */
	public void chartDataSet(float[] ratios) {
		// Old slices are dropped first, so each call replaces the chart rather than adding to it.
		chartData.clear();
		for (int i = 0; i < ratios.length; i++) {
			// For example, 0.256 becomes 25.6. The label reads "25%" because the int cast
			// truncates, while the slice keeps 25.6 as its size.
			double percent = ratios[i] * 100d;
			// Colours repeat after six ratios through i % COLORS.length, so a seventh ratio reuses
			// the first colour.
			chartData.add(new PieData((int) percent + "%", percent, Color.parseColor(COLORS[i % COLORS.length])));
		}
		invalidate();
	}

	/**
	 * Returns the list the chart draws from, not a copy, so changes made by the caller appear at
	 * the next invalidate.
	 */
	public List<PieData> getChartData() {
		return chartData;
	}

	public void refreshChart() {
		invalidate();
	}

	@Override
	public void render(Canvas canvas) {
		try {
			// Any exception while drawing is logged rather than thrown out of the draw pass.
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public List<XChart> bindChart() {
		List<XChart> lst = new ArrayList<XChart>();
		lst.add(chart);
		return lst;
	}
}
