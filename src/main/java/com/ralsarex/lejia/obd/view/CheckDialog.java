/*
 * Confirmation dialog whose confirm button opens CarCheckActivity for a result, but only when
 * DiagEnter reports that diagnosis can start. Either button closes the dialog. The view is
 * inflated and wired in show() after super.show(), so its layout and listeners are built again
 * each time it is shown.
 */
package com.ralsarex.lejia.obd.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.renvenix.golo.inspection.main.DiagEnter;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.carcheck.CarCheckActivity;

/**
 * 检查提示框
 */
public class CheckDialog extends ProgressDialog {

	private Activity activity;

	public CheckDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * 描述：初始化.
	 */
	private void init() {
		Context context = this.getContext();
		View v = LayoutInflater.from(context).inflate(R.layout.obd_dialog_login_layout, null);
		v.findViewById(R.id.login_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiagEnter mDiagEnter = DiagEnter.getInstance();
				// When diagnosis cannot start, the dialog simply closes and shows no message.
				if (mDiagEnter.isCanStartDiag()) {
					// 诊断功能模块的入口程序
					Intent intent = new Intent(activity, CarCheckActivity.class);
					// Request code 0. The owning activity receives the outcome in its
					// onActivityResult.
					activity.startActivityForResult(intent, 0);
				}
				dismiss();
			}
		});
		v.findViewById(R.id.login_test).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(v);
	}

	@Override
	public void show() {
		super.show();
		init();
		setCanceledOnTouchOutside(false);
	}

}
