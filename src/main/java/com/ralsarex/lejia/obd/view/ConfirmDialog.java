/*
 * Confirmation dialog that shows a given text and picks its confirm action from the forwardFlag
 * string. "1" finishes the owning activity, "2" calls a fixed number, "30-" followed by a number
 * calls that number, and "4" reports 1 to a DialogCallBack. The cancel button reports 0 to the
 * callback for flag "4" and otherwise only closes the dialog. Any other flag just closes it. As in
 * the other dialogs here, the content is built in show() after super.show().
 */
package com.ralsarex.lejia.obd.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;

/**
 * 确认提示框
 */
public class ConfirmDialog extends ProgressDialog {

	private Activity activity;
	private Context context;
	/**
	 * Only used when forwardFlag is "4". The three-argument constructor leaves it null.
	 */
	private DialogCallBack dialogCallBack;

	private String confirmText;
	private String forwardFlag;

	public ConfirmDialog(Activity activity, String confirmText, String forwardFlag) {
		super(activity);
		this.activity = activity;
		this.confirmText = confirmText;
		this.forwardFlag = forwardFlag;
	}

	public ConfirmDialog(Activity activity, String confirmText, String forwardFlag, DialogCallBack dialogCallBack) {
		super(activity);
		this.activity = activity;
		this.confirmText = confirmText;
		this.forwardFlag = forwardFlag;
		this.dialogCallBack = dialogCallBack;
	}

	/**
	 * 描述：初始化.
	 */
	private void init() {
		// Kept in a field so the click handlers can start the call intents.
		context = this.getContext();
		View v = LayoutInflater.from(context).inflate(R.layout.obd_confirm_layout, null);
		TextView mConfirmText = (TextView) v.findViewById(R.id.confirm_text);
		mConfirmText.setText(confirmText);
		v.findViewById(R.id.login_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before acting, so it is closed even when the action
				// finishes the activity or leaves the app.
				dismiss();
				if (forwardFlag.equals("1")) {
					activity.finish();
				} else if (forwardFlag.equals("2")) {
					// ACTION_CALL places the call directly instead of opening the dialer. On
					// Android this requires the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
					context.startActivity(intent);
				} else if (forwardFlag.startsWith("30-")) {
					// Everything after the three-character prefix is the number. For example,
					// "30-12345" yields "12345" and is dialed as tel:12345.
					String phoneNum = forwardFlag.substring(3);
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
					context.startActivity(intent);
				} else if (forwardFlag.equals("4")) {
					dialogCallBack.doCallBack(1);
				}
			}
		});
		v.findViewById(R.id.login_test).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (forwardFlag.equals("4")) {
					dialogCallBack.doCallBack(0);
				}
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
