/*
 * Runs the statistics list, statistics chart and ranking screens against the local Backend,
 * comparing row texts and chart points with the values its sample trips produce. rows() reads a
 * list's data rows, pullUp() pages a pull-to-refresh list, and line() reads a chart's first line
 * through reflection. Screens are opened and days chosen with DriveTest's grid() and pick(), which
 * work in December 2026. The ranking test changes the default locale; the @After method restores
 * the value this instance captured when it was created.
 */
package com.ralsarex.lejia.obd;

import static com.ralsarex.lejia.obd.DriveTest.grid;
import static com.ralsarex.lejia.obd.DriveTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsarex.lejia.obd.home.PaiHangMianActivity;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.view.LineChartView;

import host.Backend;
import host.Drive;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J24 statistics list, J25 statistics charts, J26 ranking. */
@RunWith(RobolectricTestRunner.class)
public class DriveStatisticsTest {

	@Before
	public void fresh() throws Exception {
		// Each test starts from a running backend and the state that Reset.all() restores.
		Backend.start();
		Reset.all();
	}

	/**
	 * The column order here is the order rows() prints. The last column ends a line and the others
	 * are followed by a space.
	 */
	static final int[] ROW = { R.id.dt_tv_tripDate, R.id.dt_tv_driveMiles, R.id.dt_tv_driveTime, R.id.dt_tv_totalOil,
			R.id.dt_tv_sharpSpeedup, R.id.dt_tv_sharpSlow, R.id.dt_tv_sharpChange };

