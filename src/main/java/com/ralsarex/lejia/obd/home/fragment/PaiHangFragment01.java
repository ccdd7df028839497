/*
 * Shows three line charts of a car's recent trip statistics: average fuel use, average driving
 * time and average speed. The charts are first drawn with a fixed six-point sample. doNet then
 * shows a loading dialog and asks the server for 30-day data for the current car. On success,
 * dtCallback replaces each chart's labels and data with six points from the response and redraws.
 * On failure the sample stays in place and a toast appears; in both cases the callback dismisses
 * the dialog that doNet stored.
 */
package com.ralsarex.lejia.obd.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.drivetrack.TerminalHttpRequest;
import com.ralsarex.lejia.obd.home.bean.DataAnalysis;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.view.LineChartView;
import com.ralsarex.lejia.obd.view.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaiHangFragment01 extends Fragment{
	private LineChartView lineChartView1;
	private LineChartView lineChartView2;
	private LineChartView lineChartView3;
	 
	private TerminalHttpRequest terminalHttpRequest;
	private dtCallback callback;
	private RequestBuilder requestBuilder;
	private View pmLayout;
	private LoadingDialog loadingDialog;
	/**
	 * Sample values drawn before the response arrives; the same array is handed to all three
	 * charts.
	 */
	private float[] data = new float[] { 110, 190, 80, 10, 80, 190 };
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pmLayout = inflater.inflate(R.layout.obd_paihang_fragment_01, container, false);
		
		lineChartView1 = (LineChartView) pmLayout.findViewById(R.id.anal_linechar1);
		lineChartView1.setLinecolor(Color.parseColor("#fa7a79"));
		lineChartView1.chartDataSet(data);
		
		lineChartView2 = (LineChartView) pmLayout.findViewById(R.id.anal_linechar2);
		lineChartView2.setLinecolor(Color.parseColor("#ffc527"));
		lineChartView2.chartDataSet(data);
		
		lineChartView3 = (LineChartView) pmLayout.findViewById(R.id.anal_linechar3);
		lineChartView3.setLinecolor(Color.parseColor("#56c5ec"));
		lineChartView3.chartDataSet(data);
		
		// Runs on every view creation, so a recreated view shows a new dialog and sends a new
		// request.
		doNet();
		return pmLayout;
	}

	private void doNet() {
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();

		// The callback is created once and reused by later requests.
		if (callback == null) {
			callback = new dtCallback();
		}
		CarInfo carInfo = CarInfo.getInstance();
		// Falls back to car id "1" when CarInfo has no customer car.
		String carId = "1";
		if (carInfo.getCustomerCar() != null) {
			carId = carInfo.getCustomerCar().getCarId();
		}
		requestBuilder = RequestBuilder.getInstance();
		TerminalHttpRequest terminalHttpRequest = RequestBuilder
		        .getHttpRequest(TerminalHttpRequest.class);
		terminalHttpRequest.get30DayDataAnalysis(carId, callback);
	}
	
	class dtCallback implements Callback<ArrayList<DataAnalysis>>{

		@Override
        public void success(ArrayList<DataAnalysis> t, Response response) {
			// Dismissed before the null check, so the dialog also closes when the body is null.
			loadingDialog.dismiss();
			if(t!=null){
				LinkedList<String> labels = new LinkedList<String>();
				float[] avgSpeeds = new float[6];
				float[] avgOils = new float[6];
				float[] avgTimes = new float[6];
				DataAnalysis statistic = null;
				// always six points; missing days are padded with empty entries
				for (int i = 0; i < 6; i++) {
					// Entries beyond the sixth are ignored. With four entries, indices 4 and 5 get
					// a fresh DataAnalysis whose averages read 0 and whose date is "n/a".
					if(i<t.size()){
						statistic = t.get(i);
					}else{
						statistic = new DataAnalysis();
						statistic.setTripDate("n/a");
					}
					labels.add(IDateFormat.yyyyMMddToMM_dd(statistic
					        .getTripDate()));
					avgSpeeds[i] = statistic.getAvgSpeed();
					avgOils[i] = statistic.getAvgOil();
					avgTimes[i] = statistic.getAvgTime();
					L.e("totleMile " + avgSpeeds[i] + " totalOil "
					        + avgOils[i] + " totleTime " + avgTimes[i]);
				}

				setData(labels, avgOils, lineChartView1);// 平均油耗
				setData(labels, avgTimes, lineChartView2);// 平均行车时间
				setData(labels, avgSpeeds, lineChartView3);// 平均行驶速度
			}
        }
		
		/**
		 * Sets the labels before the data, then invalidates so the chart redraws. The same label
		 * list is passed to all three charts.
		 */
		private void setData(LinkedList<String> labels,float[] datas, LineChartView lineChartView) {
			lineChartView.chartLabels(labels);
			lineChartView.chartDataSet(datas);
			lineChartView.invalidate();
		}

		@Override
        public void failure(RetrofitError error) {
			// Dismisses the dialog, logs the URL and message, and tells the user the network
			// failed. The charts keep whatever they last drew.
			loadingDialog.dismiss();
			L.e("error " + error.getUrl());
			L.e("error " + error.getMessage());
			error.fillInStackTrace();
			Toast.makeText(pmLayout.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
        }
		
	}
	
	
	
}
