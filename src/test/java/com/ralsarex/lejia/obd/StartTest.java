/*
 * Start-up tests: LoadingActivity goes to the intro, home, the bind tip or login, depending on the
 * saved Configuration, the backend's answer to the stored credentials and whether a network is
 * active. saveAccount writes the fields an earlier login would leave, and logIn builds on it for
 * tests in other classes that need a logged-in app.
 */
package com.ralsarex.lejia.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.Configuration;

import host.Backend;
import host.Drive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J1 start and auto-login, J2 first-run intro. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Backend backend;

	@Before
	public void fresh() throws Exception {
		backend = Backend.start();
		Reset.all();
	}

	static void saveAccount(String mobile, String password) {
		Configuration c = Configuration.getInstance(RuntimeEnvironment.getApplication());
		// Clearing isFirst skips the intro, and the password is stored as the MD5 hash the backend
		// compares against. saveMe persists the fields before LoadingActivity reads them.
		c.isFirst = false;
		c.defaultUser = mobile;
		c.userAcc = mobile;
		c.userPwd = Backend.md5(password);
		c.saveMe();
	}

	/** Saves the account as an earlier login would, starts the app and returns the screen it reaches. */
	static Activity logIn(String mobile) {
		saveAccount(mobile, "123456");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// Login runs against the backend, so the next screen can take several seconds to be
		// started.
		return Drive.follow(8000);
	}

	@Test
	public void firstLaunchShowsTheIntroAndItsLastPageOpensLogin() {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		assertEquals(WelcomeActivity.class, Drive.follow(5000).getClass());
		// turned, as a rotation rebuilds the screen and its pages
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().recreate().get();

		ViewPager pager = (ViewPager) welcome.findViewById(R.id.id_viewpager);
		// The intro has four pages, and item 3 is the last.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		Drive.until(() -> false, 300);
		// The click goes to whichever child page has a visible button, since the pager's child
		// index need not match its page index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.wel_button);
			if (button.getVisibility() == View.VISIBLE) {
				button.performClick();
			}
		}

		assertEquals(LoginActivity.class.getName(), Drive.started().getComponent().getClassName());
		// Leaving the intro clears the first-run flag, so the next start skips it.
		assertFalse(Configuration.getInstance(welcome).isFirst);
	}

	@Test
	public void savedAccountWithACarLogsInAndOpensHome() {
		saveAccount("13800000001", "123456");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		Activity next = Drive.follow(8000);
		assertEquals(MainActivity.class, next.getClass());
		// A successful auto-login stores the server's session cookie and the id of the user's car.
		assertTrue(RequestBuilder.Cookie.startsWith("JSESSIONID="));
		assertEquals("1", Configuration.getInstance(next).carId);
		assertEquals("苏A12345", CarInfo.getInstance().getCustomerCar().getCarNo());
	}

	@Test
	public void savedAccountWithoutACarOpensTheBindTip() {
		saveAccount("13800000002", "123456");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		assertEquals(OBDBindTipActivity.class, Drive.follow(8000).getClass());
		// A user without a car gets no saved car id.
		assertNull(Configuration.getInstance(RuntimeEnvironment.getApplication()).carId);
	}

	@Test
	public void refusedSavedPasswordShowsTheServersReasonAndOpensLogin() {
		saveAccount("13800000001", "wrong");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		assertEquals(LoginActivity.class, Drive.follow(8000).getClass());
		assertEquals("登录失败（用户名或密码错误）", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkItSaysSoAndOpensLogin() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline. The toast is already
		// shown once setup returns, before any wait.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(LoadingActivity.class).setup();
		assertEquals("网络不给力，请检查您的网络", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, Drive.follow(3000).getClass());
	}
}
