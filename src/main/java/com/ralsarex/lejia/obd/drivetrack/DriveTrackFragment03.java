/*
 * Requests the environmental driving report for one serial and writes five of its values into text
 * views of the inflated layout. The fragment is its own Retrofit callback. success fills the
 * views, and failure only logs the request URL and the error message.
 */
package com.ralsarex.lejia.obd.drivetrack;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.drivetrack.bean.EnvironmentalDetailDrivingReport;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.L;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 环保模式
 */
public class DriveTrackFragment03 extends Fragment implements Callback<EnvironmentalDetailDrivingReport>{
	
	private View pmLayout;
	private RequestBuilder requestBuilder;
	private String serial;

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment; the arguments
	 * Bundle is restored with it.
	 */
	public DriveTrackFragment03() {
	}

	/**
	 * The serial, kept in the arguments, is the key sent with the environmental report request.
	 */
	public DriveTrackFragment03(String serial) {
		Bundle args = new Bundle();
		args.putString("serial", serial);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requires arguments set by the serial constructor; otherwise getArguments() returns null.
		serial = getArguments().getString("serial");
		pmLayout = inflater.inflate(R.layout.obd_drivetrack_fragment03, container, false);
		// The layout is inflated first, because success writes into pmLayout.
		doNet();
		L.e("Fragment03 Create");
		return pmLayout;
	}
	
	private void doNet(){
		requestBuilder = RequestBuilder.getInstance();
		TerminalHttpRequest terminalHttpRequest = RequestBuilder.getHttpRequest(TerminalHttpRequest.class);
		terminalHttpRequest.environmentalDetailsDrivingReport(serial, this);
	}

	@Override
	public void success(EnvironmentalDetailDrivingReport t, Response response) {
		L.e("success "+response.getUrl());
		setTextView(String.valueOf(t.getAverageCO2Emission()), R.id.env_averageCO2Emissions,pmLayout);
		setTextView(String.valueOf(t.getCo2Emission()), R.id.env_co2Emission,pmLayout);
		setTextView(String.valueOf(t.getDriverMile()), R.id.env_driverMile,pmLayout);
		setTextView(String.valueOf(t.getTotalOil()), R.id.env_totalOil,pmLayout);
		setTextView(String.valueOf(t.getDriverTime()), R.id.env_idleTime,pmLayout);
	}
	
	/**
	 * Looks the id up under the given root; it must exist there and be a TextView.
	 */
	private void setTextView(String str, int viewId, View view) {
		TextView tv = (TextView) view.findViewById(viewId);
		tv.setText(str);
	}

	@Override
	public void failure(RetrofitError error) {
		L.e("failure "+error.getUrl());
		L.e("failure "+error.getMessage());
	}

}
