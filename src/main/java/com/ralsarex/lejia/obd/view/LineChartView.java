/*
 * Line chart view built on the XCLCharts LineChart. The constructors fill six month labels and
 * apply the padding, grid and axis styling. Callers then supply values through
 * chartDataSet(float[]), which replaces the plotted line, rescales the Y axis and redraws. Drawing
 * goes through render, and bindChart hands the single chart to the ChartView base class. Every
 * touch event is consumed by onTouchEvent.
 */
package com.ralsarex.lejia.obd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.view.ChartView;

/**
 * 折线图
 */
public class LineChartView extends ChartView {

	private String TAG = "LineChart01View";

	private LineChart chart = new LineChart();
	private LinkedList<String> labels = new LinkedList<String>();
	private LinkedList<LineData> chartData = new LinkedList<LineData>();
	private Paint mPaintTooltips = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Colour used for lines built by the chartDataSet methods. Changing it affects only lines
	 * built afterwards.
	 */
	private int mlinecolor = Color.rgb(234, 83, 71);

	public LineChartView(Context context) {
		super(context);
		initView();
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public int getLinecolor() {
		return mlinecolor;
	}

	public void setLinecolor(int linecolor) {
		mlinecolor = linecolor;
	}

	/**
	 * The labels must be filled before chartRender passes them to the chart.
	 */
	private void initView() {

		chartLabels();
		chartRender();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The chart's drawing range follows the view's size, so it is reset on every resize.
		super.onSizeChanged(w, h, oldw, oldh);
		// 图所占范围大小
		chart.setChartRange(w, h);
	}

	private void chartRender() {
		// Any exception during setup is only logged, which can leave the chart partly styled.
		try {
			// 设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
			chart.setPadding(100, 10, 0, 60);
			// 标签集合
			chart.setCategories(labels);
			// 数据集合
			chart.setDataSource(chartData);
			// 数据轴最大值
			chart.getDataAxis().setAxisMax(150);
			// 数据轴刻度间隔值
			chart.getDataAxis().setAxisSteps(15);
			// 打开横向网格显示
			chart.getPlotGrid().showHorizontalLines();

			// 横网线为虚线
			chart.getPlotGrid().setHorizontalLineStyle(XEnum.LineStyle.DASH);
			chart.getPlotGrid().getHorizontalLinePaint().setColor(Color.GRAY);
			chart.setTranslateXY(0, -50);

			// 将Y轴放置左边
			chart.setDataAxisLocation(XEnum.AxisLocation.LEFT);

			chart.getDataAxis().setTickLabelMargin(10);
			chart.getDataAxis().getTickMarksPaint().setColor(Color.GRAY);
			chart.getDataAxis().getAxisPaint().setColor(Color.GRAY);

			chart.getDataAxis().getTickLabelPaint().setColor(Color.GRAY);
			chart.getDataAxis().getTickLabelPaint().setTextSize(24);
			chart.getDataAxis().showAxisLabels();

			chart.getDataAxis().setLabelFormatter(
					new IFormatterTextCallBack() {
						@Override
						public String textFormatter(String value) {
							// Axis tick values arrive as text and are shown as whole numbers. For
							// example, "12.0" is shown as "12".
							Double tmp = Double.parseDouble(value);
							DecimalFormat df = new DecimalFormat("#0");
							return df.format(tmp);
						}
					});

			chart.setCategoryAxisLocation(XEnum.AxisLocation.BOTTOM);

			chart.getCategoryAxis().hideTickMarks();

			chart.getCategoryAxis().getTickLabelPaint().setColor(Color.GRAY);
			chart.getCategoryAxis().getTickLabelPaint().setStrokeWidth(20);
			chart.getCategoryAxis().getTickLabelPaint().setTextSize(30);
			chart.getCategoryAxis().setTickLabelMargin(24);

			chart.getCategoryAxis().getAxisPaint().setColor(Color.GRAY);

			// Once the six labels are in place, the remaining calls only style the chart and do
			// not add data.
			chart.setXCoordFirstTickmarksBegin(true);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	public void setCategoryAxisTextSize(int size) {
		chart.getCategoryAxis().getTickLabelPaint().setTextSize(size);
	}

	/* 通过该方法可设定 图表的标签 */
	public void chartLabels(LinkedList<String> labels) {
		chart.setCategories(labels);
	}

	/* 通过该方法可设定 图表所有的数据 */
	public void chartDataSet(float[] datas) {
		LinkedList<Double> dataSeries2 = new LinkedList<Double>();
		// Clearing first means each call shows only the newly given series.
		chartData.clear();
		// maxValue starts at 0, so negative values never raise it.
		double maxValue = 0;
		for (int i = 0; i < datas.length; i++) {
			// US symbols make the decimal point always '.', which parseDouble accepts. Each value
			// is rounded to one decimal; for example, 3.46f becomes 3.5.
			DecimalFormat df = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
			double tmp = Double.parseDouble(df.format(datas[i]));
			if (tmp > maxValue) {
				maxValue = tmp;
			}
			dataSeries2.add(tmp);
		}

		// When every value is below 1, including an empty array, the axis is sized as if the
		// maximum were 10.
		if (maxValue < 1) {
			maxValue = 10;
		}

		// 取最大值的1.6倍,向上取整到5的倍数作为Y轴最大值
		int axisMax = (((int) (maxValue * 1.6)) / 5 + 1) * 5;
		chart.getDataAxis().setAxisMax(axisMax);
		// Integer division: an axis maximum of 70 passes 17 as the step.
		chart.getDataAxis().setAxisSteps(axisMax / 4);

		// 线1的数据集
		LineData lineData2 = new LineData("圆环", dataSeries2, getLinecolor());
		lineData2.setDotStyle(XEnum.DotStyle.RING);

		lineData2.getPlotLine().getPlotDot().setRingInnerColor(Color.WHITE);

		// 连接点
		lineData2.getPlotLine().getDotPaint().setStrokeWidth(10);

		// 加粗线条
		lineData2.getPlotLine().getLinePaint().setStrokeWidth(5);

		lineData2.setLabelVisible(true);

		chartData.add(lineData2);

		// Requests a redraw so the new series and axis appear.
		invalidate();
	}

	@SuppressWarnings("unused")
	private void chartDataSet() {
		LinkedList<Double> dataSeries2 = new LinkedList<Double>();
		dataSeries2.add(0d);
		dataSeries2.add(0d);
		dataSeries2.add(0d);
		dataSeries2.add(0d);
		dataSeries2.add(0d);
		dataSeries2.add(0d);
		dataSeries2.add(0d);

		// 线1的数据集
		LineData lineData2 = new LineData("圆环", dataSeries2, getLinecolor());
		lineData2.setDotStyle(XEnum.DotStyle.RING);
		lineData2.getPlotLine().getDotPaint().setColor(getLinecolor());

		lineData2.getPlotLine().getPlotDot().setRingInnerColor(Color.WHITE);

		// 连接点
		lineData2.getPlotLine().getDotPaint().setStrokeWidth(10);

		// 加粗线条
		lineData2.getPlotLine().getLinePaint().setStrokeWidth(5);

		lineData2.setLabelVisible(true);

		chartData.add(lineData2);
	}

	/**
	 * Six fixed category labels, "1月" through "6月".
	 */
	private void chartLabels() {
		labels.add("1月");
		labels.add("2月");
		labels.add("3月");
		labels.add("4月");
		labels.add("5月");
		labels.add("6月");
	}

	@Override
	public void render(Canvas canvas) {
		try {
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

	/**
	 * Returning true without calling super keeps the base class touch handling from running.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 消费所有触屏事件
		return true;
	}

	/**
	 * Turns a touch position into a focused point and tooltip. When item clicks are not listened
	 * to, or no point is hit, it returns early and redraws only if the dynamic line is visible.
	 */
	private void triggerClick(float x, float y) {
		// 坐标系还原位置后将触发位置通知Chart
		if (chart.getDyLineVisible()) {
			chart.getDyLine().setCurrentXY(x, y);
		}

		if (!chart.getListenItemClickStatus()) {
			if (chart.getDyLineVisible())
				invalidate();

			return;
		}

		PointPosition record = chart.getPositionRecord(x, y);

		if (null == record) {
			if (chart.getDyLineVisible())
				invalidate();

			return;
		}

		// The record's data ID picks the line in chartData, and its child ID picks the point
		// within that line.
		LineData lData = chartData.get(record.getDataID());
		Double lValue = lData.getLinePoint().get(record.getDataChildID());

		float r = record.getRadius(); // 获取点半径
		// The focus ring radius is 1.5 times the point radius. For example, r = 4 gives 6.
		chart.showFocusPointF(record.getPosition(), 0.5f * r + r); // 点中后显示的节点坐标

		chart.getFocusPaint().setStyle(Paint.Style.STROKE);
		chart.getFocusPaint().setStrokeWidth(3);

		// 设定不同的颜色.
		if (record.getDataID() >= 3)
			chart.getFocusPaint().setColor(Color.BLUE);
		else
			chart.getFocusPaint().setColor(Color.RED);

		// One red paint is shared by every tooltip line added below.
		mPaintTooltips.setColor(Color.RED);
		// 弹出浮框当前X,Y位置
		chart.getToolTip().setCurrentXY(record.getPosition().x,
				record.getPosition().y);

		// 添加提示行
		chart.getToolTip().addToolTip(" Key:" + lData.getLineKey(),
				mPaintTooltips);
		chart.getToolTip().addToolTip(" Label:" + lData.getLabel(),
				mPaintTooltips);
		chart.getToolTip().addToolTip(
				" Current Value:" + Double.toString(lValue), mPaintTooltips);

		// 取得所有数据集在选中时的对应X轴的数值
		int cid = record.getDataChildID();
		// For each line that has a point at the same position, adds that line's value at it as a
		// further tooltip line.
		for (LineData data : chartData) {
			// 检查子类数据是否有这个ID点
			if (cid < data.getLinePoint().size()) {
				String xLabels = Double.toString(data.getLinePoint().get(cid));
				chart.getToolTip().addToolTip(
						"Line:" + data.getLabel() + "," + xLabels,
						mPaintTooltips);
			}
		}

		invalidate();
	}
}
