/*
 * Splash screen that loads saved settings, tries an automatic login with the stored account, then
 * after a short delay routes to the welcome, main, OBD-binding or login screen. Login is two
 * chained Retrofit calls: the user login, whose Set-Cookie value is copied into
 * RequestBuilder.Cookie, then a second call that fetches the user's car. Results go into the
 * shared CarInfo and Configuration singletons. The routing in handler reads only Configuration, so
 * each path must save carId before posting the delayed message. Login failures go straight to
 * LoginActivity without using the handler.
 */
package com.ralsarex.lejia.obd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;

import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class LoadingActivity extends FinalActivity {

	/**
	 * Read from storage in onCreate; handler later reads isFirst, defaultUser and carId from it,
	 * so it must be loaded before any message is posted.
	 */
	private Configuration configuration;

	private RequestBuilder requestBuilder;

	/**
	 * Set in onDestroy so that a delayed routing message arriving after the activity is destroyed
	 * starts no other screen.
	 */
	private boolean isBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.obd_welcome_fragment);

		// readMe and readUrl must run before RequestBuilder.setUrl and before login reads userAcc,
		// userPwd and defaultUser, which all come from the stored state.
		configuration = Configuration.getInstance(this);
		configuration.readMe();
		configuration.readUrl();
		requestBuilder = RequestBuilder.setUrl(configuration.apiUrl);
		initView();
	}

	private void initView() {
		findViewById(R.id.wel_bg).setBackgroundResource(R.drawable.loading_bg);
		login();
	}

	private void login() {
		// Without a network the stored credentials are not tried; the user is sent to the manual
		// login screen.
		if (!StringUtils.isNetworkConnected(this)) {
			Toast.makeText(getApplicationContext(), "网络不给力，请检查您的网络",
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			Configuration configuration = Configuration.getInstance(this);
			// defaultUser is set by a successful manual login, so null means no saved account;
			// routing then happens in handler after 2 s.
			if (configuration.defaultUser != null) {
				UserHttpRequest userHttpRequest = RequestBuilder
						.getHttpRequest(UserHttpRequest.class);
				// userPwd is sent as stored; LoginActivity saves it already passed through
				// CryptoUtils.encryptByMd5, the same form it sends, so no transform is applied
				// here.
				userHttpRequest.login(configuration.userAcc,
						configuration.userPwd,
						new Callback<CustomerUser>() {

							@Override
							public void success(final CustomerUser user,
									Response response) {
								// Only the string "200" counts as success; any other code shows
								// the server's retMsg and falls back to manual login.
								if (user.getRetCode().equals("200")) {

									List<Header> headers = response
											.getHeaders();
									for (Header header : headers) {
										if (header.getName() != null
												&& header.getName().equals(
														"Set-Cookie")) {
											// Keeps only the part before the first semicolon, e.g.
											// "sid=abc; Path=/" becomes "sid=abc"; with several
											// Set-Cookie headers the last one wins. The static
											// value is shared by later requests.
											RequestBuilder.Cookie = header
													.getValue().split(";")[0];
											L.e("Cookie received");
										}
									}

									CarInfo carInfo = CarInfo.getInstance();
									carInfo.setCustomerUser(user);

									HomePageHttpRequest homePageHttpRequest = RequestBuilder
											.getHttpRequest(HomePageHttpRequest.class);
									// Started only after the cookie has been captured and the user
									// stored in CarInfo.
									homePageHttpRequest
											.userLogin(new Callback<HuijiaUserLoginReturn>() {

												@Override
												public void success(
														HuijiaUserLoginReturn userLoginReturn,
														Response response) {

													CustomerCar car = userLoginReturn
															.getCustomerCarVO();

													CarInfo carInfo = CarInfo
															.getInstance();
													Configuration configuration = Configuration
															.getInstance(getApplicationContext());
													// Return code "1" clears and saves carId, so handler
													// routes to OBDBindTipActivity after 2 s.
													if ("1".equals(userLoginReturn
															.getRetCode())) {
														configuration.carId = null;
														configuration.saveMe();

														handler.sendEmptyMessageDelayed(
																1, 2000);

													} else if (car == null) {
														// A missing car is treated like a failed request;
														// failure does not read its argument, so null is
														// passed.
														failure(null);
													} else {
														L.e("car ========= "
																+ car.getCarId());
														L.e("UserId ========= "
																+ car.getUserId());
														carInfo.setCustomerCar(car);

														// carId is saved before the message is posted
														// because handler reads it to choose MainActivity.
														configuration.carId = car
																.getCarId();
														configuration.saveMe();

														// Registers the car id as this device's push alias;
														// the callback only prints the result, so the
														// outcome does not affect navigation.
														JPushInterface
																.setAlias(
																		LoadingActivity.this,
																		configuration.carId,
																		new TagAliasCallback() {

																			@Override
																			public void gotResult(
																					int responseCode,
																					String alias,
																					Set<String> tags) {

																				System.out
																						.println("---gotResult---arg0-"
																								+ responseCode);
																				System.out
																						.println("---gotResult---arg1--"
																								+ alias);

																			}
																		});

														handler.sendEmptyMessageDelayed(
																1, 2000);

													}

												}

												@Override
												public void failure(
														RetrofitError error) {
													Toast.makeText(
															getApplicationContext(),
															"登录失败（获取车辆信息失败）",
															Toast.LENGTH_LONG)
															.show();
													Intent intent = new Intent(
															LoadingActivity.this,
															LoginActivity.class);
													startActivity(intent);
													finish();
												}
											});

								} else {
									Toast.makeText(getApplicationContext(),
											"登录失败（" + user.getRetMsg() + "）",
											Toast.LENGTH_LONG).show();
									Intent intent = new Intent(
											LoadingActivity.this,
											LoginActivity.class);
									startActivity(intent);
									finish();
								}

							}

							@Override
							public void failure(RetrofitError error) {
								String[] msg = StringUtils
										.parseRetrofitError(error);
								L.e("failure" + error.getMessage());
								L.e("failure" + error.getUrl());
								Toast.makeText(getApplicationContext(),
										"登录失败（" + msg[1] + "）",
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(
										LoadingActivity.this,
										LoginActivity.class);
								startActivity(intent);
								finish();
							}
						});
			} else {
				handler.sendEmptyMessageDelayed(1, 2000);
				L.e("login user is null");
			}
		}
	}

	/**
	 * Created on the main thread by the field initializer, so handleMessage runs there; msg.what
	 * is not checked, so any message triggers routing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 跳转界面
			if (isBack) {

			}

			else {
				Intent intent = null;

				// Order matters: a first launch goes to WelcomeActivity even when a user and car
				// are saved.
				if (configuration.isFirst) {
					intent = new Intent(LoadingActivity.this,
							WelcomeActivity.class);

				} else if (configuration.defaultUser != null
						&& configuration.carId != null) {
					intent = new Intent(LoadingActivity.this, MainActivity.class);
				} else if (configuration.defaultUser != null
						&& configuration.carId == null) {
					intent = new Intent(LoadingActivity.this,
							OBDBindTipActivity.class);
				} else {
					intent = new Intent(LoadingActivity.this,
							LoginActivity.class);
				}
				startActivity(intent);
				finish();

			}
		}

	};

	@Override
	protected void onPause() {
		super.onPause();
		// JPush's pause and resume hooks follow the activity lifecycle.
		JPushInterface.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);

	}

	@Override
	protected void onDestroy() {
		isBack = true;
		super.onDestroy();
	}

}
