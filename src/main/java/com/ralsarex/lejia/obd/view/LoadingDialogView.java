/*
 * Wraps a loading Dialog made by StringUtils.createLoadingDialog and gives it show and hide
 * methods. When StringUtils.checkIsNull reports the given text as null, a default querying message
 * is used instead. The dialog is created in the constructor, and show makes it again only if the
 * reference is null.
 */
package com.ralsarex.lejia.obd.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.util.StringUtils;

/**
 * 加载动画
 */
public class LoadingDialogView {
	private Context context;
	private Dialog dialog;
	/**
	 * Text used when the dialog has to be recreated by the no-argument show().
	 */
	private String msgText;

	public LoadingDialogView(Context context, String msgText) {
		this.context = context;
		if (StringUtils.checkIsNull(msgText)) {
			this.msgText = "正在查询中";
		} else {
			this.msgText = msgText;
		}
		dialog = StringUtils.createLoadingDialog(context, this.msgText);
	}

	public void show() {
		if (dialog == null) {
			dialog = StringUtils.createLoadingDialog(context, msgText);
		}
		dialog.show();
	}

	/**
	 * Shows the dialog with the given text; an existing dialog takes the new text.
	 */
	public void show(String text) {
		if (dialog == null) {
			dialog = StringUtils.createLoadingDialog(context, text);
		}
		((TextView) dialog.findViewById(R.id.loading_text)).setText(text);
		dialog.show();
	}

	public void hide() {
		if (dialog != null) {
			// Dismissing keeps the reference, so a later show reuses the same Dialog.
			dialog.dismiss();
		}
	}
}
