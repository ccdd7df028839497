/*
 * Loads a fuel driving report for one serial and shows it as summary figures, a six-slice pie
 * chart of fuel ratios and the details of one selected speed band. onCreateView caches the views
 * first and then starts the request, with the fragment itself as the Retrofit callback. success
 * fills the summary, stores the six band details in a fixed order and hands their fuel ratios to
 * the chart. Index i then means the same band in speed_range_id, colors, speedDetails and the
 * chart data, and SpeedRangeOnClick relies on that to switch the selection.
 */
package com.ralsarex.lejia.obd.drivetrack;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.drivetrack.bean.DetailsFuelDrivingReport;
import com.ralsarex.lejia.obd.drivetrack.bean.SpeedDetails;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.view.PieChartView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 百分比切换
 */
public class DriveTrackFragment02 extends Fragment implements Callback<DetailsFuelDrivingReport> {

	private PieChartView pieChartView;
	private View pmLayout;
	private RequestBuilder requestBuilder;
	private TextView dt_speed_note;
	private TextView dt_speed_range_text;
	private View view_icon;

	/**
	 * Tappable range views; position i selects chart slice i, colors[i] and speedDetails.get(i).
	 */
	private final int[] speed_range_id = new int[] { R.id.dt_speed_range1, R.id.dt_speed_range2, R.id.dt_speed_range3, R.id.dt_speed_range4,
			R.id.dt_speed_range5, R.id.dt_speed_range6 };
	private final int[] pie_chart_img = new int[] { R.drawable.obd_pie_chart01, R.drawable.obd_pie_chart02, R.drawable.obd_pie_chart03,
			R.drawable.obd_pie_chart04, R.drawable.obd_pie_chart05, R.drawable.obd_pie_chart06 };
	/**
	 * Icon colour per band, parsed with Color.parseColor when a range is tapped.
	 */
	private final String[] colors = new String[] { "#fdb33f", "#f58a55", "#b7d026", "#2bd094", "#54c2f5", "#ff6160" };
	private final String[] pie_chart_text = new String[] {};
	/**
	 * Filled in success in the order idle, low, speed, thrifty, high, over-speed, matching the
	 * fuel ratio array given to the chart.
	 */
	private ArrayList<SpeedDetails> speedDetails = new ArrayList<SpeedDetails>();
	private String serial;

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment; the arguments
	 * Bundle set by the other constructor is restored with it.
	 */
	public DriveTrackFragment02() {
	}

	/**
	 * The serial, kept in the arguments, is the key sent with the fuel report request in doNet().
	 */
	public DriveTrackFragment02(String serial) {
		Bundle args = new Bundle();
		args.putString("serial", serial);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requires arguments to have been set, as the serial constructor does; without them
		// getArguments() gives null here.
		serial = getArguments().getString("serial");
		pmLayout = inflater.inflate(R.layout.obd_drivetrack_fragment02, container, false);
		// Views must be looked up before the request starts, since success writes into
		// dt_speed_note, pieChartView and pmLayout.
		initSpeedRange(pmLayout);
		doNet();
		L.e("Fragment02 Create");
		return pmLayout;
	}

	/**
	 * One listener instance is shared by all six range views; it tells them apart by view id.
	 */
	private void initSpeedRange(View view) {
		SpeedRangeOnClick onClick = new SpeedRangeOnClick();
		view_icon = view.findViewById(R.id.dt_speed_range_icon);
		dt_speed_note = (TextView) view.findViewById(R.id.dt_speed_note);
		dt_speed_range_text = (TextView) view.findViewById(R.id.dt_speed_range_text);
		for (int i = 0; i < speed_range_id.length; i++) {
			view.findViewById(speed_range_id[i]).setOnClickListener(onClick);
		}
		pieChartView = (PieChartView) view.findViewById(R.id.dt_pie_chart_img);
	}

	/**
	 * Passing this as the callback routes the report to success and any error to failure.
	 */
	private void doNet() {
		requestBuilder = RequestBuilder.getInstance();
		TerminalHttpRequest terminalHttpRequest = RequestBuilder.getHttpRequest(TerminalHttpRequest.class);
		terminalHttpRequest.detailsFuelDrivingReport(serial, this);
	}

