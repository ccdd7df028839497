/*
 * Progress dialog with a fixed style whose message defaults to a loading text, which the second
 * constructor can replace. show() sets the message after the window appears and keeps touches
 * outside from closing the dialog.
 */
package com.ralsarex.lejia.obd.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ralsarex.lejia.obd.R;

/**
 * 加载提示框
 */
public class LoadingDialog extends ProgressDialog {

	String msg = "加载中...";

	public LoadingDialog(Context context) {
		super(context, R.style.obd_fluctuate_dialog);
	}

	public LoadingDialog(Context context, String msg) {
		super(context, R.style.obd_fluctuate_dialog);
		this.msg = msg;
	}

	/**
	 * 描述：初始化.
	 */
	private void init() {
		Context context = this.getContext();
		View v = LayoutInflater.from(context).inflate(R.layout.obd_dialog_loading_layout, null);
		this.setContentView(v);
	}

	@Override
	public void show() {
		super.show();
		// The message is set after super.show(), so each showing shows the current msg.
		this.setMessage(msg);
		setCanceledOnTouchOutside(false);
	}
}
