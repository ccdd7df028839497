/*
 * Tests the car list, the mileage dialog, adding a car through the brand, series, volume, year and
 * model pickers, editing a car, field checks, and binding a terminal by scanning a QR code. Each
 * test starts a local Backend and resets the app before logging in with a saved account. secondCar
 * adds a car to the sample user's backend record, so it must run before myCars logs in, as
 * bindSecondCar does. The helpers row, pick and toast poll with Drive.until, because lists and
 * toasts appear only after the app's backend calls return.
 */
package com.ralsarex.lejia.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.home.CarMsgActivity;
import com.ralsarex.lejia.obd.register.CarBindingActivity;
import com.ralsarex.lejia.obd.register.CarBrandActivity;
import com.ralsarex.lejia.obd.util.Configuration;

import host.Backend;
import host.Drive;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J9 my cars, J10 mileage, J11 add a car, J12 save car info, J13 bind the terminal. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

	/**
	 * A fresh backend per test; tests read the saved cars back from it.
	 */
	private Backend backend;

	@Before
	public void fresh() throws Exception {
		backend = Backend.start();
		Reset.all();
	}

	/** Logs in with a saved account and opens the car list from the screen the app lands on. */
	private Activity myCars(String mobile) {
		Activity first = StartTest.logIn(mobile);
		// The landing screen depends on the account: MainActivity offers the car selector, while
		// any other landing screen offers the bound-car button.
		first.findViewById(first instanceof MainActivity ? R.id.car_select : R.id.bound_car_btn).performClick();
		return Drive.follow(3000);
	}

	/** A second car of the sample user, without terminal. */
	private void secondCar() {
		// Every value is stored as a JSON string; isBinding 0 leaves the car without a terminal,
		// so its row can open the binding screen.
		JsonObject car = new JsonObject();
		for (String[] p : new String[][] { { "carId", "2" }, { "userId", "1001" }, { "carNo", "苏B67890" }, { "brandName", "本田" },
				{ "seriesName", "雅阁" }, { "typeName", "2.0L 舒适版" }, { "carSeries", "21" }, { "cartype", "2101" },
				{ "sweptVolume", "2.0L" }, { "typeYear", "2015" }, { "currentMile", "8000" }, { "defaultCar", "n" }, { "isBinding", "0" } }) {
			car.addProperty(p[0], p[1]);
		}
		backend.userByMobile("13800000001").getAsJsonArray("cars").add(car);
	}

	private static View row(Activity a, int i) {
		final ListView list = (ListView) a.findViewById(R.id.car_list);
		// Polls up to 5 s for row i to be laid out; getChildAt counts only the rows currently on
		// screen.
		Drive.until(() -> list.getChildCount() > i, 5000);
		return list.getChildAt(i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Clicks the row of the given text in a picker list and returns the screen it starts. */
	private static Activity pick(Activity a, int listId, String title) {
		final ListView list = (ListView) a.findViewById(listId);
		Drive.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
		// Starts after the header views, so a header never matches; each row is built fresh from
		// the adapter to read its texts.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (Drive.texts(v).contains(title)) {
				list.performItemClick(v, i, i);
				return Drive.follow(3000);
			}
		}
		// No row carried the text, so the test fails with the list named.
		throw new AssertionError(title + " not in " + list);
	}

	private static boolean toast(String text) {
		// Polls up to 5 s for the latest toast to show exactly this text.
		return Drive.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	@Test
	public void myCarsListsTheCarsAndSwitchesTheDefault() {
		secondCar();
		Activity cars = myCars("13800000001");
		View second = row(cars, 1);
		assertEquals("苏B67890", text(second, R.id.car_msg_carNo));
		assertEquals("本田 - 雅阁", text(second, R.id.car_msg_cartype));
		assertEquals(View.VISIBLE, row(cars, 0).findViewById(R.id.car_msg_default_flag).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.car_msg_default_flag).getVisibility());

		// Setting the second car as default moves the flag to its row and makes car 2 the current
		// car.
		second.findViewById(R.id.car_msg_setDefult).performClick();
		assertTrue(Drive.until(() -> row(cars, 1).findViewById(R.id.car_msg_default_flag).getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.GONE, row(cars, 0).findViewById(R.id.car_msg_default_flag).getVisibility());
		assertEquals("2", CarInfo.getInstance().getCustomerCar().getCarId());

		// Row 1 is now the default, so setting it again only shows a notice.
		row(cars, 1).findViewById(R.id.car_msg_setDefult).performClick();
		assertEquals("当前已是默认车辆！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewUserHasNoCars() {
		Activity cars = myCars("13800000002");
		assertTrue(Drive.until(() -> "没有记录".equals(((TextView) cars.findViewById(R.id.error_text)).getText().toString()), 5000));
	}

	@Test
	public void theEnteredMileageIsSavedAndShownOnTheRow() {
		Activity cars = myCars("13800000001");
		row(cars, 0).findViewById(R.id.car_msg_setMileage).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText mile = (EditText) dialog.findViewById(R.id.set_currnetMileage);
		// The dialog starts with the car's saved mileage.
		assertEquals("23500", mile.getText().toString());
		mile.setText("30000");
		dialog.findViewById(R.id.set_enter).performClick();
		assertTrue(toast("修改成功"));
		assertTrue(Drive.until(() -> "里程 30000km".equals(((TextView) row(cars, 0).findViewById(R.id.car_msg_setMileage)).getText().toString()), 5000));
	}

	@Test
	public void aNewCarIsChosenFromTheCatalogueAndSaved() {
		Activity cars = myCars("13800000002");
		cars.findViewById(R.id.text_right).performClick();
		Activity brands = Drive.follow(3000);
		assertEquals(CarBrandActivity.class, brands.getClass());
		final ListView list = (ListView) brands.findViewById(R.id.country_lvcountry);
		// Waits for the catalogue to load before reading its rows.
		assertTrue(Drive.until(() -> list.getCount() == 7, 5000));
		assertEquals(List.of("热门品牌", "本田", "丰田", "大众", "A", "奥迪", "B", "本田"), Drive.texts(list).subList(0, 8));
		View sideBar = brands.findViewById(R.id.sidrbar);
		// A down touch at 23.5/27 of the sidebar's height, about 0.87, lies in the middle of the
		// 24th of 27 equal slots; the test expects that slot to be X.
		sideBar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 5, sideBar.getHeight() * 23.5f / 27, 0));
		assertEquals("X", ((TextView) brands.findViewById(R.id.dialog)).getText().toString());
		// A condition that is never true simply waits the full 300 ms, giving the list time to
		// jump to the letter.
		Drive.until(() -> false, 300);
		assertTrue(Drive.texts(list).containsAll(List.of("X", "现代")));
		// Typing d narrows the list to two entries.
		type(brands, R.id.filter_edit, "d");
		assertEquals(2, list.getCount());

		// Each pick opens the next picker in turn: brand, series, volume, year and model; the last
		// pick opens the car-info screen.
		Activity series = pick(brands, R.id.country_lvcountry, "大众");
		Activity volume = pick(series, R.id.obd_series_list, "朗逸");
		Activity year = pick(volume, R.id.obd_series_list, "1.6L");
		Activity model = pick(year, R.id.obd_series_list, "2015");
		Activity register = pick(model, R.id.obd_series_list, "1.6L 自动舒适版");
		// The model picker finishes with RESULT_OK once a model is chosen.
		assertTrue(model.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(model).getResultCode());
		assertEquals(List.of("爱车信息", "大众 - 朗逸", "2015", "1.6L 自动舒适版", "1.6L", "保存"), Drive.texts(register.getWindow().getDecorView()));

		type(register, R.id.odb_carNo, "苏A88888");
		type(register, R.id.odb_currentMile, "1200");
		register.findViewById(R.id.obd_regist_car_btn).performClick();
		assertTrue(toast("新增成功"));
		assertTrue(register.isFinishing());
		// A freshly opened list shows the new user's only car, marked as default.
		View row = row(Robolectric.buildActivity(CarMsgActivity.class).setup().get(), 0);
		assertEquals("苏A88888", text(row, R.id.car_msg_carNo));
		assertEquals("大众 - 朗逸", text(row, R.id.car_msg_cartype));
		assertEquals(View.VISIBLE, row.findViewById(R.id.car_msg_default_flag).getVisibility());
	}

	@Test
	public void aCarIsEditedFromItsRow() {
		Activity cars = myCars("13800000001");
		row(cars, 0).performClick();
		Activity edit = Drive.follow(3000);
		assertEquals("苏A12345", ((EditText) edit.findViewById(R.id.odb_carNo)).getText().toString());
		assertEquals("23500", ((EditText) edit.findViewById(R.id.odb_currentMile)).getText().toString());
		assertEquals("修改车辆信息", text(edit.getWindow().getDecorView(), R.id.obd_regist_car_btn));

		// Choosing a new volume starts the picker chain from the volume step, keeping the brand
		// and series.
		edit.findViewById(R.id.obd_sweptVolume).performClick();
		Activity volume = Drive.follow(3000);
		Activity year = pick(volume, R.id.obd_series_list, "1.4T");
		Activity model = pick(year, R.id.obd_series_list, "2015");
		Activity again = pick(model, R.id.obd_series_list, "1.4T 自动豪华版");
		// Hands the picker's OK back to the edit screen, which finishes; the screen opened by the
		// last pick takes over the edit.
		shadowOf(edit).receiveResult(volume.getIntent(), Activity.RESULT_OK, null);
		assertTrue(edit.isFinishing());

		type(again, R.id.odb_carNo, "苏A54321");
		again.findViewById(R.id.obd_regist_car_btn).performClick();
		assertTrue(toast("修改成功"));
		JsonObject car = backend.userByMobile("13800000001").getAsJsonArray("cars").get(0).getAsJsonObject();
		assertEquals("苏A54321", car.get("carNo").getAsString());
		assertEquals("1.4T 自动豪华版", car.get("typeName").getAsString());
		// The mileage field was left alone, so the saved mileage stays 23500.
		assertEquals("23500", car.get("currentMile").getAsString());
	}

	@Test
	public void carInfoNeedsAPlateOfThePatternAndAMileageAndAsksBeforeLeaving() {
		Activity cars = myCars("13800000001");
		row(cars, 0).performClick();
		Activity edit = Drive.follow(3000);
		// Empty, lower-case letter, no province character, too short and too long: each plate gets
		// the same message.
		for (String plate : new String[] { "", "苏a12345", "AB12345", "苏A1234", "苏A123456" }) {
			type(edit, R.id.odb_carNo, plate);
			edit.findViewById(R.id.obd_regist_car_btn).performClick();
			assertEquals(plate, "请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
		}
		// This plate passes the plate check, so the empty mileage is reported next.
		type(edit, R.id.odb_carNo, "苏AB1_23");
		type(edit, R.id.odb_currentMile, "");
		edit.findViewById(R.id.obd_regist_car_btn).performClick();
		assertEquals("请输入当前里程数", ShadowToast.getTextOfLatestToast());

		// A full back press, down then up, opens a confirm dialog instead of finishing the screen.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(edit.isFinishing());
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否放弃保存爱车信息？", text(confirm.getWindow().getDecorView(), R.id.confirm_text));
		confirm.findViewById(R.id.login_enter).performClick();
		assertTrue(edit.isFinishing());
	}

	/** Opens the binding screen from the second car's row. */
	private Activity bindSecondCar() {
		secondCar();
		row(myCars("13800000001"), 1).findViewById(R.id.car_msg_setGPS).performClick();
		Activity bind = Drive.follow(3000);
		assertEquals(CarBindingActivity.class, bind.getClass());
		return bind;
	}

	/** An NV21 preview frame of the camera's size with a QR code of the text in its middle. */
	private static byte[] frame(int width, int height, String text) throws Exception {
		// Fills a buffer of width*height*3/2 bytes with 0xff and draws the code's dark modules as
		// 0 into the first width*height bytes, the luma plane. For a 640x480 preview the buffer is
		// 460800 bytes and the 200x200 code starts at column 220, row 140.
		BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		byte[] data = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(data, (byte) 0xff);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				if (code.get(x, y)) {
					// The offsets centre the code; the frame must be at least 200 pixels on each
					// side, or the index falls outside its row or outside the buffer.
					data[(y + (height - 200) / 2) * width + x + (width - 200) / 2] = 0;
				}
			}
		}
		return data;
	}

	@Test
	public void aScannedTerminalIsBoundAndTheCarBecomesCurrent() throws Exception {
		Activity bind = bindSecondCar();
		bind.findViewById(R.id.obd_scan).performClick();
		Activity scan = Drive.follow(3000);
		SurfaceView surface = (SurfaceView) scan.findViewById(R.id.surface_view);
		// The fake surface never reports creation, so the callbacks are called here to start the
		// camera.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// One preview frame at the camera's preview size, carrying the second terminal's id.
		shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, "966890000002"));
		assertTrue(Drive.until(() -> scan.isFinishing(), 5000));
		// Hands the scan screen's result back, which fills in the terminal number.
		shadowOf(bind).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), null);
		assertEquals("966890000002", ((EditText) bind.findViewById(R.id.odb_number)).getText().toString());

		type(bind, R.id.odb_carVin, "LSVAA4182E2123456");
		type(bind, R.id.odb_password, "888888");
		bind.findViewById(R.id.obd_regist_car_btn).performClick();
		// After binding, car 2 becomes the saved and current car, and the app returns to
		// MainActivity.
		assertTrue(toast("激活成功"));
		assertEquals("2", Configuration.getInstance(bind).carId);
		assertEquals("2", CarInfo.getInstance().getCustomerCar().getCarId());
		assertEquals(MainActivity.class.getName(), Drive.started().getComponent().getClassName());
		assertEquals("966890000002", backend.userByMobile("13800000001").getAsJsonArray("cars").get(1).getAsJsonObject().get("terminalId").getAsString());
	}

	@Test
	public void bindingChecksItsFieldsInOrderAndTheServerRefusesABoundTerminalOrAWrongPassword() {
		Activity bind = bindSecondCar();
		// The first four rows fail in the app's field checks in this order: VIN, terminal number,
		// password, then a VIN of 16 characters. The last three are refused by the server: a
		// terminal already bound to the sample car, a wrong password, and an unknown number.
		String[][] steps = { { "", "", "", "请输入车架号（VIN码）" }, { "LSVAA4182E2123456", "", "", "请输入黑匣子编码" },
				{ "LSVAA4182E2123456", "966890000002", "", "请输入黑匣子密码" }, { "LSVAA4182E212345", "966890000002", "888888", "您输入的VIN码不足17位" },
				{ "LSVAA4182E2123456", "966890000001", "123456", "绑定失败(该黑匣子已被绑定)" },
				{ "LSVAA4182E2123456", "966890000002", "123456", "绑定失败(黑匣子密码错误)" },
				{ "LSVAA4182E2123456", "966890000009", "123456", "绑定失败(黑匣子编码不存在)" } };
		for (String[] step : steps) {
			type(bind, R.id.odb_carVin, step[0]);
			type(bind, R.id.odb_number, step[1]);
			type(bind, R.id.odb_password, step[2]);
			bind.findViewById(R.id.obd_regist_car_btn).performClick();
			assertTrue(step[3], toast(step[3]));
		}
		// No failed step starts another screen.
		assertNull(Drive.started());

		// Leaving through the left button asks for confirmation first.
		bind.findViewById(R.id.btn_left).performClick();
		assertEquals("是否放弃绑定黑匣子？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm_text));
	}
}
