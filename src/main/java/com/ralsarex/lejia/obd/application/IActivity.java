/*
 * Base activity on afinal's FinalActivity that builds its own LoadingDialog in onCreate; the
 * dialog field is null until super.onCreate has returned.
 */
package com.ralsarex.lejia.obd.application;

import android.os.Bundle;

import com.ralsarex.lejia.obd.view.LoadingDialog;

import net.tsz.afinal.FinalActivity;

public class IActivity extends FinalActivity {
	
	private int dialogtask = 0;
	private LoadingDialog loadingDialog;

	public void showLoadingDialog() {

	}

	public void dismissLoadingDialog() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(this);
	}
}
