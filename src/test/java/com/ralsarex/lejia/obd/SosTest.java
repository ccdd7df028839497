/*
 * Robolectric tests for the one-key rescue, my rescues, emergency phones and traffic-violation
 * screens, against a local backend kept in a field. Some tests edit the backend's user record
 * before opening a screen, or reset it to end the session. The ListViews inside these
 * pull-to-refresh lists have adapters wrapped in a HeaderViewListAdapter. rows unwraps it so that
 * counts and positions refer only to data rows. row, text and icon read a drawn row, and pullUp
 * makes the load-more gesture.
 */
package com.ralsarex.lejia.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsarex.lejia.obd.sos.RescueInfoActivity;
import com.ralsarex.lejia.obd.sos.bean.RescueInfoVO;

import java.util.Arrays;

import host.Backend;
import host.Drive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J30 one-key rescue, J31 my rescues, J32 emergency phones, J34 traffic violations. */
@RunWith(RobolectricTestRunner.class)
public class SosTest {

	/**
	 * Kept so a test can change the user's cars or call reset after the screen has started.
	 */
	private Backend backend;

	@Before
	public void fresh() throws Exception {
		backend = Backend.start();
		Reset.all();
	}

	/** Row i of a pull-to-refresh list, as its adapter draws it. */
	static View row(Activity a, int list, int i) {
		ListView lv = ((PullToRefreshListView) a.findViewById(list)).getRefreshableView();
		// The wrapped adapter draws the row, with the ListView as parent, so index i is the i-th
		// data row and not a header.
		return rows(lv).getView(i, null, lv);
	}

