/*
 * Runs the car guard screens and the unhandled fault screens against the local Backend, starting
 * from the home screen of a signed-in user. list() unwraps a pull-to-refresh list, row() waits for
 * a row and returns its texts, click() waits out the 1.5 s double-tap guard before tapping,
 * pullUp() drags until loading starts, and marker() demands exactly one map marker. Some tests
 * point RequestBuilder at an unreachable port to check the failure paths. Reset.all() returns to a
 * clean state between users.
 */
package com.ralsarex.lejia.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsarex.lejia.obd.carcheck.FaultsErrorActivity;
import com.ralsarex.lejia.obd.carcheck.FaultsErrorInfoActivity;
import com.ralsarex.lejia.obd.carsafe.CarSafeFragment;
import com.ralsarex.lejia.obd.carsafe.CarSafeInfoActivity;
import com.ralsarex.lejia.obd.carsafe.SafeMapActivity;
import com.ralsarex.lejia.obd.http.RequestBuilder;

import host.Backend;
import host.Drive;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J20 car guard and its alarm lists, J18 unhandled terminal faults. */
@RunWith(RobolectricTestRunner.class)
public class GuardTest {

	@Before
	public void fresh() throws Exception {
		Backend.start();
		Reset.all();
	}

	private static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// A pull-to-refresh list is unwrapped to the ListView inside it; any other view is cast
		// directly.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** A row's texts (a pull-to-refresh list has a header row at 0 and a footer row at the end). */
	private static List<String> row(final ListView list, int position) {
		// The wait is not asserted, so a row that never arrives fails at getView instead.
		Drive.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > position, 5000);
		return Drive.texts(list.getAdapter().getView(position, null, list));
	}

	/** Taps a row once the app's 1.5 s double-tap guard has passed. */
	private static Activity click(ListView list, int position) {
		// The wait always runs its full 1.6 s, just past the 1.5 s guard.
		Drive.until(() -> false, 1600);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Drive.follow(5000);
	}

	/** Drags the list up, as a finger would, until it is pulled past its end and starts loading. */
	private static void pullUp(PullToRefreshListView pull) {
		// Up to ten drags are made, stopping as soon as loading starts; each drag waits 300 ms
		// first.
		for (int i = 0; i < 10 && !pull.isRefreshing(); i++) {
			Drive.until(() -> false, 300);
			long t = SystemClock.uptimeMillis();
			for (int y = 300; y >= 0; y -= 20) {
				// The drag goes from y 300 to 0 in 20 px steps. Each event's time grows with the
				// distance moved, and the up event follows at t + 400.
				pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, y == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
			}
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 0, 0));
		}
	}

	private static Marker marker(Activity a) {
		List<Marker> markers = ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers();
		// A second marker or a missing marker fails here.
		assertEquals(1, markers.size());
		return markers.get(0);
	}

	@Test
	public void guardCountsUnreadAlarmsPerTypeAndAnAlarmOpensOnTheMap() {
		Activity home = HomeTest.home("13800000001");
		home.findViewById(R.id.home_iv_fault).performClick();
		Activity guard = Drive.follow(5000);
		assertEquals(CarSafeFragment.class, guard.getClass());
		// in the guard's own order: speeding, vibration, power cut; types without a place are not listed
		ListView types = list(guard, R.id.list);
		assertEquals(Arrays.asList("1", "超速告警"), row(types, 0));
		assertEquals(Arrays.asList("2", "震动告警"), row(types, 1));
		// The power cut row shows only its name, with no count.
		assertEquals(Arrays.asList("断电告警"), row(types, 2));
		assertEquals(3, types.getAdapter().getCount());

		Activity info = click(types, 1);
		assertEquals(CarSafeInfoActivity.class, info.getClass());
		assertEquals("震动告警", ((TextView) info.findViewById(R.id.text_title)).getText().toString());
		ListView alarms = list(info, R.id.alerm_list);
		// Rows 1 and 2 are used because row 0 is the header; the count of 4 is the header, two
		// alarms and the footer.
		assertEquals(Arrays.asList("震动告警", "2026-12-17 01:30"), row(alarms, 1));
		assertEquals(Arrays.asList("震动告警", "2026-12-16 22:15"), row(alarms, 2));
		assertEquals(4, alarms.getAdapter().getCount());

		Activity map = click(alarms, 1);
		assertEquals(SafeMapActivity.class, map.getClass());
		Marker m = marker(map);
		assertEquals("Marker1", m.getId());
		// The marker sits at the alarm's coordinates, and its info window shows the plate, time
		// and address.
		assertEquals(32.075, m.getPosition().latitude, 1e-5);
		assertEquals(118.795, m.getPosition().longitude, 1e-5);
		assertEquals(Arrays.asList("车牌:苏A12345", "时间:2026-12-17 01:30", "地址:南京市鼓楼区中山北路100号"),
				Drive.texts(m.getInfoWindowView()));
	}

	@Test
	public void theVibrationItemsDotStandsForTheUnreadAlarmsThatItLists() {
		Activity home = HomeTest.home("13800000001");
		GridView grid = (GridView) home.findViewById(R.id.grid_menu);
		// Grid item 13 is the vibration item; its red dot shows while it has unread alarms.
		assertTrue(Drive.until(() -> grid.getChildAt(13).findViewById(R.id.item_red_point).getVisibility() == View.VISIBLE, 3000));
		grid.performItemClick(null, 13, 13);
		Activity info = Drive.follow(3000);
		assertEquals(Arrays.asList("震动异常告警", "2026-12-10 20:00"), row(list(info, R.id.alerm_list), 1));
		// Resuming home after the list has been opened refreshes the dot, which must now be
		// hidden.
		new Instrumentation().callActivityOnResume(home);
		assertTrue(Drive.until(() -> grid.getChildAt(13).findViewById(R.id.item_red_point).getVisibility() == View.GONE, 5000));
	}

	@Test
	public void unhandledFaultsOpenWithTheNearestPlacesAddressAndTheirMarker() {
		Activity home = HomeTest.home("13800000001");
		home.findViewById(R.id.home_iv_alerm).performClick();
		Activity faults = Drive.follow(5000);
		assertEquals(FaultsErrorActivity.class, faults.getClass());
		ListView list = list(faults, R.id.fault_listview);
		// Faults are listed newest first.
		assertEquals(Arrays.asList("P0301", "2026-12-16 09:35", ">"), row(list, 0));
		assertEquals(Arrays.asList("P0133", "2026-12-15 08:45", ">"), row(list, 1));
		assertEquals(2, list.getAdapter().getCount());

		// the detail opens while the server cannot be reached
		RequestBuilder.setUrl("http://127.0.0.1:1");
		Activity info = click(list, 0);
		assertEquals(FaultsErrorInfoActivity.class, info.getClass());
		assertEquals("P0301", ((TextView) info.findViewById(R.id.sysFaults_code)).getText().toString());
		Marker m = marker(info);
		// The marker and address come from the nearest place, even though the detail request
		// fails.
		assertEquals(32.031, m.getPosition().latitude, 1e-5);
		assertEquals(Arrays.asList("车牌:苏A12345", "时间:2026-12-16 09:35", "地址:南京市秦淮区贡院街"),
				Drive.texts(m.getInfoWindowView()));
		// its failed detail look-up still closes the loading dialog
		assertTrue(Drive.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
	}

	@Test
	public void unreachableFaultsSayTheNetworkFailed() {
		Activity home = HomeTest.home("13800000001");
		RequestBuilder.setUrl("http://127.0.0.1:1");
		home.findViewById(R.id.home_iv_alerm).performClick();
		Activity faults = Drive.follow(5000);
		// The network failure message shows and no loading dialog stays open.
		assertTrue(Drive.until(() -> faults.findViewById(R.id.data_alert).getVisibility() == View.VISIBLE, 5000));
		assertEquals(faults.getString(R.string.net_failure), ((TextView) faults.findViewById(R.id.error_text)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void readTabPagesByTenUpToTheEndAndFetchedAlarmsCountAsRead() {
		HomeTest.home("13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarSafeInfoActivity.class);
		intent.putExtra("title", "震动告警");
		// Type "5" with this title opens the vibration alarms directly.
		intent.putExtra("alermType", "5");
		Activity info = Drive.open(intent);
		final ListView alarms = list(info, R.id.alerm_list);
		// The unread tab's rows are waited for before switching tabs.
		row(alarms, 2);

		info.findViewById(R.id.tv_has_read).performClick();
		// The read tab's first page holds 12 items: header, ten alarms and footer.
		assertTrue(Drive.until(() -> alarms.getAdapter().getCount() == 12, 3000));
		assertEquals(Arrays.asList("震动告警", "2026-12-17 01:30"), row(alarms, 1));
		PullToRefreshListView pull = (PullToRefreshListView) info.findViewById(R.id.alerm_list);
		pullUp(pull);
		// The first pull adds the rest, down to the alarm at row 15.
		assertEquals(Arrays.asList("震动告警", "2026-12-01 08:30"), row(alarms, 15));
		pullUp(pull);
		assertTrue(Drive.until(() -> "已加载全部数据".equals(ShadowToast.getTextOfLatestToast()), 3000));
		// 17 items are 15 alarms plus header and footer; the second pull found nothing more.
		assertEquals(17, alarms.getAdapter().getCount());

		info.findViewById(R.id.tv_not_read).performClick();
		// The unread tab is now empty, because the alarms fetched earlier count as read.
		assertTrue(Drive.until(() -> info.findViewById(R.id.data_alert).getVisibility() == View.VISIBLE, 3000));
		assertEquals("您的爱车没有告警", ((TextView) info.findViewById(R.id.error_text)).getText().toString());
	}

	@Test
	public void aTypeWithoutAlarmsAndACarWithoutFaultsSayThereIsNone() throws Exception {
		Activity home = HomeTest.home("13800000001");
		home.findViewById(R.id.home_iv_idlingAnomaly).performClick();
		final Activity info = Drive.follow(5000);
		for (int tab : new int[] { R.id.tv_not_read, R.id.tv_has_read }) {
			info.findViewById(tab).performClick();
			assertTrue(Drive.until(() -> info.findViewById(R.id.data_alert).getVisibility() == View.VISIBLE, 3000));
			assertEquals("您的爱车没有告警", ((TextView) info.findViewById(R.id.error_text)).getText().toString());
		}

		// The second user's car has no faults, so the fault list shows 暂无数据.
		Reset.all();
		HomeTest.home("13800000008").findViewById(R.id.home_iv_alerm).performClick();
		final Activity faults = Drive.follow(5000);
		assertTrue(Drive.until(() -> faults.findViewById(R.id.data_alert).getVisibility() == View.VISIBLE, 3000));
		assertEquals("暂无数据", ((TextView) faults.findViewById(R.id.error_text)).getText().toString());
	}
}