	/** The rows of an XListView (header and footer left out): date, mileage, hours, oil, speed-ups, slow-downs, turns. */
	static String rows(ListView list) {
		StringBuilder s = new StringBuilder();
		// Positions 1 to count-2 skip the header and footer; a list holding only those two yields
		// "".
		for (int i = 1; i < list.getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int id : ROW) {
				// For example, one month row prints as "2026-12 76.85 1.5 5.99 3 3 1\n".
				s.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.dt_tv_sharpChange ? "\n" : " ");
			}
		}
		return s.toString();
	}

	/** Scrolls the list to its last row (the library's loading row after it is not selectable) and pulls it up as a finger would. */
	static void pullUp(PullToRefreshListView ptr) {
		final ListView l = ptr.getRefreshableView();
		// Selection is retried until layout shows the last data row, because an early attempt can
		// come before the list has laid out.
		Drive.until(() -> {
			l.setSelection(l.getCount() - 2);
			return l.getLastVisiblePosition() >= l.getCount() - 2;
		}, 2000);
		// The touch starts 10 px above the bottom and moves up in ten 40 px steps, ending 400 px
		// higher.
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	@SuppressWarnings("unchecked")
	static List<Double> line(Activity a, int id) {
		try {
			Field f = LineChartView.class.getDeclaredField("chartData");
			f.setAccessible(true);
			// Only the first line's points are read; a reflection failure becomes an
			// IllegalStateException.
			return ((List<org.xclcharts.chart.LineData>) f.get(a.findViewById(id))).get(0).getLinePoint();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void statisticsListByMonthWeekAndRange() {
		final Activity a = grid(HomeTest.home("13800000001"), R.drawable.obd_grid_btn22);
		final ListView list = (ListView) a.findViewById(R.id.dt_sta_list);
		// A count of 3 means the header, one month row and the footer.
		assertTrue(Drive.until(() -> list.getCount() == 3, 5000));
		assertEquals("2026-12 76.85 1.5 5.99 3 3 1\n", rows(list));
		// The footer's content stays hidden because the single month fills the whole list.
		assertEquals(View.GONE, a.findViewById(R.id.xlistview_footer_content).getVisibility());

		a.findViewById(R.id.dt_sta_tab2).performClick();
		// The week tab gives two rows, newest week first.
		assertTrue(Drive.until(() -> list.getCount() == 4, 5000));
		assertEquals("12-14~12-20 60.04 1.17 4.68 2 3 1\n12-7~12-13 16.81 0.33 1.31 1 0 0\n", rows(list));

		a.findViewById(R.id.dt_sta_tab3).performClick();
		// The range tab shows only the header and footer until a search is made.
		assertEquals(2, list.getCount());
		pick(a.findViewById(R.id.dt_sta_startTime), 10);
		pick(a.findViewById(R.id.dt_sta_endTime), 15);
		a.findViewById(R.id.dt_sta_search).performClick();
		assertTrue(Drive.until(() -> list.getCount() == 3, 5000));
		assertEquals("2026-12-10~2026-12-15 63.96 1.25 4.98 3 3 1\n", rows(list));
	}

	@Test
	public void rangeSearchNeedsBothDatesAndSumsNothingWhenStartIsAfterEnd() {
		final Activity a = grid(HomeTest.home("13800000001"), R.drawable.obd_grid_btn22);
		final ListView list = (ListView) a.findViewById(R.id.dt_sta_list);
		// The result is not asserted; this only waits for the first load before switching tabs.
		Drive.until(() -> list.getCount() == 3, 5000);
		a.findViewById(R.id.dt_sta_tab3).performClick();
		pick(a.findViewById(R.id.dt_sta_startTime), 16);
		a.findViewById(R.id.dt_sta_search).performClick();
		// The wait always runs its full second; afterwards the count must be unchanged, because a
		// search with only a start date loads nothing.
		Drive.until(() -> false, 1000);
		assertEquals(2, list.getCount());

		pick(a.findViewById(R.id.dt_sta_endTime), 10);
		a.findViewById(R.id.dt_sta_search).performClick();
		assertTrue(Drive.until(() -> list.getCount() == 3, 5000));
		// A start after the end still returns one row, labelled start~end as picked, with every
		// sum at zero.
		assertEquals("2026-12-16~2026-12-10 0.0 0.0 0.0 0 0 0\n", rows(list));
	}

	@Test
	public void statisticsChartsDrawEachTab() {
		Activity list = grid(HomeTest.home("13800000001"), R.drawable.obd_grid_btn22);
		list.findViewById(R.id.btn_right).performClick();
		final Activity a = Drive.follow(3000);
		// The test waits on one point and reads the others after it. The 0.11 tolerance lets the
		// chart's 76.8 match the list's 76.85.
		assertTrue(Drive.until(() -> Math.abs(line(a, R.id.anal_linechar2).get(0) - 1.5) < 0.01, 5000));
		assertEquals(76.8, line(a, R.id.anal_linechar1).get(0), 0.11);
		assertEquals(6.0, line(a, R.id.anal_linechar3).get(0), 0.01);
		// The second point of the month chart is zero.
		assertEquals(0, line(a, R.id.anal_linechar1).get(1), 0.01);

		a.findViewById(R.id.dt_sta_tab2).performClick();
		assertTrue(Drive.until(() -> Math.abs(line(a, R.id.anal_linechar1).get(1) - 60.0) < 0.01, 5000));
		assertEquals(16.8, line(a, R.id.anal_linechar1).get(0), 0.01);

		a.findViewById(R.id.dt_sta_tab3).performClick();
		pick(a.findViewById(R.id.dt_sta_startTime), 14);
		pick(a.findViewById(R.id.dt_sta_endTime), 16);
		a.findViewById(R.id.dt_sta_search).performClick();
		// The range 14 to 16 gives 47.2 on the first point and 12.9 on the second.
		assertTrue(Drive.until(() -> Math.abs(line(a, R.id.anal_linechar1).get(1) - 12.9) < 0.01, 5000));
		assertEquals(47.2, line(a, R.id.anal_linechar1).get(0), 0.11);
		assertEquals(0.9, line(a, R.id.anal_linechar2).get(0), 0.01);
	}

	@Test
	public void rankingShowsThirtyDaysTheOwnPlaceAndPagesToTheEnd() {
		Activity main = HomeTest.home("13800000001");
		// a locale that writes 7,8 for 7.8
		Locale.setDefault(Locale.GERMANY);
		main.findViewById(R.id.main_enter_paihang).performClick();
		final Activity a = Drive.follow(3000);
		// Even under the German locale, the points must parse to 15, 7.8, 51.6 and 27.5.
		assertTrue(Drive.until(() -> Math.abs(line(a, R.id.anal_linechar2).get(0) - 15) < 0.01, 5000));
		assertEquals(7.8, line(a, R.id.anal_linechar1).get(0), 0.01);
		assertEquals(51.6, line(a, R.id.anal_linechar3).get(0), 0.01);
		assertEquals(27.5, line(a, R.id.anal_linechar2).get(1), 0.01);

		((ViewGroup) a.findViewById(R.id.dt_title_tab)).getChildAt(1).performClick();
		// The second tab shows the ranking list.
		final PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.obd_paihang_list);
		final ListView list = ptr.getRefreshableView();
		assertTrue(Drive.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10, 5000));
		// The car's own place is drawn in the list's parent, outside the list rows.
		View own = (View) ptr.getParent();
		assertTrue(Drive.texts(own).containsAll(java.util.Arrays.asList("4", "大众", "朗逸", "88.8分")));
		ListAdapter rows = list.getAdapter();
		// With one header, ten rows and one footer, the count is 12 and first is 12 - 10 - 1 = 1.
		int first = rows.getCount() - 10 - list.getFooterViewsCount();
		assertEquals("[1, 丰田, 卡罗拉, 100.0分]", Drive.texts(rows.getView(first, null, list)).toString());
		// The third place gets the number-three icon as its background.
		assertEquals(R.drawable.obd_paihang_icon_no3, shadowOf(rows.getView(first + 2, null, list)
				.findViewById(R.id.obd_paihang_icon_bg).getBackground()).getCreatedFromResId());

		pullUp(ptr);
		// The first pull adds three rows, 13 places in all.
		assertTrue(Drive.until(() -> list.getAdapter().getCount() == first + 13 + list.getFooterViewsCount(), 5000));
		assertEquals("[13, 大众, 速腾, 70.0分]", Drive.texts(list.getAdapter().getView(first + 12, null, list)).toString());
		pullUp(ptr);
		// A second pull finds nothing more and shows the toast instead.
		assertTrue(Drive.until(() -> "已加载全部数据".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	/**
	 * Captured when JUnit creates this instance for a test, before any test has changed it.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void usualLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void leavingTheRankingBeforeItsRequestsFailStillSaysSo() throws Exception {
		Activity main = HomeTest.home("13800000001");
		// The server accepts connections but never answers. Port 0 picks a free port, and the 5 s
		// accept timeout makes a missing request fail the test instead of hanging it.
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		silent.setSoTimeout(5000);
		RequestBuilder.setUrl("http://127.0.0.1:" + silent.getLocalPort());
		main.findViewById(R.id.main_enter_paihang).performClick();
		// The ranking screen is built from the intent that the click started.
		ActivityController<?> ranking = Robolectric.buildActivity(PaiHangMianActivity.class, Drive.started()).setup();
		List<Socket> pending = new ArrayList<Socket>();
		// The test waits until the screen's three requests are all connected and pending.
		while (pending.size() < 3) {
			pending.add(silent.accept());
		}
		// The screen is destroyed first, so the requests fail only after it is gone when the
		// sockets close.
		ranking.pause().stop().destroy();
		for (Socket s : pending) {
			s.close();
		}
		silent.close();
		// one toast for each of the three failed requests
		assertTrue(Drive.until(() -> ShadowToast.shownToastCount() == 3, 5000));
	}
}