	static ListAdapter rows(ListView lv) {
		// The cast holds only for lists whose adapter is wrapped in a HeaderViewListAdapter, as it
		// is for the pull-to-refresh lists used here.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int icon(View row, int id) {
		// getCreatedFromResId gives the drawable resource the ImageView was set from, so it can be
		// compared with an R.drawable id.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Scrolls to the end of the list and pulls it up as a finger would. */
	static void pullUp(PullToRefreshListView ptr) {
		// Selecting the second-to-last item puts the list at its end. The 300 ms wait lets the
		// layout settle before the touch begins.
		ptr.getRefreshableView().setSelection(ptr.getRefreshableView().getCount() - 2);
		Drive.until(() -> false, 300);
		// The finger goes down 10 px above the bottom edge at mid-width. Ten moves of 60 px make a
		// 600 px upward drag, and it lifts at the last point.
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 600, 0));
	}

	@Test
	public void rescueShowsTheCarOnTheMapAndSendsTheChosenRequest() {
		Activity rescue = HomeTest.fromGrid("一键救援");
		AMap map = ((MapView) rescue.findViewById(R.id.map)).getMap();
		// The car's position arrives asynchronously, so the test waits until its single marker is
		// on the map.
		assertTrue(Drive.until(() -> map.getMapScreenMarkers().size() == 1, 5000));
		Marker car = map.getMapScreenMarkers().get(0);
		assertEquals(32.01944, car.getPosition().latitude, 1e-9);
		assertEquals(Arrays.asList("车牌:苏A12345", "时间:2026-12-16 09:45", "地址:南京市建邺区江东中路"),
				Drive.texts(car.getInfoWindowView()));

		GridView types = (GridView) rescue.findViewById(R.id.rescue_grid);
		assertEquals(6, types.getAdapter().getCount());
		// Position 2 is the third rescue type. The confirmation dialog names that type before
		// anything is sent.
		types.performItemClick(null, 2, 2);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否发送爆胎求援申请？", text(confirm.getWindow().getDecorView(), R.id.confirm_text));
		// login_enter is the dialog's confirm button; the request is sent only after it is
		// pressed.
		confirm.findViewById(R.id.login_enter).performClick();
		assertTrue(Drive.until(() -> "救援申请已成功发送".equals(ShadowToast.getTextOfLatestToast()), 5000));

		rescue.findViewById(R.id.text_right).performClick();
		Activity mine = Drive.open(shadowOf(rescue).getNextStartedActivityForResult().intent);
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.rescue_list)).getRefreshableView();
		// The sent request appears as the first of three orders, still pending, above the two the
		// backend already held.
		assertTrue(Drive.until(() -> rows(list).getCount() == 3, 5000));
		View first = row(mine, R.id.rescue_list, 0);
		assertEquals("爆胎求援", text(first, R.id.tv_rescue_type_name));
		assertEquals("待受理", text(first, R.id.tv_rescue_status));
	}

	@Test
	public void myRescuesListEachOrderAndOpenItsDetail() {
		Activity rescue = HomeTest.fromGrid("一键救援");
		rescue.findViewById(R.id.text_right).performClick();
		Activity mine = Drive.open(shadowOf(rescue).getNextStartedActivityForResult().intent);
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.rescue_list)).getRefreshableView();
		assertTrue(Drive.until(() -> rows(list).getCount() == 2, 5000));
		View open = row(mine, R.id.rescue_list, 0), done = row(mine, R.id.rescue_list, 1);
		// Drive.texts returns the row's texts in layout order: label, order number, status, plate,
		// type and call time.
		assertEquals(Arrays.asList("订单号：", "1002", "已受理", "苏A12345", "亏电求援", "2026-12-12 18:05:00"), Drive.texts(open));
		assertEquals(R.drawable.obd_rescue_1, icon(open, R.id.tv_rescue_type_image));
		assertEquals("已完成", text(done, R.id.tv_rescue_status));
		assertEquals(R.drawable.obd_rescue_3, icon(done, R.id.tv_rescue_type_image));

		// Position 1 is the first data row, since position 0 of the ListView itself is the header.
		// The detail shown is the accepted order drawn as row 0.
		list.performItemClick(null, 1, 0);
		Activity info = Drive.follow(3000);
		assertEquals(RescueInfoActivity.class, info.getClass());
		assertTrue(Drive.until(() -> "南京市玄武区珠江路".equals(text(info.getWindow().getDecorView(), R.id.rescue_location)), 5000));
		assertEquals("已受理", text(info.getWindow().getDecorView(), R.id.rescue_status));
		// An accepted order shows the in-progress icon.
		assertEquals(R.drawable.rescue_doing_icon, shadowOf(((ImageView) info.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void emergencyPhonesAreGroupedByTypeAndCallTheConfirmedNumber() {
		Activity phones = HomeTest.fromGrid("应急电话");
		ListView list = ((PullToRefreshListView) phones.findViewById(R.id.phone_list)).getRefreshableView();
		// Five data rows. A row carries the group title only when it starts a new type: row 0
		// opens one group, row 2 continues it, and row 3 opens the next.
		assertTrue(Drive.until(() -> rows(list).getCount() == 5, 5000));
		assertEquals(Arrays.asList("道路救援", "中国人保道路救援", "95518（24小时）"), Drive.texts(row(phones, R.id.phone_list, 0)));
		assertEquals(Arrays.asList("太平洋车险道路救援", "95500（24小时）"), Drive.texts(row(phones, R.id.phone_list, 2)));
		assertEquals(Arrays.asList("报警电话", "交通事故报警", "122"), Drive.texts(row(phones, R.id.phone_list, 3)));

		row(phones, R.id.phone_list, 1).findViewById(R.id.call_phone).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm dialog shows the number about to be called.
		assertEquals("呼叫：95511", text(confirm.getWindow().getDecorView(), R.id.confirm_text));
		confirm.findViewById(R.id.login_enter).performClick();
		Intent call = Drive.started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Confirming starts ACTION_CALL with a tel: URI of the same number.
		assertEquals("tel:95511", call.getDataString());
	}

	@Test
	public void violationsShowTheUnhandledTabThenTheHandledOne() {
		Activity illegal = HomeTest.fromGrid("违章查询");
		ListView list = ((PullToRefreshListView) illegal.findViewById(R.id.illegal_list)).getRefreshableView();
		// The first page of the unhandled tab holds ten violations, newest first.
		assertTrue(Drive.until(() -> rows(list).getCount() == 10, 5000));
		View newest = row(illegal, R.id.illegal_list, 0);
		assertEquals("2026-11-18 12:02", text(newest, R.id.date));
		assertEquals("未处理", text(newest, R.id.dealwith));
		assertEquals("苏A12345", text(newest, R.id.carNo));

		// hr_tx_maintain switches to the handled tab, which reloads the list with three rows.
		illegal.findViewById(R.id.hr_tx_maintain).performClick();
		assertTrue(Drive.until(() -> rows(list).getCount() == 3, 5000));
		assertEquals("已处理", text(row(illegal, R.id.illegal_list, 2), R.id.dealwith));
	}

	@Test
	public void pullingUpLoadsTheLastPageOfViolationsThenSaysAllAreLoaded() throws Exception {
		Activity illegal = HomeTest.fromGrid("违章查询");
		PullToRefreshListView ptr = (PullToRefreshListView) illegal.findViewById(R.id.illegal_list);
		assertTrue(Drive.until(() -> rows(ptr.getRefreshableView()).getCount() == 10, 5000));
		pullUp(ptr);
		// The second page adds two rows, and the last one is the oldest.
		assertTrue(Drive.until(() -> rows(ptr.getRefreshableView()).getCount() == 12, 5000));
		assertEquals("2026-01-01 08:00", text(row(illegal, R.id.illegal_list, 11), R.id.date));
		pullUp(ptr);
		assertTrue(Drive.until(() -> "已加载全部数据".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(12, rows(ptr.getRefreshableView()).getCount());
		// a refused pull ends its spinner too
		backend.reset();
		pullUp(ptr);
		assertTrue(Drive.until(() -> "未登录".equals(HomeTest.tip(illegal)), 5000));
		assertFalse(ptr.isRefreshing());
	}

	@Test
	public void aCarWithoutViolationsSaysSoAndALostSessionShowsTheServersReason() throws Exception {
		// Car id "2" is one the backend holds no violations for, so the first load shows the
		// no-records tip.
		backend.userByMobile("13800000001").getAsJsonArray("cars").get(0).getAsJsonObject().addProperty("carId", "2");
		Activity illegal = HomeTest.fromGrid("违章查询");
		assertTrue(Drive.until(() -> "没有记录".equals(HomeTest.tip(illegal)), 5000));
		backend.reset();
		illegal.findViewById(R.id.hr_tx_maintain).performClick();
		assertTrue(Drive.until(() -> "未登录".equals(HomeTest.tip(illegal)), 5000));
	}

	@Test
	public void aCarWithoutATerminalHasNoPositionToRescue() {
		// Without a terminal id the car has no position source, so no marker is placed.
		backend.userByMobile("13800000001").getAsJsonArray("cars").get(0).getAsJsonObject().remove("terminalId");
		Activity rescue = HomeTest.fromGrid("一键救援");
		assertTrue(Drive.until(() -> "无法打开服务(未获取到车辆位置)".equals(HomeTest.tip(rescue)), 5000));
		assertEquals(0, ((MapView) rescue.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
	}

	@Test
	public void aCarWhoseTerminalSentNoPositionYetHasNoPositionToRescue() {
		// Car id "8" has a terminal that has sent no position yet, which gives the same tip and no
		// marker.
		backend.userByMobile("13800000001").getAsJsonArray("cars").get(0).getAsJsonObject().addProperty("carId", "8");
		Activity rescue = HomeTest.fromGrid("一键救援");
		assertTrue(Drive.until(() -> "无法打开服务(未获取到车辆位置)".equals(HomeTest.tip(rescue)), 5000));
		assertEquals(0, ((MapView) rescue.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
	}

	@Test
	public void anUnknownRescueOrderShowsTheServerError() {
		// An order id the backend does not know. The other fields give the detail screen enough to
		// draw before its request fails, and the call time is a 14-digit timestamp string.
		RescueInfoVO gone = new RescueInfoVO();
		gone.setOrderId("999");
		gone.setCarNo("苏A12345");
		gone.setFaultType("0");
		gone.setOrderStatus("0");
		gone.setCallTime("20261212180500");
		Activity info = Drive.open(new Intent(RuntimeEnvironment.getApplication(), RescueInfoActivity.class)
				.putExtra(RescueInfoActivity.RESCUEINFO, gone));
		assertTrue(Drive.until(() -> "服务器连接异常".equals(HomeTest.tip(info)), 5000));
	}
}
