package com.ralsarex.lejia.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.ralsarex.lejia.obd.view.CircleProgress;

import host.Backend;
import host.Drive;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J14 home dashboard and weather. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void fresh() throws Exception {
		Backend.start();
		Reset.all();
	}

	/** The phone's last GPS fix lies in the given city (null: the phone has no fix). */
	static void locateIn(String city) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		if (city == null) {
			return;
		}
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(32.05);
		fix.setLongitude(118.79);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Field f = LocationManagerProxy.class.getDeclaredField("geocoder");
		f.setAccessible(true);
		Address a = new Address(Locale.CHINA);
		a.setLocality(city);
		shadowOf((Geocoder) f.get(LocationManagerProxy.getInstance(app))).setFromLocation(Arrays.asList(a));
	}

	static Activity home(String mobile) {
		StartTest.saveAccount(mobile, "123456");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		Activity main = Drive.follow(8000);
		assertEquals(MainActivity.class, main.getClass());
		return main;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int ring(Activity a, int id) {
		return ((CircleProgress) a.findViewById(id)).getValue();
	}

	@Test
	public void dashboardShowsTheCarsDataAndTheWeatherOfTheLocatedCity() throws Exception {
		locateIn("南京市");
		final Activity main = home("13800000001");
		assertTrue(Drive.until(() -> text(main, R.id.firstpage_scoreText).equals("86"), 5000));
		assertEquals("苏A12345", text(main, R.id.home_text_carNo));
		assertEquals("朗逸", text(main, R.id.home_text_carType));
		assertEquals("23500", text(main, R.id.home_text_nowMile));
		assertEquals("2300", text(main, R.id.home_text_maintainMile));
		assertEquals("" + ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2027, 3, 19)), text(main, R.id.home_text_nextDay));
		// trips of car 1: 76.85 km, 5.99 L, 20 + 25 + 30 + 15 minutes
		assertEquals("7.8", text(main, R.id.home_text_comprehensiveOilCost));
		assertEquals("22.5", text(main, R.id.home_text_driverTime));
		assertEquals("51.2", text(main, R.id.home_text_dayMileage));
		assertEquals(86, ring(main, R.id.cp_check));
		assertEquals(99, ring(main, R.id.cp1));
		assertEquals(75, ring(main, R.id.cp2));
		assertEquals(98, ring(main, R.id.cp3));
		// open faults and alarms (a water temperature one among them, no idling one) blink
		assertTrue(main.findViewById(R.id.home_iv_alerm).getAnimation() != null);
		assertTrue(main.findViewById(R.id.home_iv_fault).getAnimation() != null);
		assertTrue(main.findViewById(R.id.home_iv_tempAnomaly).getAnimation() != null);
		assertNull(main.findViewById(R.id.home_iv_idlingAnomaly).getAnimation());
		final android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.grid_menu);
		assertTrue(Drive.until(() -> grid.getChildAt(0).findViewById(R.id.item_red_point).getVisibility() == View.VISIBLE, 3000));
		assertEquals(View.VISIBLE, grid.getChildAt(13).findViewById(R.id.item_red_point).getVisibility());
		assertEquals(96, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) main.findViewById(R.id.iv_icon_img)).getDrawable()).getBitmap().getWidth());

		assertTrue(Drive.until(() -> text(main, R.id.home_text_weather_and_temp).equals("9"), 3000));
		main.findViewById(R.id.l_weather).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_text_weatherinfo).getVisibility());
		assertEquals("南京: 3 ~ 12℃", text(main, R.id.home_text_temp));
		assertEquals("空气质量: 68 良", text(main, R.id.home_text_air_quality));
		main.findViewById(R.id.l_weather).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.home_text_weatherinfo).getVisibility());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
