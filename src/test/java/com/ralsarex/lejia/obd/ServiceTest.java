/*
 * Robolectric UI tests for the maintenance booking, nearby places and navigation,
 * designated-driver page and news screens, each run against a local test backend. Every test
 * enters its screen from the home grid with HomeTest.fromGrid. Server replies arrive
 * asynchronously, so each step polls with Drive.until under a time limit before it checks the
 * screen. Screens started for a result are opened from the recorded intent with Drive.open, or
 * with Drive.follow, and their results are fed back by hand through receiveResult. The static
 * helpers pullUp, locate and day supply a finger gesture, a device location and a calendar cell.
 */
package com.ralsarex.lejia.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsarex.lejia.obd.activities.ActivitesActivity;
import com.ralsarex.lejia.obd.activities.NewsPageActivity;
import com.ralsarex.lejia.obd.activities.bean.News;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.maintenance.MtaReservation2Activity;
import com.ralsarex.lejia.obd.maintenance.MtaReservation3Activity;
import com.ralsarex.lejia.obd.maintenance.bean.OperationReservation;
import com.ralsarex.lejia.obd.map.SimpleNaviActivity;
import com.ralsarex.lejia.obd.map.SurroundingGasActivity;
import com.ralsarex.lejia.obd.sos.EmergencyPhoneActivity;
import com.ralsarex.lejia.obd.util.GifUtils;

import java.util.Arrays;
import java.util.List;

