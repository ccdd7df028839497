/*
 * Wraps a spinner-only ProgressDialog that cannot be cancelled, so the back key does not close it
 * and callers must call dismiss themselves.
 */
package com.renvenix.golo.bluetooth.diag;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 诊断过程中的等待提示框（搜索、重置蓝牙、连接）
 */
public class DiagAlertDialog {

	private ProgressDialog dialog;

	public DiagAlertDialog(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
	}

	public void setMessage(int resId) {
		// Resolves the string id through the dialog's own context.
		dialog.setMessage(dialog.getContext().getString(resId));
	}

	public void setMessage(String message) {
		dialog.setMessage(message);
	}

	public void show() {
		dialog.show();
	}

	public boolean isShow() {
		return dialog.isShowing();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
