/*
 * Runs the car check, its report, the fault-code details and the data-stream details against a
 * local Backend and a simulated ObdDevice that reports three fault codes and three stream values.
 * Each test starts the backend, resets app and diagnosis state, and builds a fresh device, which
 * is stopped afterwards. The first test drives a real check: pairing, the device list, a
 * hand-started DiagnoseService, then the result handed back to the report. The other tests skip
 * the terminal: they post CHECK to the backend with storeReport before openReport, then navigate
 * from the report screen.
 */
package com.ralsarex.lejia.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsarex.lejia.obd.carcheck.CarCheckActivity;
import com.ralsarex.lejia.obd.carcheck.DataResultActivity;
import com.ralsarex.lejia.obd.carcheck.DatasErrorInfoActivity;
import com.ralsarex.lejia.obd.carcheck.FaultsErrorInfoActivity;
import com.ralsarex.lejia.obd.carcheck.bean.CrmTerminal;
import com.ralsarex.lejia.obd.carcheck.bean.Faults;
import com.ralsarex.lejia.obd.dao.BaseDaoImp;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.renvenix.golo.bluetooth.activity.DeviceListActivity;
import com.renvenix.golo.bluetooth.utils.BluetoothUtils;
import com.renvenix.golo.diag.utils.DataStreamUtil;
import com.renvenix.golo.inspection.diag.BluetoothChatService;
import com.renvenix.golo.inspection.diag.DiagnoseService;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.parse.ParserFaultAndDataStreamUtil;

