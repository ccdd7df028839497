/*
 * Changes the user's password. onClick reads and trims the three fields, and validate stops at the
 * first problem with a toast. Only after validation passes does a loading dialog open and submit
 * send the request. On success the user goes to the login screen and this activity closes with
 * RESULT_OK. On failure the dialog closes and the screen stays open for another try.
 */
package com.ralsarex.lejia.obd.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.lejia.obd.LoginActivity;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.CryptoUtils;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.LoadingDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 修改密码。成功后以 RESULT_OK 关闭（MyInfoActivity、MainActivity 随之关闭），并打开登录页用新密码登录。
 */
public class ChangePassWordActivity extends Activity implements View.OnClickListener {
	private EditText original_pwd;
	private EditText new_pwd;
	private EditText confirm_pwd;
	private LoadingDialog loadingdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_changepwd);
		((TextView) findViewById(R.id.text_title)).setText("修改密码");
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());
		original_pwd = (EditText) findViewById(R.id.original_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);
		findViewById(R.id.submit_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimming means input made only of spaces counts as empty, and leading or trailing spaces
		// never reach the server.
		String oldpwd = original_pwd.getText().toString().trim();
		String newpwd = new_pwd.getText().toString().trim();
		String confirmpwd = confirm_pwd.getText().toString().trim();
		if (validate(oldpwd, newpwd, confirmpwd)) {
			loadingdialog = new LoadingDialog(this, "正在提交中...");
			loadingdialog.show();
			submit(oldpwd, newpwd);
		}
	}

	private void submit(String oldpwd, String newpwd) {
		RequestBuilder.getInstance();
		UserHttpRequest http = RequestBuilder.getHttpRequest(UserHttpRequest.class);
		// Both passwords pass through CryptoUtils.encryptByMd5 before sending. The callback takes
		// a raw Response, so a success body is not parsed.
		http.changePassword(CryptoUtils.encryptByMd5(oldpwd), CryptoUtils.encryptByMd5(newpwd), new Callback<Response>() {
			@Override
			public void success(Response result, Response response) {
				dismissLoading();
				Toast.makeText(ChangePassWordActivity.this, "修改密码成功，请重新登录!", Toast.LENGTH_SHORT).show();
				// setResult comes before finish, so the caller receives RESULT_OK when this screen
				// closes.
				startActivity(new Intent(ChangePassWordActivity.this, LoginActivity.class));
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void failure(RetrofitError error) {
				dismissLoading();
				// The second element of the parsed error array goes into the toast text.
				String errorMsg[] = StringUtils.parseRetrofitError(error);
				Toast.makeText(ChangePassWordActivity.this, "修改失败(" + errorMsg[1] + ")", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void dismissLoading() {
		if (loadingdialog != null && loadingdialog.isShowing()) {
			loadingdialog.dismiss();
		}
	}

	/**
	 * Checks run in order and only the first failure is shown. Example: old "a", new "b", confirm
	 * "c" passes every empty check and then fails on the mismatch. Returns true only when all four
	 * checks pass.
	 */
	private boolean validate(String oldpwd, String newpwd, String confirmpwd) {
		String msg = null;
		if (oldpwd.length() == 0) {
			msg = "原密码不能为空!";
		} else if (newpwd.length() == 0) {
			msg = "新密码不能为空!";
		} else if (confirmpwd.length() == 0) {
			msg = "确认新密码不能为空!";
		} else if (!confirmpwd.equals(newpwd)) {
			msg = "两次输入的密码不一样!";
		}
		if (msg != null) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
