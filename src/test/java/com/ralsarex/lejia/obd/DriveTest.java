/*
 * Runs the drive analysis, trip detail and trip replay screens against the local Backend. It
 * compares shown texts, list counts, started intents and map state with the backend's December
 * 2026 sample trips. grid() opens a home menu screen by its icon, text() reads a TextView and
 * pick() chooses a calendar day; grid and pick are shared with DriveStatisticsTest. Replay timing
 * is driven by advancing the main looper by hand.
 */
package com.ralsarex.lejia.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ab.view.calendar.CalendarView;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.ralsarex.lejia.obd.bean.Menu;
import com.ralsarex.lejia.obd.drivetrack.DriveTrackInfoActivity;
import com.ralsarex.lejia.obd.drivetrack.bean.SingleTripDetail;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.map.MapActivity;

import host.Backend;
import host.Drive;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J21–J23 drive analysis, trip details, replay; the statistics and ranking jobs are in DriveStatisticsTest. */
@RunWith(RobolectricTestRunner.class)
public class DriveTest {

	@Before
	public void fresh() throws Exception {
		Backend.start();
		Reset.all();
	}

	/** Taps the home grid item with the icon and opens the screen it starts. */
	static Activity grid(Activity main, int icon) {
		// The item is found by its icon resource, not by its position. Every match is clicked, and
		// with no match nothing is clicked.
		GridView grid = (GridView) main.findViewById(R.id.grid_menu);
		for (int i = 0; i < grid.getCount(); i++) {
			if (((Menu) grid.getItemAtPosition(i)).getResId() == icon) {
				grid.performItemClick(null, i, i);
			}
		}
		// Drive.follow gets up to 3 s to produce the screen the click started.
		return Drive.follow(3000);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the calendar from the view, goes to December 2026 and taps the day. */
	static void pick(View opener, int day) {
		opener.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The left button is pressed until the month reads 2026-12, at most 24 times. The calendar
		// is only moved backwards, so it must open on December 2026 or later.
		for (int i = 0; i < 24 && !"2026-12".equals(((TextView) d.findViewById(R.id.monthText)).getText().toString()); i++) {
			d.findViewById(R.id.leftBtn).performClick();
		}
		CalendarView calendar = (CalendarView) ((ViewGroup) d.findViewById(R.id.layout01)).getChildAt(0);
		// Row 0 is skipped. Only a cell drawn in black is tapped, so a same-numbered cell in
		// another colour is passed over; if the day is not found, nothing is tapped.
		for (int r = 1; r < calendar.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) calendar.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				TextView cell = (TextView) row.getChildAt(c);
				if (cell.getText().toString().equals(String.valueOf(day)) && cell.getCurrentTextColor() == Color.BLACK) {
					cell.performClick();
					return;
				}
			}
		}
	}

	@Test
	public void driveAnalysisShowsTheChosenDaysReportAndTrips() {
		final Activity a = grid(HomeTest.home("13800000001"), R.drawable.obd_grid_btn3);
		// The return value is ignored; this only waits for the first load before a day is picked.
		Drive.until(() -> a.findViewById(R.id.data_alert).getVisibility() == View.VISIBLE, 5000);

		pick(a.findViewById(R.id.dt_tv_data), 15);
		final ListView list = (ListView) a.findViewById(R.id.drivetrack_list);
		// The 15th gives four adapter items, and the next day gives three.
		assertTrue(Drive.until(() -> list.getAdapter().getCount() == 4, 5000));
		assertEquals("2026-12-15", text(a, R.id.dt_tv_data));
		assertEquals("47.15", text(a, R.id.dt_tv_driveMiles));
		assertEquals("00:55:00", text(a, R.id.dt_tv_driveTime));
		assertEquals("2", text(a, R.id.dt_tv_sharpSpeedup));
		assertEquals("3", text(a, R.id.dt_tv_sharpSlow));

		a.findViewById(R.id.dt_calendar_rightBtn).performClick();
		assertTrue(Drive.until(() -> list.getAdapter().getCount() == 3, 5000));
		assertEquals("2026-12-16", text(a, R.id.dt_tv_data));
		assertEquals("12.89", text(a, R.id.dt_tv_driveMiles));
		// A trip row shows its start time first and its address fourth.
		List<String> row = Drive.texts(list.getChildAt(1));
		assertEquals("09:30:00", row.get(0));
		assertEquals("南京市建邺区江东中路", row.get(3));
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Tapping a trip starts the details screen with the trip's serial.
		assertEquals("20261216093000-1", Drive.started().getStringExtra("serial"));

		a.findViewById(R.id.text_right).performClick();
		final Intent[] map = new Intent[1];
		// The map intent is captured inside the wait; its extras carry the day's title and 31
		// track points.
		assertTrue(Drive.until(() -> (map[0] = Drive.started()) != null, 5000));
		assertEquals("每日足迹(2026-12-16)", map[0].getStringExtra("title"));
		assertEquals(31, ((SingleTripDetail) map[0].getSerializableExtra("singleTripDetail")).getPointDetailsList().length);
	}

	@Test
	public void tripDetailsFillTheThreeTabs() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriveTrackInfoActivity.class);
		intent.putExtra("serial", "20261215180000-1");
		// before any report has come, a speed range has nothing to show
		RequestBuilder.setUrl("http://127.0.0.1:1");
		Drive.open(intent).findViewById(R.id.dt_speed_range3).performClick();
		RequestBuilder.setUrl("http://127.0.0.1:" + Backend.PORT);

		// turned, as a rotation rebuilds the screen and its tabs
		final Activity a = Robolectric.buildActivity(DriveTrackInfoActivity.class, intent).setup().recreate().get();
		// The scroll view becomes visible once the report has loaded.
		assertTrue(Drive.until(() -> a.findViewById(R.id.scroll).getVisibility() == View.VISIBLE, 5000));
		assertEquals("80.0", text(a, R.id.dt_detail_tv_safePoint));
		assertEquals("00:30:00", text(a, R.id.dt_detail_tv_driverTime2));
		assertEquals("51.12", text(a, R.id.dt_detail_tv_averageSpeed));
		assertEquals("7.79", text(a, R.id.dt_detail_tv_averageOil));

		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.dt_title_tab);
		tabs.getChildAt(1).performClick();
		assertTrue(Drive.until(() -> text(a, R.id.dt2_detail_tv_Point).length() > 0, 5000));
		assertEquals("82", text(a, R.id.dt2_detail_tv_Point));
		assertEquals("00:01:00", text(a, R.id.dt_speed_idleTime));
		// The third range shows its label and speed note.
		a.findViewById(R.id.dt_speed_range3).performClick();
		assertEquals("最佳速度", text(a, R.id.dt_speed_range_text));
		assertEquals("(60-80mk/h)", text(a, R.id.dt_speed_note));

		tabs.getChildAt(2).performClick();
		assertTrue(Drive.until(() -> text(a, R.id.env_co2Emission).length() > 0, 5000));
		assertEquals("4.7", text(a, R.id.env_co2Emission));
		assertEquals("25.56", text(a, R.id.env_driverMile));
	}

	@Test
	public void replayStepsThroughTheTripAndStops() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriveTrackInfoActivity.class);
		final Activity info = Drive.open(intent.putExtra("serial", "20261216093000-1"));
		assertTrue(Drive.until(() -> info.findViewById(R.id.scroll).getVisibility() == View.VISIBLE, 5000));
		((MapView) info.findViewById(R.id.map)).getMap().getOnMapClickListener().onMapClick(new LatLng(32, 118));
		ActivityController<MapActivity> replay = Robolectric.buildActivity(MapActivity.class, Drive.started()).setup();
		Activity a = replay.get();
		// start and end, the four corners of the track
		assertEquals(6, ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());

		a.findViewById(R.id.map_startMove).performClick();
		// After 350 ms of looper time, the replay shows the first step at 35.7 km/h with progress
		// at 6.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		assertEquals("2026-12-16 09:31:00", text(a, R.id.map_moveTime));
		assertEquals("35.7 km/h", text(a, R.id.map_moveSpeed));
		assertEquals(6, ((SeekBar) a.findViewById(R.id.play_progress)).getProgress());
		final View moving = a.findViewById(R.id.map_moveText);
		// Running to the end hides the moving label and sets progress back to 0.
		assertTrue(Drive.until(() -> moving.getVisibility() == View.GONE, 15000));
		assertEquals(0, ((SeekBar) a.findViewById(R.id.play_progress)).getProgress());

		// leaving during a replay stops it
		a.findViewById(R.id.map_startMove).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		// After leaving mid-replay, one more second of looper time must leave progress at 6.
		replay.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(6, ((SeekBar) a.findViewById(R.id.play_progress)).getProgress());
	}

	@Test
	public void aDayWithoutTripsClearsTheReportAndSaysSo() {
		final Activity a = grid(HomeTest.home("13800000001"), R.drawable.obd_grid_btn3);
		// The 10th has trips; the following day, reached with the right button, has none.
		pick(a.findViewById(R.id.dt_tv_data), 10);
		final ListView list = (ListView) a.findViewById(R.id.drivetrack_list);
		assertTrue(Drive.until(() -> list.getAdapter().getCount() == 3, 5000));
		assertEquals("16.81", text(a, R.id.dt_tv_driveMiles));

		a.findViewById(R.id.dt_calendar_rightBtn).performClick();
		assertTrue(Drive.until(() -> list.getAdapter().getCount() == 2, 5000));
		assertEquals("0.0", text(a, R.id.dt_tv_driveMiles));
		assertEquals("0", text(a, R.id.dt_tv_sharpSpeedup));
		assertEquals("没有记录", text(a, R.id.error_text));

		a.findViewById(R.id.text_right).performClick();
		// The wait runs its full second; tapping the map button with no trips must start nothing.
		Drive.until(() -> false, 1000);
		assertEquals(null, Drive.started());
	}
}