import host.Backend;
import host.Drive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J28 maintenance booking, J29 nearby places and navigation, J35 designated driver, J36 activities and news. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@Before
	public void fresh() throws Exception {
		// Runs before every test: a new backend first, then Reset.all, so each test starts from
		// the same server and app state whatever ran before it.
		Backend.start();
		Reset.all();
	}

	@Test
	public void bookingARepairAtTheNearestShopShowsItInTheList() {
		Activity list = HomeTest.fromGrid("维保服务");
		// An empty booking list shows the data_alert view with its tip text, so waiting for that
		// view means the first load has finished.
		assertTrue(Drive.until(() -> list.findViewById(R.id.data_alert).getVisibility() == View.VISIBLE, 5000));
		assertEquals("暂无预约单", HomeTest.tip(list));

		// btn_right opens the service-type dialog. Picking type1 starts the shop list for a
		// result, and the label checked on the booked row at the end shows that type1 is the
		// repair type.
		list.findViewById(R.id.btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mta_res1_type1).performClick();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The listener count is taken before the shop screen exists. The two later checks then
		// prove that the screen adds exactly one location listener and removes it again when
		// destroyed.
		int located = shadowOf(lm).getRequestLocationUpdateListeners().size();
		// Built through an ActivityController rather than Drive.open so the test keeps the
		// controller and can drive pause, stop and destroy at the end.
		ActivityController<?> shopsScreen = Robolectric.buildActivity(MtaReservation2Activity.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup();
		Activity shops = shopsScreen.get();
		assertEquals(located + 1, shadowOf(lm).getRequestLocationUpdateListeners().size());
		ListView rows = (ListView) shops.findViewById(R.id.mta_res_list);
		// Three shops are expected near the default device position; row 0 is the nearest.
		assertTrue(Drive.until(() -> rows.getAdapter().getCount() == 3, 5000));
		assertEquals("大众4S店河西店", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_mta_res2_name)).getText());

		// A null view at position 0 is enough for the list's item-click handler to start the
		// booking form for that shop.
		rows.performItemClick(null, 0, 0);
		Activity form = Drive.open(shadowOf(shops).getNextStartedActivityForResult().intent);
		form.findViewById(R.id.tv_mta_res3_appointTime).performClick();
		Dialog calendar = ShadowDialog.getLatestDialog();
		// day() accepts only black cells, so the "1" chosen is the first day of the shown month
		// rather than a greyed day from the month before or after. The "-01" suffix then shows
		// that the picked day was written into the field.
		day(calendar.getWindow().getDecorView(), "1").performClick();
		String date = ((TextView) form.findViewById(R.id.tv_mta_res3_appointTime)).getText().toString();
		assertTrue(date.endsWith("-01"));
		form.findViewById(R.id.mta_res3_submit).performClick();
		// A successful submit finishes the form, shows the success toast and leaves the loading
		// dialog dismissed.
		assertTrue(Drive.until(() -> form.isFinishing(), 5000));
		assertEquals("预约单提交成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Results are handed back by hand with result code 1. The shop list finishes on that code,
		// and the booking list then reloads and shows the new booking.
		shadowOf(shops).receiveResult(shadowOf(shops).getNextStartedActivityForResult().intent, 1, null);
		assertTrue(shops.isFinishing());
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 1, null);
		ListView booked = (ListView) list.findViewById(R.id.mta_res_list);
		assertTrue(Drive.until(() -> booked.getAdapter().getCount() == 1, 5000));
		View row = booked.getAdapter().getView(0, null, booked);
		assertEquals("大众4S店河西店", ((TextView) row.findViewById(R.id.tv_mta_res_companyName)).getText());
		assertEquals(date, ((TextView) row.findViewById(R.id.tv_mta_res_appointTime)).getText());
		assertEquals("维修", ((TextView) row.findViewById(R.id.tv_mta_res_type)).getText());
		assertEquals("苏A12345", ((OperationReservation) booked.getAdapter().getItem(0)).getCarNo());
		// the shop list stops locating when it is gone
		shopsScreen.pause().stop().destroy();
		assertEquals(located, shadowOf(lm).getRequestLocationUpdateListeners().size());
	}

	@Test
	public void whenTheServerCannotBeReachedEachScreenEndsItsLoadingAndSaysSo() {
		Activity list = HomeTest.fromGrid("维保服务");
		// Nothing listens on loopback port 1, so every request from here on fails to connect. The
		// URL changes only after the booking list has loaded, so the failures hit only the screens
		// opened afterwards.
		RequestBuilder.setUrl("http://127.0.0.1:1");
		list.findViewById(R.id.btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mta_res1_type1).performClick();
		Activity shops = Drive.open(shadowOf(list).getNextStartedActivityForResult().intent);
		assertTrue(Drive.until(() -> shops.findViewById(R.id.data_alert).getVisibility() == View.VISIBLE, 5000));
		assertEquals(GifUtils.SERVER_ERROR, HomeTest.tip(shops));

		// The shop list is empty here, so the form is started directly, with a company id in its
		// extras.
		Activity form = Drive.open(new Intent(shops, MtaReservation3Activity.class).putExtra(MtaReservation3Activity.COMPANY_ID, "1"));
		form.findViewById(R.id.mta_res3_submit).performClick();
		assertTrue(Drive.until(() -> "预约单提交失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Activity news = Drive.open(new Intent(shops, ActivitesActivity.class));
		assertTrue(Drive.until(() -> news.findViewById(R.id.data_alert).getVisibility() == View.VISIBLE, 5000));
		// On failure the news screen must hide its loading view as well as show the alert.
		assertEquals(View.GONE, news.findViewById(R.id.data_loading3).getVisibility());
		Activity phones = Drive.open(new Intent(shops, EmergencyPhoneActivity.class));
		assertTrue(Drive.until(() -> phones.findViewById(R.id.data_alert).getVisibility() == View.VISIBLE, 5000));
		assertEquals(GifUtils.SERVER_ERROR, HomeTest.tip(phones));
	}

	@Test
	public void nearbyGasWithinTheChosenRadiusRoutesAndNavigatesToTheNearest() {
		Activity map = HomeTest.fromGrid("周边加油");
		GridView cards = (GridView) map.findViewById(R.id.map_item_grid);
		// Before the radius changes, one station card is shown.
		assertTrue(Drive.until(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1, 5000));
		Spinner radius = (Spinner) map.findViewById(R.id.distance);
		// Waits for the spinner to draw its selected item before the test changes the selection.
		assertTrue(Drive.until(() -> radius.getSelectedView() != null, 3000));
		// Index 2 in the radius spinner widens the search enough for three stations.
		radius.setSelection(2, true);
		assertTrue(Drive.until(() -> cards.getAdapter().getCount() == 3, 5000));
		View first = cards.getAdapter().getView(0, null, cards);
		// The first four texts of a card are the ranked name, the distance, the address and the
		// phone number.
		assertEquals(Arrays.asList("1.中石化江东中路加油站", "1.0 km", "南京市建邺区江东中路99号", "025-86000009"),
				Drive.texts(first).subList(0, 4));
		// A station without a phone number shows a fallback text in the phone field instead.
		assertEquals("该商家未提供联系方式", ((TextView) cards.getAdapter().getView(1, null, cards).findViewById(R.id.shop_tel)).getText());

		// the car's own marker is no station
		AMap gasMap = ((MapView) map.findViewById(R.id.map)).getMap();
		assertTrue(gasMap.getOnMarkerClickListener().onMarkerClick(gasMap.getMapScreenMarkers().get(0)));
		// go_here plans a route to the first station; the guide button appears once the route is
		// ready.
		first.findViewById(R.id.go_here).performClick();
		View guide = map.findViewById(R.id.guild_button);
		assertTrue(Drive.until(() -> guide.getVisibility() == View.VISIBLE, 5000));
		List<Marker> ends = ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers();
		// Marker 1 is the route's end, and its latitude must equal the chosen station's.
		assertEquals(32.0255, ends.get(1).getPosition().latitude, 1e-9);
		guide.performClick();
		Activity navi = Drive.follow(5000);
		assertEquals(SimpleNaviActivity.class, navi.getClass());
		// The isemulator extra set to true starts navigation as a simulated drive.
		assertTrue(navi.getIntent().getBooleanExtra("isemulator", false));

		// Back leaves the route view and shows the scrolling card list again.
		map.onBackPressed();
		assertEquals(View.VISIBLE, map.findViewById(R.id.scrollView).getVisibility());
		cards.getAdapter().getView(0, null, cards).findViewById(R.id.show_info).performClick();
		WebView page = (WebView) Drive.follow(3000).findViewById(R.id.webview);
		// show_info opens a web page whose URL is built from the station's POI id.
		assertEquals("http://m.amap.com/detail/index/poiid=p9", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void designatedDriverOpensThePageAtTheBaiduPositionAndBackWalksItsHistory() {
		// The device fix is given in one coordinate system. The URL checks that follow expect
		// different numbers, because the page receives the position converted to Baidu
		// coordinates, as the test name says.
		locate(32.0194, 118.82);
		Activity daijia = HomeTest.fromGrid("代驾服务");
		WebView web = (WebView) daijia.findViewById(R.id.webview);
		assertTrue(Drive.until(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
		Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("h5.edaijia.cn", url.getHost());
		// Tolerance of 1e-7 degrees, since the converted values are compared after a round trip
		// through the query string.
		assertEquals(118.8264350, Double.parseDouble(url.getQueryParameter("lng")), 1e-7);
		assertEquals(32.0255736, Double.parseDouble(url.getQueryParameter("lat")), 1e-7);
		assertEquals("13800000001", url.getQueryParameter("phone"));

		// Two history entries let the web view go back once. The first back key therefore steps
		// back in the page, and the second finds no earlier entry and finishes the activity.
		shadowOf(web).pushEntryToHistory(url.toString());
		shadowOf(web).pushEntryToHistory("https://h5.edaijia.cn/newapp/order.html");
		// A key other than back is not consumed, so onKeyDown returns false.
		assertFalse(daijia.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		daijia.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(daijia.isFinishing());
		daijia.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(daijia.isFinishing());
	}

	@Test
	public void newsShowsTheTabsTheHotBannerAndTheNewestPageAndOpensAPage() {
		Activity news = HomeTest.fromGrid("活动");
		ListView rows = ((PullToRefreshListView) news.findViewById(R.id.news_list)).getRefreshableView();
		// The adapter holds two extra rows besides the news items, so a count above 2 means news
		// has arrived.
		assertTrue(Drive.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2, 5000));
		GridView tabs = (GridView) news.findViewById(R.id.top_tab);
		assertEquals(2, tabs.getAdapter().getCount());
		// Position 0 is not a news item, which makes position 1 the first news of the page.
		assertEquals("保养套餐八折", ((News) rows.getAdapter().getItem(1)).getNewsTitle());
		// Five news items on the first page plus the list's two extra rows.
		assertEquals(5 + 2, rows.getAdapter().getCount());
		ViewGroup banner = (ViewGroup) news.findViewById(R.id.mAbAutoPlayView);
		assertEquals(2, banner.getChildCount());

		rows.performItemClick(null, 1, 0);
		Activity page = Drive.follow(3000);
		assertEquals(NewsPageActivity.class, page.getClass());
		assertEquals("活动", ((TextView) page.findViewById(R.id.text_title)).getText());
		assertEquals("http://127.0.0.1:8086/page/a2", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// Tapping banner image 1 starts a page with that banner's URL in the "url" extra.
		banner.getChildAt(1).findViewById(R.id.mPlayImage).performClick();
		assertEquals("http://127.0.0.1:8086/page/a6", Drive.started().getStringExtra("url"));
	}

	@Test
	public void withNoShopNearTheDeviceTheShopListSaysSo() {
		// A fix far from every shop the backend knows, so the type2 search finds nothing and the
		// screen shows the no-shop tip.
		locate(39.9042, 116.4074);
		Activity list = HomeTest.fromGrid("维保服务");
		list.findViewById(R.id.btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mta_res1_type2).performClick();
		Activity shops = Drive.open(shadowOf(list).getNextStartedActivityForResult().intent);
		assertTrue(Drive.until(() -> shops.findViewById(R.id.data_alert).getVisibility() == View.VISIBLE, 5000));
		assertEquals("周围暂无服务商家", HomeTest.tip(shops));
	}

	@Test
	public void travelNavigationSearchesTheTypedKeywordAroundTheCar() {
		Activity map = HomeTest.fromGrid("旅途导航");
		EditText keyword = (EditText) map.findViewById(R.id.filter_edit);
		// Waits for the first load to end so the typed search does not race with it.
		assertTrue(Drive.until(() -> map.findViewById(R.id.data_loading3).getVisibility() == View.GONE, 5000));
		keyword.setText("加气站");
		map.findViewById(R.id.search_button).performClick();
		// A keyword with no matches gives only a toast, not cards.
		assertTrue(Drive.until(() -> "对不起，没有搜索到相关数据！".equals(ShadowToast.getTextOfLatestToast()), 5000));

		keyword.setText("停车场");
		map.findViewById(R.id.search_button).performClick();
		GridView cards = (GridView) map.findViewById(R.id.map_item_grid);
		assertTrue(Drive.until(() -> cards.getAdapter().getCount() == 1, 5000));
		assertEquals("1.南湖公园停车场", ((TextView) cards.getAdapter().getView(0, null, cards).findViewById(R.id.shop_name)).getText());
	}

	@Test
	public void aCarWithoutAPositionFallsBackToTheDeviceWhichWithoutACityCannotServe() {
		locate(32.0194, 118.82);
		StartTest.logIn("13800000001");
		// A car id that the backend has no position for, so the screen falls back to the device
		// fix.
		CarInfo.getInstance().getCustomerCar().setCarId("never-drove");
		// The parking variant of the screen is chosen through the poiKey, isSpecial and title
		// extras, not from the grid.
		Intent parking = new Intent(RuntimeEnvironment.getApplication(), SurroundingGasActivity.class)
				.putExtra("poiKey", "停车场").putExtra("isSpecial", true).putExtra("title", "周边停车");
		Activity map = Drive.open(parking);
		assertTrue(Drive.until(() -> map.findViewById(R.id.data_alert).getVisibility() == View.VISIBLE, 5000));
		// The fallback from the device fix must still end in the location-failure tip.
		assertEquals("无法打开服务(位置获取失败)", HomeTest.tip(map));
	}

	@Test
	public void pullingPastTheLastNewsPageSaysAllIsLoaded() {
		Activity news = HomeTest.fromGrid("活动");
		PullToRefreshListView pull = (PullToRefreshListView) news.findViewById(R.id.news_list);
		assertTrue(Drive.until(() -> pull.getRefreshableView().getAdapter() != null, 5000));
		pullUp(pull);
		// The second page adds two news items to the first five, plus the two extra rows.
		assertTrue(Drive.until(() -> pull.getRefreshableView().getAdapter().getCount() == 7 + 2, 5000));
		assertEquals("油卡充值返现", ((News) pull.getRefreshableView().getAdapter().getItem(7)).getNewsTitle());
		// A pull made while the list is still refreshing would not start a new load, so the test
		// waits for the spinner to stop.
		assertTrue(Drive.until(() -> !pull.isRefreshing(), 3000));
		pullUp(pull);
		assertTrue(Drive.until(() -> "已加载全部数据".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The count does not change after the last page.
		assertEquals(7 + 2, pull.getRefreshableView().getAdapter().getCount());
	}

	/** A finger scrolling the list to its end, dragging it further up and letting go. */
	static void pullUp(PullToRefreshListView list) {
		// Ten scrolls of 100 px with pauses of 100 ms bring the list to its end. The condition is
		// never true, so each Drive.until call is simply a wait.
		for (int i = 0; i < 10; i++) {
			list.getRefreshableView().scrollListBy(100);
			Drive.until(() -> false, 100);
		}
		long t = SystemClock.uptimeMillis();
		// All events share one timestamp. The finger goes down at y 200 and moves in 10 px steps
		// to -200, a 400 px upward drag past the end of the list, then lifts there.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		for (int y = 190; y >= -200; y -= 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, -200, 0));
	}

	/** The device's network location. */
	static void locate(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The provider must be enabled before the manager will report its location.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lng);
		// simulateLocation hands the fix to the registered listeners and makes it the provider's
		// last known location.
		shadowOf(lm).simulateLocation(here);
	}

	/** The calendar cell of this day in the shown month. */
	static View day(View v, String text) {
		// Only cells of the shown month are drawn in black, so matching the colour skips
		// same-numbered days from the neighbouring months.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && ((TextView) v).getCurrentTextColor() == Color.BLACK) {
			return v;
		}
		// A depth-first search that returns the first match. Views that are not groups run the
		// loop zero times, and null means no cell matched.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = day(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