import host.Backend;
import host.Drive;
import host.ObdDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J15 car check through the OBD terminal, J16 the report, J17 fault codes, J19 the data-stream check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CarCheckTest {

	/**
	 * System ids for the simulated device's faults: P0133 and P0301 are filed under OBD, C0035
	 * under ABS.
	 */
	static final String OBD = "ffffffff", ABS = "00000003";
	/** What the app uploads for the sample terminal (below): three faults, coolant too hot. */
	static final String CHECK = "{\"mode\":1,\"version\":\"2.0\",\"fSize\":3,\"dSize\":3,\"faults\":["
			+ "{\"system\":\"燃油和空气计量系统\",\"sysFaults\":[{\"id\":\"00000133\",\"code\":\"P0133\",\"content\":\"氧传感器电路响应过慢（第1排传感器1）\",\"state\":\"已确认故障\",\"clearState\":\"\"}]},"
			+ "{\"system\":\"点火系统或缺火\",\"sysFaults\":[{\"id\":\"00000301\",\"code\":\"P0301\",\"content\":\"检测到1缸缺火\",\"state\":\"已确认故障\",\"clearState\":\"\"}]},"
			+ "{\"system\":\"其他\",\"sysFaults\":[]},"
			+ "{\"system\":\"ABS防抱死系统\",\"sysFaults\":[{\"id\":\"00004035\",\"code\":\"C0035\",\"content\":\"左前轮速传感器电路故障\",\"state\":\"当前故障\",\"clearState\":\"\"}]}],"
			+ "\"datas\":[{\"id\":\"0000000c\",\"name\":\"发动机转速\",\"value\":\"850\",\"unit\":\"rpm\"},"
			+ "{\"id\":\"00000005\",\"name\":\"发动机冷却液温度\",\"value\":\"112\",\"unit\":\"°C\"},"
			+ "{\"id\":\"00000042\",\"name\":\"控制模块电压\",\"value\":\"13.9\",\"unit\":\"V\"}]}";

	/**
	 * Replaced in every fresh call, so each test sees its own backend state.
	 */
	private Backend backend;
	private ObdDevice device;

	@Before
	public void fresh() throws Exception {
		// The backend must run before the app is reset, because logging in later reads from it.
		backend = Backend.start();
		Reset.all();
		resetDiag();
		// The terminal id matches the CrmTerminal the first test later reads from the local
		// database.
		device = new ObdDevice("966890000001").fault(OBD, "P0133").fault(OBD, "P0301").fault(ABS, "C0035")
				.stream("0000000c", "850").stream("00000005", "112").stream("00000042", "13.9");
	}

	@After
	public void stopDevice() {
		// Stops the simulated terminal so it does not carry over into the next test.
		device.stop();
	}

	/** The diagnosis code keeps its state in statics, which outlive a test in one JVM. */
	static void resetDiag() throws Exception {
		// The user-cancel flag, the entry instance and the start permission are reset, so a check
		// cancelled or left running by an earlier test cannot block the next one.
		DiagEnter.getInstance().setUserCancel(false);
		DiagEnter.getInstance().setDiagEnterToNull();
		DiagEnter.setCanStartDiag(true);
		DiagEnter.isDelay = false;
		BluetoothChatService.instance = null;
		BluetoothChatService.inputStream = null;
		BluetoothChatService.outputStream = null;
		// The first test asserts that a finished check leaves this value at 7 again.
		BluetoothChatService.totalLength = 7;
		BluetoothChatService.readData = "";
		DiagnoseService.handler = null;
		DiagnoseService.isActive = false;
		// These singletons are private, so reflection clears them; a null lets the next
		// getInstance build a fresh one.
		setStatic(DataStreamUtil.class, "mInstance", null);
		setStatic(ParserFaultAndDataStreamUtil.class, "mInstance", null);
		setStatic(BluetoothUtils.class, "instance", null);
		// A zero last-click time keeps the app's double-click guard from swallowing the first
		// click of a test.
		setStatic(StringUtils.class, "lastClickTime", 0L);
	}

	/**
	 * Sets a static field even when it is private; getDeclaredField finds only fields declared on
	 * c itself, and a primitive field such as a long takes its boxed value, for example 0L.
	 */
	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Logs in with the saved account and opens the report from the home screen's score. */
	static Activity openReport() {
		Activity main = HomeTest.home("13800000001");
		main.findViewById(R.id.firstpage_scoreImg).performClick();
		// Waits up to 3 s for the activity the click starts and returns it.
		return Drive.follow(3000);
	}

	/** Stores the server's report for the uploaded check where CarCheckActivity keeps it. */
	static void storeReport(String check) throws Exception {
		// Posts the check JSON for car 1 to the backend; the response body becomes the report the
		// app reads from its cache directory.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.PORT + "/terminals/check/1").openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.getOutputStream().write(check.getBytes(StandardCharsets.UTF_8));
		// getInputStream sends the request and reads the reply; try-with-resources closes both
		// streams even when the copy fails.
		try (InputStream in = c.getInputStream();
				OutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "report_1.json"))) {
			out.write(in.readAllBytes());
		}
	}

	static void click(ListView list, int position) {
		// Builds the row view from the adapter and clicks it, with the position also used as the
		// item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void checkRunsThroughTheTerminalAndTheServersReportIsShown() throws Exception {
		// Pairs the simulated terminal before the check starts, so the device list that opens
		// later has a first row to click.
		device.pair();
		Activity report = openReport();
		assertEquals(View.VISIBLE, report.findViewById(R.id.top_layout_first).getVisibility());
		report.findViewById(R.id.check_frist).performClick();
		// Confirms the start-check dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.login_enter).performClick();
		Intent checkIntent = Drive.started();
		// The check screen is built by hand from the intent the report started, so the test holds
		// its controller.
		ActivityController<CarCheckActivity> check = Robolectric.buildActivity(CarCheckActivity.class, checkIntent).setup();

		Activity devices = Drive.follow(10000);
		assertEquals(DeviceListActivity.class, devices.getClass());
		click((ListView) devices.findViewById(R.id.bluetooth_device_list), 0);
		// Robolectric does not run started services itself, so the service is built from the
		// recorded intent and given its start command here.
		ServiceController<DiagnoseService> service = Robolectric.buildService(DiagnoseService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);

		assertTrue(Drive.until(() -> check.get().isFinishing(), 30000));
		// The commands the terminal received, in the order it received them.
		assertEquals(Arrays.asList("210901", "2111", "2701f1", "2701f2", "210907"), device.heard);
		assertEquals("正在诊断", text(check.get(), R.id.check_title));
		assertEquals("正在生成体检报告", text(check.get(), R.id.check_content));
		// Waits for the check to stop the service before tearing it down.
		assertTrue(Drive.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null, 5000));
		service.destroy();
		check.destroy();
		// After teardown the diagnosis code must allow a new check again.
		assertTrue(Drive.until(DiagEnter::isCanStartDiag, 5000));
		assertEquals(7, BluetoothChatService.totalLength);

		// Hands the check's result back to the report screen, which then shows the new score.
		shadowOf(report).receiveResult(checkIntent, 0, null);
		assertEquals(View.VISIBLE, report.findViewById(R.id.top_layout_again).getVisibility());
		assertEquals("65", ((TextView) report.findViewById(R.id.check_score)).getText().toString());
		assertEquals(3, ((ListView) report.findViewById(R.id.fault_listview)).getAdapter().getCount());
		assertEquals(65, backend.userByMobile("13800000001").getAsJsonArray("cars").get(0).getAsJsonObject().get("lastCheckScore").getAsInt());

		// a damaged package, still current on the server, stops the next check with a message
		CrmTerminal stored = new BaseDaoImp<CrmTerminal>(report).queryById(CrmTerminal.class, "966890000001");
		Files.write(Paths.get(stored.getPath()), "not a zip".getBytes(StandardCharsets.UTF_8));
		ActivityController<CarCheckActivity> again = Robolectric.buildActivity(CarCheckActivity.class, checkIntent).setup();
		assertTrue(Drive.until(() -> text(again.get(), R.id.check_content).startsWith("体检失败"), 10000));
		again.destroy();
	}

	@Test
	public void reportShowsGradeRankRatingSystemsAndAbnormalDataCount() throws Exception {
		storeReport(CHECK);
		Activity report = openReport();
		// The date and time vary, so only the pattern of the heading is checked.
		assertTrue(text(report, R.id.check_result_time).matches("你的爱车在\\d+年\\d+月\\d+日 \\d+点\\d+分的体检报告"));
		assertEquals("65", text(report, R.id.check_score));
		assertEquals("你的爱车击败了全国30%车友", text(report, R.id.beatNum));
		// A score of 65 is expected to show four stars.
		assertEquals(4f, ((RatingBar) report.findViewById(R.id.result_ratingBar)).getRating(), 0f);
		ListView faulty = (ListView) report.findViewById(R.id.fault_listview);
		assertEquals(3, faulty.getAdapter().getCount());
		// Row 2 is the ABS system, so the empty 其他 system takes no row.
		assertEquals("ABS防抱死系统", ((Faults) faulty.getAdapter().getItem(2)).getSystem());
		assertEquals(1, ((ListView) report.findViewById(R.id.right_listview)).getAdapter().getCount());
		assertEquals(View.VISIBLE, report.findViewById(R.id.check_data_error_btn).getVisibility());
		assertEquals("1", text(report, R.id.check_normal_count));
	}

	@Test
	public void aSystemsFaultCodeOpensItsDescriptionAdviceAndHelp() throws Exception {
		storeReport(CHECK);
		Activity report = openReport();
		// Row 1 is the second system with faults, the ignition system.
		click((ListView) report.findViewById(R.id.fault_listview), 1);
		Activity codes = Drive.follow(3000);
		assertEquals("点火系统或缺火", text(codes, R.id.text_title));
		ListView list = (ListView) codes.findViewById(R.id.fault_listview);
		assertEquals(1, list.getAdapter().getCount());
		click(list, 0);
		Activity detail = Drive.follow(3000);
		assertEquals(FaultsErrorInfoActivity.class, detail.getClass());
		assertEquals("P0301", text(detail, R.id.sysFaults_code));
		// The description fills in after the screen opens, so the test polls until it is not
		// empty.
		assertTrue(Drive.until(() -> text(detail, R.id.sysFaults_dtcDesc).length() > 0, 5000));
		assertEquals("检测到1缸缺火", text(detail, R.id.sysFaults_dtcDesc));
		assertEquals("检查1缸火花塞、点火线圈和喷油器", text(detail, R.id.sysFaults_goloDtcAdvice));
		assertTrue(text(detail, R.id.sysFaults_goloDtcHelp).startsWith("1缸燃烧不完全"));
	}

	@Test
	public void dataCheckListsAbnormalRowsLeftAndOpensTheirRange() throws Exception {
		storeReport(CHECK);
		Activity report = openReport();
		report.findViewById(R.id.check_data_error_btn).performClick();
		Activity data = Drive.follow(3000);
		assertEquals(DataResultActivity.class, data.getClass());
		ListView abnormal = (ListView) data.findViewById(R.id.fault_listview);
		// Only the coolant row is abnormal; the other two values land in the right list.
		assertEquals(1, abnormal.getAdapter().getCount());
		assertEquals(2, ((ListView) data.findViewById(R.id.right_listview)).getAdapter().getCount());
		click(abnormal, 0);
		Activity detail = Drive.follow(3000);
		assertEquals(DatasErrorInfoActivity.class, detail.getClass());
		assertEquals("发动机冷却液温度", text(detail, R.id.text_title));
		assertEquals("112°C", text(detail, R.id.datas_value));
		// The range arrives after the screen opens; 112 lies above its maximum of 105, which is
		// why the row counts as abnormal.
		assertTrue(Drive.until(() -> text(detail, R.id.datas_minvalue).length() > 0, 5000));
		assertEquals("80", text(detail, R.id.datas_minvalue));
		assertEquals("105", text(detail, R.id.datas_maxvalue));
		assertTrue(text(detail, R.id.datas_goloStreamAdvice).startsWith("温度过高请检查冷却液液位"));
		assertTrue(text(detail, R.id.datas_goloStreamDesc).startsWith("发动机冷却液温度"));
	}

	static String text(Activity a, int id) {
		// Throws ClassCastException if the view with that id is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
