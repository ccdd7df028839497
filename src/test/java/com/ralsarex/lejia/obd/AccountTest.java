/*
 * Robolectric tests that drive the account screens through real clicks and read the results from
 * toasts, started activities and saved configuration. login, askCode, submit and toastAfter fill
 * fields, click, and wait through Drive for either the next activity or the latest toast. Codes
 * sent by the backend are read back from AccountRoutes.outbox, so the tests never guess them.
 */
package com.ralsarex.lejia.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsarex.lejia.obd.home.CarMsgActivity;
import com.ralsarex.lejia.obd.home.ChangePassWordActivity;
import com.ralsarex.lejia.obd.home.MyInfoActivity;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.Configuration;

import host.AccountRoutes;
import host.Backend;
import host.Drive;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J3 log in, J4 register, J5 reset password, J6 no-car tip, J7 my account and logout, J8 change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Runs before every test. Two tests change the password of 13800000001 while others still log
	 * in with "123456", so each test needs the starting data restored.
	 */
	@Before
	public void fresh() throws Exception {
		Backend.start();
		Reset.all();
	}

	/**
	 * Sets the text directly, so no key events or IME behaviour are involved.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Logs in on the login screen; returns the next screen, or null (then a toast tells why). */
	static Activity login(String mobile, String password) {
		// Each call builds a fresh login screen, so input left over from an earlier call cannot
		// carry into this one.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_id, mobile);
		type(login, R.id.login_pwd, password);
		login.findViewById(R.id.login_button).performClick();
		// Waits up to 5 s and returns null when no new screen opens, as happens after a refused
		// login.
		return Drive.follow(5000);
	}

	static String toastAfter(Activity a, int id) {
		// Clearing the toasts first means a non-null latest toast can only come from this click.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		// Waits up to 5 s for a toast, because the refusals arrive from the backend
		// asynchronously.
		Drive.until(() -> ShadowToast.getLatestToast() != null, 5000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the register (user_register) or reset (forget_textview) screen and asks a code for the mobile. */
	static Activity askCode(int link, String mobile) {
		// Clears the toasts so a check that fires straight on the getcode click can be read right
		// after this returns.
		ShadowToast.reset();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(link).performClick();
		Activity reset = Drive.follow(3000);
		type(reset, R.id.user_phone, mobile);
		reset.findViewById(R.id.getcode).performClick();
		// Does not wait for the code request to finish; callers wait on the outbox or on a toast
		// themselves.
		return reset;
	}

	static String submit(Activity reset, String code, String pwd, String confirm) {
		type(reset, R.id.yan_code, code);
		type(reset, R.id.new_pwd, pwd);
		type(reset, R.id.confirm_pwd, confirm);
		return toastAfter(reset, R.id.submit_button);
	}

	@Test
	public void logInWithACarOpensHome() {
		Activity next = login("13800000001", "123456");
		assertEquals(MainActivity.class, next.getClass());
		// A successful login stores the session cookie on RequestBuilder.
		assertTrue(RequestBuilder.Cookie.startsWith("JSESSIONID="));
		Configuration c = Configuration.getInstance(next);
		assertEquals("1001", c.defaultUser);
		// The saved password is the same hash that Backend.md5 computes, not the plain text.
		assertEquals(Backend.md5("123456"), c.userPwd);
		assertEquals("1", c.carId);
	}

	@Test
	public void logInChecksItsInputAndShowsTheRefusal() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The checks run in order: empty user name first, then empty password, and only after both
		// does the server refusal appear.
		assertEquals("请输入用户名", toastAfter(login, R.id.login_button));
		type(login, R.id.login_id, "13800000001");
		assertEquals("请输入密码", toastAfter(login, R.id.login_button));
		type(login, R.id.login_pwd, "654321");
		assertEquals("登录失败（用户名或密码错误）", toastAfter(login, R.id.login_button));
		// A refused login starts no other screen.
		assertNull(Drive.started());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the same click gives the network toast instead of a login
		// attempt result.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("网络不给力，请检查您的网络", toastAfter(login, R.id.login_button));
	}

	@Test
	public void registerWithTheSentCodeThenLogIn() {
		Activity reset = askCode(R.id.user_register, "13900000009");
		assertEquals("用户注册", Drive.texts(reset.findViewById(R.id.text_title)).get(0));
		Button getcode = (Button) reset.findViewById(R.id.getcode);
		// While counting down, the code button shows seconds and stays disabled.
		assertTrue(Drive.until(() -> getcode.getText().toString().endsWith(" 秒"), 5000));
		assertFalse(getcode.isEnabled());

		// The code is read from the outbox, because askCode does not wait for the request.
		assertEquals("注册成功!", submit(reset, AccountRoutes.outbox.get("13900000009"), "abc123", "abc123"));
		assertTrue(reset.isFinishing());
		// The newly registered user has no car, so login lands on the bind tip screen.
		assertEquals(OBDBindTipActivity.class, login("13900000009", "abc123").getClass());
	}

	@Test
	public void resetPasswordReplacesTheOldOne() {
		Activity reset = askCode(R.id.forget_textview, "13800000001");
		assertEquals("密码找回", Drive.texts(reset.findViewById(R.id.text_title)).get(0));
		// Waits until the code has been sent before reading it.
		Drive.until(() -> AccountRoutes.outbox.containsKey("13800000001"), 5000);
		assertEquals("重置密码成功!", submit(reset, AccountRoutes.outbox.get("13800000001"), "newpass", "newpass"));
		assertTrue(reset.isFinishing());

		// The old password is now refused and login opens no screen.
		assertNull(login("13800000001", "123456"));
		assertEquals("登录失败（用户名或密码错误）", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class, login("13800000001", "newpass").getClass());
	}

	@Test
	public void codeScreenChecksInOrderAndShowsTheServersRefusals() {
		Activity reset = askCode(R.id.user_register, "");
		// An empty mobile number is rejected on the code screen itself.
		assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.user_phone, "2390000000");
		// A 10-digit number starting with 2 fails the local format check.
		assertEquals("手机号格式无效！!", toastAfter(reset, R.id.getcode));
		type(reset, R.id.user_phone, "13800000002");
		// In registration mode, a number that is already registered is refused by the server.
		assertEquals("获取验证码失败(该手机号已注册)", toastAfter(reset, R.id.getcode));

		type(reset, R.id.user_phone, "");
		// Submit checks its fields in order: mobile, code, new password, confirmation, then
		// whether the two passwords match.
		assertEquals("手机号码不能为空!", submit(reset, "", "", ""));
		type(reset, R.id.user_phone, "13900000009");
		assertEquals("验证码不能为空!", submit(reset, "", "", ""));
		assertEquals("新密码不能为空!", submit(reset, "1", "", ""));
		assertEquals("确认新密码不能为空!", submit(reset, "1", "a", ""));
		assertEquals("两次输入的密码不一样!", submit(reset, "1", "a", "b"));
		reset.findViewById(R.id.getcode).performClick();
		Drive.until(() -> AccountRoutes.outbox.containsKey("13900000009"), 5000);
		// Picks a code certain to differ from the one sent: "111111" if the sent code is "000000",
		// otherwise "000000".
		String wrong = AccountRoutes.outbox.get("13900000009").equals("000000") ? "111111" : "000000";
		assertEquals("注册失败(验证码错误)", submit(reset, wrong, "a", "a"));
		// After a refusal the screen stays open, so the user can retry.
		assertFalse(reset.isFinishing());

		Activity forgot = askCode(R.id.forget_textview, "13900000008");
		Drive.until(() -> ShadowToast.getLatestToast() != null, 5000);
		// In reset mode, the server refuses both the code request and the submit for an
		// unregistered number.
		assertEquals("获取验证码失败(该手机号未注册)", ShadowToast.getTextOfLatestToast());
		assertEquals("重置失败(该手机号未注册)", submit(forgot, "123456", "a", "a"));
	}

	@Test
	public void noCarTipOpensMyAccountAndCars() {
		Activity tip = login("13800000002", "123456");
		assertEquals(OBDBindTipActivity.class, tip.getClass());
		tip.findViewById(R.id.btn_setting_account2).performClick();
		// Only the started intents are checked; the target screens are not opened here.
		assertEquals(MyInfoActivity.class.getName(), Drive.started().getComponent().getClassName());
		tip.findViewById(R.id.bound_car_btn).performClick();
		assertEquals(CarMsgActivity.class.getName(), Drive.started().getComponent().getClassName());
	}

	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds every adapter row with no recycled view and collects its texts in position
			// order.
			out.addAll(Drive.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void myAccountShowsTheUserAndLogsOut() {
		Activity main = login("13800000001", "123456");
		main.findViewById(R.id.btn_setting_account).performClick();
		Intent toInfo = Drive.started();
		Activity info = Drive.open(toInfo);
		// Texts come out in row order: a label, then its value, after the first row.
		assertEquals(List.of("修改密码", "用户姓名", "张明", "手机号", "13800000001", "终端号", "966890000001"),
				rows((ListView) info.findViewById(R.id.car_list)));

		info.findViewById(R.id.btn_logout).performClick();
		assertEquals(LoginActivity.class, Drive.follow(5000).getClass());
		// Logout ends the account screen with RESULT_OK, clears the user, password and car id, and
		// empties the cookie.
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		Configuration c = Configuration.getInstance(info);
		assertNull(c.userAcc);
		assertNull(c.userPwd);
		assertNull(c.carId);
		assertEquals("", RequestBuilder.Cookie);
		// Passing that result back to the home screen makes it finish too.
		shadowOf(main).receiveResult(toInfo, Activity.RESULT_OK, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void changePasswordThenLogInWithTheNewOne() {
		assertEquals(MainActivity.class, login("13800000001", "123456").getClass());
		Activity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		ListView list = (ListView) info.findViewById(R.id.car_list);
		// Row 0 is the change-password row, and clicking it starts the change screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent toChange = Drive.started();
		Activity change = Drive.open(toChange);
		assertEquals(ChangePassWordActivity.class, change.getClass());

		type(change, R.id.original_pwd, "000000");
		type(change, R.id.new_pwd, "pass99");
		type(change, R.id.confirm_pwd, "pass99");
		// A wrong original password is refused and the screen stays open.
		assertEquals("修改失败(原密码错误)", toastAfter(change, R.id.submit_button));
		type(change, R.id.original_pwd, "123456");
		toastAfter(change, R.id.submit_button);
		assertTrue(change.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		shadowOf(info).receiveResult(toChange, Activity.RESULT_OK, null);
		// A successful change finishes the change screen with RESULT_OK, and that result also
		// finishes the account screen.
		assertTrue(info.isFinishing());

		// The login screen follows within 1 s, and after that only the new password logs in.
		assertEquals(LoginActivity.class, Drive.follow(1000).getClass());
		assertEquals(MainActivity.class, login("13800000001", "pass99").getClass());
	}
}