	@Override
	public void success(DetailsFuelDrivingReport t, Response response) {
		if (t != null) {
			try {
				setViewData(t);
				speedDetails.add(t.getIdleSDVO());
				speedDetails.add(t.getLowSDVO());
				speedDetails.add(t.getSpeedSDVO());
				speedDetails.add(t.getThriftySDVO());
				speedDetails.add(t.getHighSDVO());
				speedDetails.add(t.getOverSpeedSDVO());
				// The idle band is shown as the default selection.
				setViewData(speedDetails.get(0));
				// 0停车怠速 1低速巡航 2最佳速度 3节能惯性 4中速急加速 5高速猛减速
				float[] rate = { t.getIdleSDVO().getFuelRatio(), t.getLowSDVO().getFuelRatio(), t.getSpeedSDVO().getFuelRatio(),
						t.getThriftySDVO().getFuelRatio(), t.getHighSDVO().getFuelRatio(), t.getOverSpeedSDVO().getFuelRatio() };
				// Once the chart holds data, range taps start to take effect.
				pieChartView.chartDataSet(rate);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Nothing is shown on failure; views keep their layout values.
	 */
	@Override
	public void failure(RetrofitError error) {
	}

	/**
	 * Null band details are skipped. The ratio is shown as a truncated percent: 0.256 becomes
	 * 25.6, then 25.
	 */
	private void setViewData(SpeedDetails data) {
		if (data != null) {
			dt_speed_note.setText("(" + data.getSpeedRange() + "mk/h)");
			setTextView(String.valueOf(data.getCurrentConsumption()), R.id.dt_speed_currentConsumption, pmLayout);
			setTextView(String.valueOf(data.getTotalFuelConsumption()), R.id.dt_speed_totalFuelConsumption, pmLayout);
			setTextView(String.valueOf((int)(data.getFuelRatio() * 100)), R.id.dt_speed_fuelRatio, pmLayout);
		}
	}

	/**
	 * No null check; success only calls it with a non-null report.
	 */
	private void setViewData(DetailsFuelDrivingReport data) {
		setTextView(String.valueOf(data.getMpgscore()), R.id.dt2_detail_tv_Point, pmLayout);
		setTextView(String.valueOf(data.getSharpSpeedup()), R.id.dt_speed_sharpSpeedup, pmLayout);
		setTextView(String.valueOf(data.getSharpSlow()), R.id.dt_speed_sharpSlow, pmLayout);
		setTextView(String.valueOf(data.getTotalOil()), R.id.dt_speed_totalOil, pmLayout);
		setTextView(String.valueOf(data.getIdleTime()), R.id.dt_speed_idleTime, pmLayout);
	}

	/**
	 * Looks the id up under the given root on every call; the id must exist there and be a
	 * TextView.
	 */
	private void setTextView(String str, int viewId, View view) {
		TextView tv = (TextView) view.findViewById(viewId);
		tv.setText(str);
	}

	class SpeedRangeOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// Until the report has filled the chart and the details there is nothing to select.
			if (pieChartView.getChartData().isEmpty()) {
				return;
			}
			// Clears every slice and selects only the matching one. For example, tapping
			// dt_speed_range3 gives i = 2: the icon turns "#b7d026", slice 2 is selected and
			// speedDetails.get(2) is shown. The loop reads chart entries 0 to 5, so the chart
			// needs six entries.
			for (int i = 0; i < speed_range_id.length; i++) {
				pieChartView.getChartData().get(i).setSelected(false);
				if (viewId == speed_range_id[i]) {
					view_icon.setBackgroundColor(Color.parseColor(colors[i]));
					// Assumes the tapped view is a TextView and copies its label into the header.
					dt_speed_range_text.setText(((TextView) v).getText());
					pieChartView.getChartData().get(i).setSelected(true);
					setViewData(speedDetails.get(i));
				}
			}
			// Redraws once, after all selection flags are set.
			pieChartView.refreshChart();
		}
	}
}
