/*
 * Runs one screen that either registers a user or resets a password, chosen by the "operatorType"
 * intent extra: "2" means registration and any other value means reset. Tapping the code button
 * validates the phone number, then asks the server for an SMS code through a Retrofit interface.
 * Only a successful request starts a 120-second countdown that locks that button. Tapping submit
 * copies the four trimmed inputs into the shared string fields, validates them, shows a loading
 * dialog and sends either a register or a reset call carrying the MD5 of the new password. onClick
 * must fill those fields first, because both requests read them.
 */
package com.ralsarex.lejia.obd;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.CryptoUtils;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.LoadingDialog;

import net.tsz.afinal.FinalActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResetPassWordActivity extends FinalActivity implements View.OnClickListener{
	private String operatorType;
	private EditText user_phone;// 手机号输入框
	private EditText confirm_pwd;// 确认新密码输入框
	private EditText yan_code;// 验证码
	private EditText new_pwd;// 新密码输入框
	private Button getcode;// 获取验证码
	private TextView submit_button = null;
	private MyCount mycount;
	private RequestBuilder requestBuilder;
	LoadingDialog loadingdialog = null;
	private String mobile;
	private String yancodestr;
	private String newpwd;
	private String confrimpwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_resetpwd);
		// initView must run before initDrawLeft, because it assigns the input fields that
		// initDrawLeft draws icons on.
		initView();
		initDrawLeft();
		// The timer is created once and reused. It runs for 120000 ms and ticks every 1000 ms, but
		// it is started only from a successful code request.
		mycount = new MyCount(120000, 1000);
		
	}
	
	public void initDrawLeft() {
        // 1----------用户输入框
        Drawable drawable = this.getResources().getDrawable(R.drawable.login_input_icon_id);
        // setCompoundDrawables draws nothing unless bounds are set, so each icon is given a 45 px
        // wide by 42 px tall box (left 0, top 3, right 45, bottom 45).
        drawable.setBounds(0, 3, 45, 45);// 依次为左、上、右、下边界
        user_phone.setCompoundDrawables(drawable, null, null, null);// 只放左边
        
        // 2----------验证码输入框
        Drawable drawable2 = this.getResources().getDrawable(R.drawable.obd_retset_yan);
        drawable2.setBounds(0, 3, 45, 45);// 依次为左、上、右、下边界
        yan_code.setCompoundDrawables(drawable2, null, null, null);// 只放左边

        // 3----------密码框
        Drawable drawable4 = this.getResources().getDrawable(R.drawable.login_input_icon_pwd);
        drawable4.setBounds(0, 3, 45, 45);// 依次为左、上、右、下边界
        new_pwd.setCompoundDrawables(drawable4, null, null, null);// 只放左图标
        // Both password fields share one Drawable instance, so they share this single bounds
        // setting.
        confirm_pwd.setCompoundDrawables(drawable4, null, null, null);// 只放左图标

    }

	private void initView() {
		operatorType = getIntent().getStringExtra("operatorType");
		TextView text_title = (TextView) findViewById(R.id.text_title);
		// "2" selects the registration title; any other value shows the password-recovery title.
		if(operatorType.equals("2")){
			text_title.setText("用户注册");
		}else{
			text_title.setText("密码找回");
		}
		
        ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(new FinishListener());
        
		user_phone = (EditText) findViewById(R.id.user_phone);
		yan_code = (EditText) findViewById(R.id.yan_code);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);
		getcode = (Button) findViewById(R.id.getcode);
		submit_button = (TextView) findViewById(R.id.submit_button);
		submit_button.setOnClickListener(this);
		getcode.setOnClickListener(this);

	}
	
	/**
	 * Sends the phone number together with operatorType, so the server knows whether the code is
	 * for registration or reset.
	 */
	private void getMessageCode(){
		requestBuilder = RequestBuilder.getInstance();
		ResetHttpRequest http = RequestBuilder.getHttpRequest(ResetHttpRequest.class);
		http.checkCode(mobile,operatorType,new Callback<Response>() {
			@Override
			public void success(Response result, Response response) {
				// Because the countdown starts only here, a failed request leaves the button
				// enabled so the user can retry at once.
				mycount.start();
			}
			
			@Override
			public void failure(RetrofitError error) {
				// The toast shows the second element of the array that parseRetrofitError returns.
				String errorMsg[] = StringUtils.parseRetrofitError(error);
				Toast.makeText(ResetPassWordActivity.this, "获取验证码失败(" + errorMsg[1] + ")", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Only the MD5 of the new password is sent; the confirmation field is used only for local
	 * validation. Every callback dismisses the dialog that onClick opened.
	 */
	private void submit() {
		requestBuilder = RequestBuilder.getInstance();
		ResetHttpRequest http = RequestBuilder.getHttpRequest(ResetHttpRequest.class);
		if(operatorType.equals("2")){
			http.userRegister(mobile,yancodestr,CryptoUtils.encryptByMd5(newpwd),new Callback<Response>() {
				@Override
				public void failure(RetrofitError error) {
					String errorMsg[] = StringUtils.parseRetrofitError(error);
					Toast.makeText(ResetPassWordActivity.this, "注册失败(" + errorMsg[1] + ")", Toast.LENGTH_SHORT).show();
					dismiss_loadingdialog();
				}
				
				@Override
				public void success(Response result, Response response) {
					Toast.makeText(ResetPassWordActivity.this, "注册成功!", Toast.LENGTH_SHORT).show();
					dismiss_loadingdialog();
					// Closes the screen only on success; on failure the user stays here with the
					// inputs intact.
					finish();
				}
			});
		}else{
			http.resetPassword(mobile,yancodestr,CryptoUtils.encryptByMd5(newpwd),new Callback<Response>() {
				@Override
				public void failure(RetrofitError error) {
					String errorMsg[] = StringUtils.parseRetrofitError(error);
					Toast.makeText(ResetPassWordActivity.this, "重置失败(" + errorMsg[1] + ")", Toast.LENGTH_SHORT).show();
					dismiss_loadingdialog();
				}
				
				@Override
				public void success(Response result, Response response) {
					Toast.makeText(ResetPassWordActivity.this, "重置密码成功!", Toast.LENGTH_SHORT).show();
					dismiss_loadingdialog();
					finish();
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_button:
			// The inputs are trimmed, so a field holding only spaces counts as empty and passwords
			// are compared without edge spaces.
			mobile = user_phone.getText().toString().trim();
			yancodestr = yan_code.getText().toString().trim();
			newpwd = new_pwd.getText().toString().trim();
			confrimpwd = confirm_pwd.getText().toString().trim();
			if( validate_str(mobile,yancodestr, newpwd, confrimpwd) ){
				// A new dialog is created for each submit and stored in the field, so
				// dismiss_loadingdialog closes the current one.
				loadingdialog = new LoadingDialog(this, "正在提交中...");
				loadingdialog.show();
				submit();
			}
			break;
		case R.id.getcode:
			mobile = user_phone.getText().toString().trim();
			// The && short-circuits, so the format check runs only on a non-empty number and at
			// most one toast appears.
			if( validate_str(mobile,"手机号不能为空") && validate_mobile(mobile,"手机号格式无效！") ){
				getMessageCode();
				
			}
			break;
		default:
			break;
		}
	}

	public void dismiss_loadingdialog() {
        // Guards against a dialog that was never created or is already closed.
        if(null != loadingdialog && loadingdialog.isShowing()) {
        	loadingdialog.dismiss();
			loadingdialog.cancel();
        }
    }
	
	/** 验证手机号码*/
	public boolean validate_mobile(String value, String msg) {
		// Accepts values that start with "1" and are exactly 11 characters long. For example,
		// "13812345678" passes, while "23812345678" or "1381234567" shows the toast and returns
		// false.
		if (!(value.startsWith("1") && value.length() == 11)) {
			Toast.makeText(this, msg + "!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/** 验证输入框是否为空 */
	public boolean validate_str(String value, String msg) {
		if (value == null || "".equals(value)) {
			Toast.makeText(this, msg + "!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/** 验证输入框是否为空 */
	public boolean validate_str(String mobileValue,String securityCode, String newpwd, String confrimpwd) {
		// The checks run in field order and stop at the first failure, so only one message is
		// shown per tap.
		if (mobileValue == null || "".equals(mobileValue)) {
			Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (securityCode == null || "".equals(securityCode)) {
			Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (newpwd == null || "".equals(newpwd)) {
			Toast.makeText(this, "新密码不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (confrimpwd == null || "".equals(confrimpwd)) {
			Toast.makeText(this, "确认新密码不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		// For example, "abc" and "abd" fail here even though both are non-empty.
		if (!confrimpwd.equals(newpwd)) {
			
			Toast.makeText(this, "两次输入的密码不一样!", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}
		
	/**
	 * 获取验证码计时器
	 */
	public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        	// The button is disabled again on every tick, so it stays locked for the whole
        	// countdown.
        	getcode.setClickable(false);
        	getcode.setEnabled(false);
            // Integer division drops the remainder: 59500 ms remaining shows "59 秒".
            long second = millisUntilFinished / 1000;
            getcode.setText(second + " 秒");
        }

        @Override
        public void onFinish() {
        	// When the countdown ends, the button is re-enabled with a retry label so another code
        	// can be requested.
        	getcode.setClickable(true);
        	getcode.setEnabled(true);
        	getcode.setText("重新获取");
        }
    }
}
