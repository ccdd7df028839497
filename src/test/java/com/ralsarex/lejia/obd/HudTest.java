/*
 * Robolectric tests of the head-up display. A simulated OBD terminal pushes value frames over a
 * paired link, and the tests wait until each of the four views (simple, full, full with direction,
 * and dial) has shown one of those frames. Each click on the HUD layout moves to the next view,
 * and shown() only accepts frames pushed after the one matched last, so every view is checked on
 * newer data. Other tests drive the frame parser into OBDInfo directly, and check the full views'
 * red and green thresholds, trip distance, clock and compass with hand-built readings.
 */
package com.ralsarex.lejia.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.hud.HUDActivity;
import com.ralsarex.lejia.obd.hud.bean.OBDInfo;
import com.ralsarex.lejia.obd.hud.fragment.AllHUDFragment;
import com.ralsarex.lejia.obd.hud.fragment.AllHUDTowardFragment;
import com.ralsarex.lejia.obd.hud.fragment.HUDDialFragment;
import com.ralsarex.lejia.obd.hud.fragment.SimpleHUDFragment;
import com.renvenix.golo.diag.utils.DataStreamUtil;
import com.renvenix.golo.diag.utils.MySharedPreferences;

import host.Backend;
import host.Drive;
import host.ObdDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** J27 head-up display: the terminal's live values in the four views; the value mapping and the views' rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HudTest {

	/**
	 * RED is the text colour expected for readings out of range, such as low voltage or hot
	 * coolant, and GREEN is the colour for normal readings.
	 */
	static final int RED = Color.parseColor("#fffc3434"), GREEN = Color.parseColor("#48FF00");
	/**
	 * One simulated terminal per test. It is stopped after each test so that it cannot keep
	 * pushing frames into the next one.
	 */
	private ObdDevice device = new ObdDevice("966890000001");

	@Before
	public void fresh() throws Exception {
		Backend.start();
		Reset.all();
		// The diagnostic state is reset and the parse flag is cleared. The first test waits at its
		// end for that flag to turn true again.
		CarCheckTest.resetDiag();
		DataStreamUtil.IS_PARSER_DATA_STREAM = false;
	}

	@After
	public void stopDevice() {
		device.stop();
	}

	private static Fragment shownView(HUDActivity hud) {
		// A click commits the fragment swap without running it at once. Pending transactions are
		// executed first so that the lookup finds the new view.
		hud.getSupportFragmentManager().executePendingTransactions();
		return hud.getSupportFragmentManager().findFragmentById(R.id.hud_layout);
	}

	@Test
	public void hudFromTheHomeGridShowsTheTerminalsLiveValuesInEachView() throws Exception {
		// The device is paired, and its address is stored under bt_address so that the HUD
		// connects to this terminal.
		device.pair();
		MySharedPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("bt_address", ObdDevice.ADDRESS);
		GridView grid = (GridView) HomeTest.home("13800000001").findViewById(R.id.grid_menu);
		// Grid position 1 is the HUD entry, as in HomeTest's expected list. The intent it started
		// is used to build the activity under a controller.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		ActivityController<HUDActivity> controller = Robolectric.buildActivity(HUDActivity.class, Drive.started()).setup();
		final HUDActivity hud = controller.get();

		assertTrue(shownView(hud) instanceof SimpleHUDFragment);
		Map<Integer, Long> f = shown(null, p -> shows(hud, p));
		hud.findViewById(R.id.hud_layout).performClick();
		assertTrue(shownView(hud) instanceof AllHUDFragment);
		// The first frame in the full view is compared with itself, which makes the expected trip
		// 0.00. It is kept as first, so that the trip of a later frame is measured from it and
		// must no longer read 0.00.
		final Map<Integer, Long> first = f = shown(f, p -> showsAll(hud, p, p));
		assertEquals("0.00", text(hud, R.id.text_way2));
		f = shown(f, p -> showsAll(hud, p, first));
		assertNotEquals("0.00", text(hud, R.id.text_way2));
		hud.findViewById(R.id.hud_layout).performClick();
		assertTrue(shownView(hud) instanceof AllHUDTowardFragment);
		// The view with direction starts its trip again from its own first reading, so the frame
		// is again compared with itself.
		f = shown(f, p -> showsAll(hud, p, p));
		hud.findViewById(R.id.hud_layout).performClick();
		assertTrue(shownView(hud) instanceof HUDDialFragment);
		assertNotNull(((ImageView) hud.findViewById(R.id.hud_dial_speed_point)).getDrawable());
		assertNotNull(((ImageView) hud.findViewById(R.id.hud_dial_left_point)).getDrawable());
		// The speed needle turns 1.24 degrees per whole km/h, and the rpm needle starts at -78
		// degrees and adds 0.03625 per unit. For example, a raw speed of 6050 gives 60 after
		// integer division, so the needle turns 74.4 degrees.
		shown(f, p -> hud.findViewById(R.id.hud_dial_speed_point).getRotation() == 1.24f * (p.get(ObdDevice.SPEED) / 100)
				&& hud.findViewById(R.id.hud_dial_left_point).getRotation() == -78f + 0.03625f * (p.get(ObdDevice.RPM) / 100));

		hud.findViewById(R.id.hud_back).performClick();
		assertTrue(hud.isFinishing());
		controller.destroy();
		// the opening started by the last frame still runs its 5 s on the closed link: let it end here
		assertTrue(Drive.until(() -> DataStreamUtil.IS_PARSER_DATA_STREAM, 6000));
	}

	@Test
	public void aValueFrameFillsOBDInfoByItsFieldsDataIdsKeepingTheOtherValues() {
		// The map holds a large speed and a negative coolant reading. Its insertion order fixes
		// the order of fields in the built frame, and parsing must give back an equal map.
		Map<Integer, Long> values = new LinkedHashMap<Integer, Long>();
		values.put(ObdDevice.SPEED, 6550L);
		values.put(ObdDevice.COOLANT, -1500L);
		values.put(0x0001, 1L);
		values.put(0x0514, 830L);
		values.put(0x0100, 777L);
		Map<Integer, Long> parsed = DataStreamUtil.getInstance(RuntimeEnvironment.getApplication())
				.parserDataStream(ObdDevice.frame(ObdDevice.valueFrame(values), (byte) 0));
		assertEquals(values, parsed);
		OBDInfo info = new OBDInfo();
		// No voltage field is in the frame, so fill must leave this preset voltage unchanged while
		// it sets the others.
		info.setVoltage(1234);
		HUDActivity.fill(info, parsed);
		assertEquals(6550, info.getTravelSpeed());
		assertEquals(-1500, info.getTemperature());
		assertEquals(1, info.getHigbeamLight());
		assertEquals(830, info.getFuelConsumption());
		assertEquals(1234, info.getVoltage());
	}

	@Test
	public void bothFullViewsShowLowVoltageAndHotCoolantRedTheTripSinceTheirFirstReadingTheClockAndDirection() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// An orientation sensor is registered with the shadow manager so that the HUD's compass
		// listener has a sensor to receive events from.
		Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(compass);
		ActivityController<HUDActivity> controller = Robolectric.buildActivity(HUDActivity.class).setup();
		final HUDActivity hud = controller.get();
		// The loop runs twice: the first click shows the full view and the second shows the full
		// view with direction.
		for (int view = 1; view <= 2; view++) {
			hud.findViewById(R.id.hud_layout).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Raw values are hundredths. Voltage 1049 shows as 10.49 in red and 1050 turns green,
			// and coolant 12100 shows as 121.0 in red and 12000 turns green. The trip (512345 -
			// 500000) / 100 gives 123.45.
			hud.showInfo(info(1049, 12100, 500000));
			assertEquals("10.49", text(hud, R.id.text_voltage));
			assertEquals(RED, color(hud, R.id.text_voltage));
			assertEquals("121.0", text(hud, R.id.text_avg_temperature));
			assertEquals(RED, color(hud, R.id.text_avg_temperature));
			assertEquals("0.00", text(hud, R.id.text_way2));
			hud.showInfo(info(1050, 12000, 512345));
			assertEquals(GREEN, color(hud, R.id.text_voltage));
			assertEquals(GREEN, color(hud, R.id.text_avg_temperature));
			assertEquals("123.45", text(hud, R.id.text_way2));

			// A heading of 271.6 is expected to be shown rounded to 272°.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(compass).setValues(new float[] { 271.6f, 0, 0 }).build());
			assertEquals("272°", text(hud, R.id.text_direction));
			// The clock is polled until it shows the current time as HH:mm:ss, because it updates
			// on its own timer.
			assertTrue(Drive.until(() -> text(hud, R.id.text_date).equals(new SimpleDateFormat("HH:mm:ss").format(new Date())), 3000));
		}
		controller.destroy();
	}

	static OBDInfo info(long voltage, long coolant, long trip) {
		OBDInfo info = new OBDInfo();
		info.setVoltage(voltage);
		info.setTemperature(coolant);
		info.setAadDistance(trip);
		return info;
	}

	static int color(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	/** Waits until the view shows a frame the device pushed after the given one (null: any), and returns it. */
	private Map<Integer, Long> shown(Map<Integer, Long> after, Predicate<Map<Integer, Long>> shows) {
		// Returns the first pushed frame that the predicate accepts. When after is null, indexOf
		// gives -1, so the search starts at index 0. add returns true, which ends the wait, and
		// the assertion fails if no frame matches within 15000 ms.
		final List<Map<Integer, Long>> found = new ArrayList<Map<Integer, Long>>();
		assertTrue(Drive.until(() -> {
			for (int i = device.pushed.indexOf(after) + 1; i < device.pushed.size(); i++) {
				if (shows.test(device.pushed.get(i))) {
					return found.add(device.pushed.get(i));
				}
			}
			return false;
		}, 15000));
		return found.get(0);
	}

	static boolean shows(Activity hud, Map<Integer, Long> f) {
		// Speed and rpm are compared as whole numbers after integer division of the raw value by
		// 100.
		return text(hud, R.id.text_speed).equals(f.get(ObdDevice.SPEED) / 100 + "")
				&& text(hud, R.id.text_circle).equals(f.get(ObdDevice.RPM) / 100 + "");
	}

	/** Speed, rpm, voltage, coolant and the distance since the view's first reading. */
	static boolean showsAll(Activity hud, Map<Integer, Long> f, Map<Integer, Long> first) {
		// Voltage is compared with two decimals and coolant with one. The trip is the distance
		// from the first reading, in hundredths, so a gain of 12345 should read 123.45.
		return shows(hud, f) && text(hud, R.id.text_voltage).equals(String.format("%.2f", f.get(ObdDevice.VOLTAGE) / 100.0))
				&& text(hud, R.id.text_avg_temperature).equals(String.format("%.1f", f.get(ObdDevice.COOLANT) / 100.0))
				&& text(hud, R.id.text_way2).equals(String.format("%.2f", (f.get(ObdDevice.TRIP) - first.get(ObdDevice.TRIP)) / 100.0));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
