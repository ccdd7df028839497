/*
 * Manual login screen: validates the account and password fields, logs in through UserHttpRequest,
 * keeps the session cookie, then fetches the user's car and opens MainActivity or
 * OBDBindTipActivity. It follows the same two-call flow as LoadingActivity but also saves
 * defaultUser, userAcc and userPwd in Configuration, which is what lets LoadingActivity log in
 * later without input. Failures keep the user on this screen with a toast. loadingDialog is shown
 * before the first request and hidden on every exit path of both callbacks.
 */
package com.ralsarex.lejia.obd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralsarex.lejia.obd.bean.CustomerCar;
import com.ralsarex.lejia.obd.bean.CustomerUser;
import com.ralsarex.lejia.obd.bean.HuijiaUserLoginReturn;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.home.HomePageHttpRequest;
import com.ralsarex.lejia.obd.home.UserHttpRequest;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.Configuration;
import com.ralsarex.lejia.obd.util.CryptoUtils;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.LoadingDialogView;

import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Refers to this activity; used for toasts and for Configuration lookups.
	 */
	private Context context = LoginActivity.this;

	private long exitTime = 0;

	private EditText login_id, login_pwd;

	private TextView userRegister, forget_textview;

	private LoadingDialogView loadingDialog;

	private Configuration configuration;

	private RequestBuilder requestBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_login);
		configuration = Configuration.getInstance(this);
		requestBuilder = RequestBuilder.getInstance();
		initView();

	}

	private void initView() {

		userRegister = (TextView) findViewById(R.id.user_register);
		forget_textview = (TextView) findViewById(R.id.forget_textview);

		login_id = (EditText) findViewById(R.id.login_id);
		login_pwd = (EditText) findViewById(R.id.login_pwd);
		forget_textview.setOnClickListener(this);
		userRegister.setOnClickListener(this);

		// Created once and reused for every attempt, toggled with show and hide.
		loadingDialog = new LoadingDialogView(this, "正在登录...");
		initUser();
		initUrl();
	}

	int clickNum = 0;

	private void initUrl() {

		TextView changeId = (TextView) findViewById(R.id.change_id);

	}

	/**
	 * Sets the login button's listener and prefills the account field with the last saved userAcc,
	 * if any.
	 */
	private void initUser() {
		findViewById(R.id.login_button).setOnClickListener(this);
		Configuration configuration = Configuration.getInstance(context);
		if (configuration.userAcc != null) {
			login_id.setText(configuration.userAcc);
		}
	}

	private void login() {

		if (!StringUtils.isNetworkConnected(this)) {
			Toast.makeText(getApplicationContext(), "网络不给力，请检查您的网络",
					Toast.LENGTH_LONG).show();

		} else {
			// Checks run in order: network, then account, then password; only the first problem is
			// reported and no request is sent.
			if (login_id.getText() == null
					|| StringUtils.checkIsNull(login_id.getText().toString())) {

				Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT)
						.show();
			} else if (login_pwd.getText() == null
					|| StringUtils.checkIsNull(login_pwd.getText().toString())) {

				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				loadingDialog.show();
				UserHttpRequest userHttpRequest = RequestBuilder
						.getHttpRequest(UserHttpRequest.class);
				// The typed password goes through CryptoUtils.encryptByMd5 before it is sent.
				userHttpRequest.login(login_id.getText().toString(),
						CryptoUtils.encryptByMd5(login_pwd.getText().toString()),
						new CustomerUserCallback());
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Both text links below open ResetPassWordActivity; operatorType "2" is passed for the
		// register link and "1" for the forgot-password link.
		case R.id.login_button:
			L.e("onClick");
			login();
			break;
		case R.id.user_register:
			intent = new Intent(this, ResetPassWordActivity.class);
			intent.putExtra("operatorType", "2");
			startActivity(intent);
			break;
		case R.id.forget_textview:

			intent = new Intent(this, ResetPassWordActivity.class);
			intent.putExtra("operatorType", "1");
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen directly and consumes the key; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles the first login call; as an inner class it reaches the input fields and
	 * loadingDialog.
	 */
	class CustomerUserCallback implements Callback<CustomerUser> {

		@Override
		public void success(final CustomerUser user, Response response) {
			if (user.getRetCode().equals("200")) {
				L.e("login " + user);

				List<Header> headers = response.getHeaders();
				for (Header header : headers) {
					if (header.getName() != null
							&& header.getName().equals("Set-Cookie")) {
						// Keeps only the name=value part before the first semicolon; the last
						// Set-Cookie header wins.
						RequestBuilder.Cookie = header.getValue().split(";")[0];
						L.e("Cookie received");
					}
				}

				// The typed password replaces the response's so the line below can transform it
				// into the same form that was sent, which LoadingActivity later sends unchanged.
				user.setPassword(login_pwd.getText().toString());

				CarInfo carInfo = CarInfo.getInstance();
				carInfo.setCustomerUser(user);

				Configuration configuration = Configuration.getInstance(context);
				// A non-null defaultUser is what makes LoadingActivity attempt auto-login; userAcc
				// comes from the returned mobile, not the typed id.
				configuration.defaultUser = user.getUserId();
				configuration.userAcc = user.getMobile();
				configuration.userPwd = CryptoUtils.encryptByMd5(user.getPassword());
				// Saved before the car request, so the credentials persist even if that request
				// fails.
				configuration.saveMe();

				HomePageHttpRequest homePageHttpRequest = RequestBuilder
						.getHttpRequest(HomePageHttpRequest.class);
				homePageHttpRequest
						.userLogin(new Callback<HuijiaUserLoginReturn>() {

							@Override
							public void success(HuijiaUserLoginReturn userLoginReturn,
									Response response) {
								loadingDialog.hide();

								CustomerCar car = userLoginReturn
										.getCustomerCarVO();

								CarInfo carInfo = CarInfo.getInstance();
								// Return code "1" opens OBDBindTipActivity without changing the
								// saved carId.
								if ("1".equals(userLoginReturn.getRetCode())) {
									Intent intent = new Intent(
											LoginActivity.this,
											OBDBindTipActivity.class);
									startActivity(intent);
									finish();
								} else if (car == null) {
									// Reuses the failure branch below, which hides the dialog and
									// shows the car-info toast; the error argument is not read.
									failure(null);
								} else {
									L.e("car ========= " + car.getCarId());
									L.e("UserId ========= " + car.getUserId());
									carInfo.setCustomerCar(car);
									Configuration configuration = Configuration
											.getInstance(getApplicationContext());
									// Saved so that the next launch's LoadingActivity routes
									// straight to MainActivity.
									configuration.carId = car.getCarId();
									configuration.saveMe();

									// Registers the car id as the push alias; the callback only
									// prints the result.
									JPushInterface.setAlias(
											LoginActivity.this,
											configuration.carId,
											new TagAliasCallback() {

												@Override
												public void gotResult(
														int responseCode, String alias,
														Set<String> tags) {

													System.out
															.println("---gotResult---arg0-"
																	+ responseCode);
													System.out
															.println("---gotResult---arg1--"
																	+ alias);

												}
											});
									Intent intent = new Intent(
											LoginActivity.this,
											MainActivity.class);
									startActivity(intent);
									finish();
								}
							}

							@Override
							public void failure(RetrofitError error) {
								loadingDialog.hide();
								Toast.makeText(getApplicationContext(),
										"登录失败（获取车辆信息失败）", Toast.LENGTH_LONG)
										.show();
							}
						});

			} else {
				loadingDialog.hide();
				Toast.makeText(getApplicationContext(),
						"登录失败（" + user.getRetMsg() + "）", Toast.LENGTH_LONG)
						.show();
			}

		}

		@Override
		public void failure(RetrofitError error) {
			loadingDialog.hide();
			// Only element 1 of the parsed error is shown to the user.
			String[] msg = StringUtils.parseRetrofitError(error);
			L.e("failure" + error.getMessage());
			L.e("failure" + error.getUrl());
			Toast.makeText(context, "登录失败（" + msg[1] + "）", Toast.LENGTH_SHORT)
					.show();
		}

	}

}
