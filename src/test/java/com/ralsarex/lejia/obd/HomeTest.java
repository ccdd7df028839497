/*
 * Robolectric tests for the home screen reached after login: the dashboard's car figures, score
 * rings, blinking alarm icons and weather panel, where each menu grid entry and header icon leads,
 * the hotline confirm dialog, the block on the test account, and the tips shown when car data or a
 * location is missing. Each test starts from a freshly started backend and cleared static state,
 * logs in through StartTest.logIn and then polls with Drive.until, because the screen loads its
 * data asynchronously. The helpers are static so that other test classes, such as HudTest, can
 * reuse them.
 */
package com.ralsarex.lejia.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.ralsarex.lejia.obd.bean.Menu;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.view.CircleProgress;

import host.Backend;
import host.Drive;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J14 home dashboard and weather, the menu grid's routing, J33 expert hotline. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Kept so that a test can edit the stored user record while the home screen is open and then
	 * check that the screen reloads it.
	 */
	private Backend backend;

	@Before
	public void fresh() throws Exception {
		backend = Backend.start();
		// Reset.all runs after the backend starts. It clears static singletons and points the
		// request builder at the backend's port, so no test sees another test's login or car.
		Reset.all();
	}

	/** The phone's last GPS fix lies in the given city (without this the phone has no fix). */
	static void locateIn(String city) throws Exception {
		// The coordinates are fixed, and only the geocoder answer below decides the city. The fix
		// is set as the last known GPS location of the shadowed LocationManager.
		Context app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(32.05);
		fix.setLongitude(118.79);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// The proxy keeps its Geocoder in a private field. Reflection reaches that field so that
		// its shadow can return one address whose locality is the given city when the fix is
		// reverse-geocoded.
		Field f = LocationManagerProxy.class.getDeclaredField("geocoder");
		f.setAccessible(true);
		Address a = new Address(Locale.CHINA);
		a.setLocality(city);
		shadowOf((Geocoder) f.get(LocationManagerProxy.getInstance(app))).setFromLocation(Arrays.asList(a));
	}

	static Activity home(String mobile) {
		// Fails early if the login ends on some screen other than MainActivity, so that later view
		// lookups do not fail with a less clear error.
		Activity main = StartTest.logIn(mobile);
		assertEquals(MainActivity.class, main.getClass());
		return main;
	}

	/** Logs in with the sample account and opens the home grid's entry with this text. */
	static Activity fromGrid(String text) {
		GridView grid = (GridView) home("13800000001").findViewById(R.id.grid_menu);
		// Compares each adapter item's text and clicks every matching position. If no entry
		// matches, nothing is clicked before Drive.follow is asked for the opened screen.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((Menu) grid.getAdapter().getItem(i)).getText().equals(text)) {
				grid.performItemClick(null, i, i);
			}
		}
		return Drive.follow(3000);
	}

	static String tip(Activity a) {
		// Reads the error tip's text view, which the home screen fills in when loading fails.
		return ((TextView) a.findViewById(R.id.error_text)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int ring(Activity a, int id) {
		// Returns the value held by a CircleProgress ring rather than any text.
		return ((CircleProgress) a.findViewById(id)).getValue();
	}

	@Test
	public void dashboardShowsTheCarsDataAndTheWeatherOfTheLocatedCity() throws Exception {
		// Locating comes before login because the weather request needs the city when the home
		// screen first loads.
		locateIn("南京市");
		final Activity main = home("13800000001");
		// The score text turning to 86 shows that the car data has arrived. Only after that is the
		// loading indicator expected to be gone.
		assertTrue(Drive.until(() -> text(main, R.id.firstpage_scoreText).equals("86"), 5000));
		assertEquals(View.GONE, main.findViewById(R.id.data_loading3).getVisibility());
		assertEquals("苏A12345", text(main, R.id.home_text_carNo));
		assertEquals("朗逸", text(main, R.id.home_text_carType));
		assertEquals("23500", text(main, R.id.home_text_nowMile));
		assertEquals("2300", text(main, R.id.home_text_maintainMile));
		// The expected count of days to the next service is computed from today's date, so the
		// assertion holds on whatever day the test runs.
		assertEquals("" + ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2027, 3, 19)), text(main, R.id.home_text_nextDay));
		// trips of car 1: 76.85 km, 5.99 L, 20 + 25 + 30 + 15 minutes
		assertEquals("7.8", text(main, R.id.home_text_comprehensiveOilCost));
		// The expected 22.5 matches the 90 minutes of the four trips divided by four. The oil
		// figure 7.8 matches 5.99 L over 76.85 km times 100, which is 7.79.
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
		final GridView grid = (GridView) main.findViewById(R.id.grid_menu);
		// The red dots on grid entries 0 and 13 appear only after a second request returns. The
		// test waits for the first dot, and then the other must already be visible.
		assertTrue(Drive.until(() -> grid.getChildAt(0).findViewById(R.id.item_red_point).getVisibility() == View.VISIBLE, 3000));
		assertEquals(View.VISIBLE, grid.getChildAt(13).findViewById(R.id.item_red_point).getVisibility());
		// The avatar bitmap is expected to be scaled to a width of 96 pixels.
		assertEquals(96, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv_icon_img)).getDrawable()).getBitmap().getWidth());

		assertTrue(Drive.until(() -> text(main, R.id.home_text_weather_and_temp).equals("9"), 3000));
		// Tapping the weather strip toggles the detail panel: the first tap shows the range and
		// the air quality, and the second tap hides the panel again.
		main.findViewById(R.id.l_weather).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_text_weatherinfo).getVisibility());
		assertEquals("南京: 3 ~ 12℃", text(main, R.id.home_text_temp));
		assertEquals("空气质量: 68 良", text(main, R.id.home_text_air_quality));
		main.findViewById(R.id.l_weather).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.home_text_weatherinfo).getVisibility());

		// back from another screen: the data is reloaded
		backend.userByMobile("13800000001").getAsJsonArray("cars").get(0).getAsJsonObject().addProperty("currentMile", "24000");
		new Instrumentation().callActivityOnResume(main);
		assertTrue(Drive.until(() -> text(main, R.id.home_text_maintainMile).equals("1800"), 5000));

		// Back is pressed twice. The first press only shows the toast and leaves the activity
		// running, and the second press finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/** What a click led to: the started screen and its extras, or the toast. */
	static String outcome(Intent i) {
		// A null intent means the click started no screen, so the latest toast is reported
		// instead.
		if (i == null) {
			return "toast " + ShadowToast.getTextOfLatestToast();
		}
		if (i.getExtras() == null) {
			return i.getComponent().getShortClassName();
		}
		// The extras are copied into a TreeMap so that they print in key order, for example
		// isSpecial, poiKey, title, and can be compared as one fixed string.
		TreeMap<String, Object> extras = new TreeMap<String, Object>();
		for (String k : i.getExtras().keySet()) {
			extras.put(k, i.getExtras().get(k));
		}
		return i.getComponent().getShortClassName() + " " + extras;
	}

	@Test
	public void everyMenuItemAndHomeIconOpensItsScreen() throws Exception {
		final Activity main = home("13800000001");
		GridView grid = (GridView) main.findViewById(R.id.grid_menu);
		// There is one expected outcome per grid position, in adapter order. Position 7 opens the
		// hotline dialog instead of a screen.
		String[] expected = { ".carsafe.CarSafeFragment", ".hud.HUDActivity", ".drivetrack.MainDriveTrackActivity",
				".map.SurroundingGasActivity {isSpecial=true, poiKey=加油站, title=周边加油}", ".sos.EmergencyPhoneActivity",
				".daijia.EdaijiaActivity", ".map.SurroundingGasActivity {isSpecial=true, poiKey=停车场, title=周边停车}",
				"dialog 专家热线：400-000-0000", "toast 该功能尚未开放", "toast 该功能尚未开放", "toast 该功能尚未开放",
				"toast 该功能尚未开放", ".maintenance.MtaReservationListActivity",
				".carsafe.CarSafeInfoActivity {alermType=61433, title=震动告警}", ".activities.ActivitesActivity",
				".illegal.IllegalActivity", ".map.SurroundingGasActivity {isSpecial=false, poiKey=, title=旅途导航}",
				".sos.RescueActivity", ".carsafe.CarSafeInfoActivity {alermType=1401, title=疑似失联告警}",
				".drivetrack.statistics.StatisticsActivity", "toast 该功能尚未开放", "toast 该功能尚未开放" };
		List<Intent> opened = new ArrayList<Intent>();
		for (int i = 0; i < expected.length; i++) {
			// The toast is cleared before each click so that a toast from an earlier entry is not
			// reported as this entry's outcome.
			ShadowToast.reset();
			grid.performItemClick(grid.getChildAt(i), i, i);
			Intent next = Drive.started();
			// A showing dialog is checked by its confirm text and dismissed, so it cannot be seen
			// again as the outcome of the next entry. No intent is kept for it.
			if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
				assertEquals(expected[i], "dialog " + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text)).getText());
				ShadowDialog.getLatestDialog().dismiss();
				continue;
			}
			assertEquals(expected[i], outcome(next));
			// Only clicks that started a screen are kept, so that the screen can be opened for
			// real at the end.
			if (next != null) {
				opened.add(next);
			}
		}
		// Each header icon is paired, by index, with the target that a click on it must start.
		int[] icons = { R.id.btn_setting_account, R.id.car_select, R.id.firstpage_scoreImg, R.id.home_iv_alerm,
				R.id.home_iv_tempAnomaly, R.id.home_iv_idlingAnomaly, R.id.home_iv_fault, R.id.main_enter_paihang };
		String[] targets = { ".home.MyInfoActivity", ".home.CarMsgActivity", ".carcheck.CarCheckResultActivity",
				".carcheck.FaultsErrorActivity {type=1}", ".carsafe.CarSafeInfoActivity {alermType=107, title=水温异常报警}",
				".carsafe.CarSafeInfoActivity {alermType=102, title=怠速异常报警}", ".carsafe.CarSafeFragment", ".home.PaiHangMianActivity" };
		for (int i = 0; i < icons.length; i++) {
			main.findViewById(icons[i]).performClick();
			Intent next = Drive.started();
			assertEquals(targets[i], outcome(next));
			opened.add(next);
		}
		// Each recorded intent is opened with its extras. The predicate is never true, so every
		// screen gets the full 300 ms to start up, and the result of that wait is ignored.
		for (Intent i : opened) {
			Drive.open(i);
			Drive.until(() -> false, 300);
		}
	}

	@Test
	public void expertHotlineAsksFirstThenCallsTheHotline() throws Exception {
		final Activity main = home("13800000001");
		GridView grid = (GridView) main.findViewById(R.id.grid_menu);
		// Position 7 is the hotline entry. Its cancel button must close the dialog without
		// starting anything, and its confirm button must start a direct call.
		grid.performItemClick(grid.getChildAt(7), 7, 7);
		ShadowDialog.getLatestDialog().findViewById(R.id.login_test).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(Drive.started());
		grid.performItemClick(grid.getChildAt(7), 7, 7);
		ShadowDialog.getLatestDialog().findViewById(R.id.login_enter).performClick();
		Intent call = Drive.started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());
	}

	@Test
	public void theTestAccountIsKeptOutOfMaintenanceActivitiesAndRanking() throws Exception {
		final Activity main = home("13800000001");
		// After login, the cached user's mobile number is swapped for the one the app treats as
		// the test account, so that only the access check changes.
		CarInfo.getInstance().getCustomerUser().setMobile("18012345678");
		GridView grid = (GridView) main.findViewById(R.id.grid_menu);
		// Positions 12 and 14 are the maintenance and activities entries in the expected list
		// above. The value -1 stands for the ranking icon outside the grid, and each of the three
		// must show only the refusal toast.
		for (int i : new int[] { 12, 14, -1 }) {
			ShadowToast.reset();
			if (i < 0) {
				main.findViewById(R.id.main_enter_paihang).performClick();
			} else {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
			assertEquals("测试账户无法使用该功能", ShadowToast.getTextOfLatestToast());
			assertNull(Drive.started());
		}
	}

	@Test
	public void carWithoutTripsOrAlarmsShowsFullRingsAndTheMidpointWhenTheCityHasNoCurrentTemperature() throws Exception {
		// The second account's car has no trips, faults or alarms. The rings are expected at 100
		// and the score at 0, and the icons should not blink.
		locateIn("上海市");
		final Activity main = home("13800000008");
		assertTrue(Drive.until(() -> text(main, R.id.home_text_nowMile).equals("8000"), 5000));
		assertEquals(100, ring(main, R.id.cp1));
		assertEquals(100, ring(main, R.id.cp2));
		assertEquals(100, ring(main, R.id.cp3));
		assertEquals(0, ring(main, R.id.cp_check));
		assertNull(main.findViewById(R.id.home_iv_alerm).getAnimation());
		assertNull(main.findViewById(R.id.home_iv_fault).getAnimation());
		// In this city the weather has no current temperature, and the test name says the midpoint
		// of the day's range is shown, here 8.
		assertTrue(Drive.until(() -> text(main, R.id.home_text_weather_and_temp).equals("8"), 3000));
	}

	@Test
	public void unknownCarAndNoLocationLeaveTipsInsteadOfData() throws Exception {
		// The car id is set to one the backend does not know, and MainActivity is built directly
		// without a login or a GPS fix. The car request therefore fails, and weather cannot be
		// located.
		CarInfo.getInstance().getCustomerCar().setCarId("404");
		final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Drive.until(() -> main.findViewById(R.id.data_alert).getVisibility() == View.VISIBLE, 5000));
		assertEquals("车辆信息获取失败", text(main, R.id.error_text));
		// Without a fix, the weather label shows its not-located text and hides the unit. A tap
		// then does not open the detail panel.
		assertTrue(Drive.until(() -> text(main, R.id.home_text_weather_and_temp).equals("未定位"), 3000));
		assertEquals(View.GONE, main.findViewById(R.id.weather_unit).getVisibility());
		main.findViewById(R.id.l_weather).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.home_text_weatherinfo).getVisibility());
	}
}
