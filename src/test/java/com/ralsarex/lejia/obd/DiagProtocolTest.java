/*
 * Checks the byte-level rules between the app and the diagnostic terminal under Robolectric. It
 * covers how command frames are built, which replies are accepted, how engine pages reach the
 * callback, how fault results become grouped JSON, and how a silent terminal is failed. Before
 * each test, start() resets the diagnosis statics, copies a sample vehicle package into the app
 * cache and starts diagnosis with the Recorder as callback. Every assertion on events or json
 * therefore reads what that Recorder collected. The page() and result() helpers build engine pages
 * whose first two bytes hold the whole page's length, high byte first.
 */
package com.ralsarex.lejia.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static host.ObdDevice.hex;
import static host.ObdDevice.join;
import static host.ObdDevice.unhex;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.mibevik.expedition.cto.CToJava;
import com.renvenix.golo.analysis.utils.Analysis;
import com.renvenix.golo.analysis.utils.Bridge;
import com.renvenix.golo.analysis.utils.OrderMontage;
import com.renvenix.golo.analysis.utils.PageInteractiveData;
import com.renvenix.golo.analysis.utils.PageInteractiveDataAnalysis;
import com.renvenix.golo.analysis.utils.WriteByteData;
import com.renvenix.golo.diag.utils.DataStreamUtil;
import com.renvenix.golo.diag.utils.MySharedPreferences;
import com.renvenix.golo.inspection.diag.BluetoothChatService;
import com.renvenix.golo.inspection.diag.DiagnoseService;
import com.renvenix.golo.inspection.interfaces.DiagCallBack;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.parse.ParserFaultAndDataStreamUtil;

import host.Drive;
import host.ObdDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The link and page rules the car check rests on: frames, replies, pages, fault groups, failures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DiagProtocolTest {

	/**
	 * SERIAL names the package folder under the cache and is passed to startDiag and every
	 * ObdDevice; OBD is passed with each fault code added in the fault tests.
	 */
	static final String SERIAL = "966890000001", OBD = "ffffffff";

	/** Records the diagnosis callbacks. */
	static class Recorder implements DiagCallBack {
		/**
		 * A copy-on-write list lets tests poll events through Drive.until while callbacks may
		 * still be adding to it from another thread.
		 */
		final List<String> events = new CopyOnWriteArrayList<String>();
		/**
		 * Stays null until diagSuccess runs; volatile so a polling test thread sees the value the
		 * callback wrote.
		 */
		volatile String json;

		public void diagSuccess(int mode, String json) {
			// The JSON is stored before "success" is added, so a test that sees the event also
			// sees the JSON.
			this.json = json;
			events.add("success");
		}

		public void diagProgress(int progress, String title, String content, int index) {
			// The index is left out, so an event reads like "progress 50 正在诊断 读取数据流".
			events.add("progress " + progress + " " + title + " " + content);
		}

		public void diagDialogDismiss() {
		}

		public void diagFailed(String msg, int code) {
			// Failures are recorded as "failed <code> <msg>", and the failure tests match this
			// text exactly.
			events.add("failed " + code + " " + msg);
		}

		public void diagDialogShow(String msg, int flag) {
			events.add("show " + flag + " " + msg);
		}

		public void diagBackPressed() {
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final Recorder recorder = new Recorder();
	private ObdDevice device;

	/** The unzipped package of the sample terminal, and a diagnosis started on it. */
	@Before
	public void start() throws Exception {
		// Clears what earlier tests left behind; OrderMontage.count is set to 0 because the frame
		// bytes asserted below depend on its value.
		CarCheckTest.resetDiag();
		CarCheckTest.setStatic(OrderMontage.class, "count", 0);
		File pkg = new File(app.getCacheDir(), SERIAL + "/VEHICLES/VW/V10.00");
		// The folder must exist before Files.copy, which does not create parent directories.
		pkg.mkdirs();
		Files.copy(new File("stubs/data/diagpkg/VEHICLES/VW/V10.00/VW_CN.GGP").toPath(), new File(pkg, "VW_CN.GGP").toPath());
		// Passing the recorder here routes every later diagnosis callback into recorder.events.
		DiagEnter.getInstance().startDiag(SERIAL, pkg.getPath(), recorder, app);
	}

	@After
	public void stopDevice() {
		// Only the silent-terminal test sets device; the others leave it null.
		if (device != null) {
			device.stop();
		}
	}

	@Test
	public void framesCarLengthCounterAndXorAfterTheHeader() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Frames are written into memory instead of a socket so their bytes can be compared.
		BluetoothChatService.outputStream = out;
		DataStreamUtil.getInstance(app).sendData(DataStreamUtil.MODE_DIAG);
		DataStreamUtil.getInstance(app).sendData(DataStreamUtil.FIXED_DATA);
		// The two frames arrive back to back in call order: first the MODE_DIAG frame, then the
		// FIXED_DATA frame.
		assertEquals("55aaf0f800040021090125" + "55aaf0f800030121113a", hex(out.toByteArray()));
		assertEquals("55aaf0f80004002701f1db", hex(OrderMontage.smartBox2701(new byte[] { (byte) 0xF1 })));
		assertEquals("55aaf0f800030121052e", hex(OrderMontage.smartBox2701No(new byte[] { 0x21, 0x05 })));
	}

	/** A reply read while the command is still being written cancels that command's timeout, as the read loop does. */
	@Test
	public void aReplyDuringTheWriteLeavesNoTimeoutToCutTheNextFrame() throws Exception {
		// A short delay makes any timeout still scheduled by the write fire well inside the 200 ms
		// sleep below.
		BluetoothChatService.DELAY = 50;
		BluetoothChatService.outputStream = new ByteArrayOutputStream() {
			// flush stands in for a reply read mid-write: it cancels the timer and hands the data
			// on, as the read loop does.
			public void flush() {
				BluetoothChatService.timer.cancel();
				BluetoothChatService.bridge.putData();
			}
		};
		new WriteByteData(new Bridge(), OrderMontage.smartBox2701(new byte[] { (byte) 0xF1 })).run();
		// Set after the write; the assertion checks that nothing left from the write changed it
		// during the sleep.
		BluetoothChatService.totalLength = 12;
		Thread.sleep(200);
		assertEquals(12, BluetoothChatService.totalLength);
	}

	@Test
	public void onlyAnIntactDeviceFrameAnsweringTheCommandIsAccepted() {
		byte[] sent = OrderMontage.smartBox2701(new byte[] { (byte) 0xF1 });
		// The intact reply is accepted. Refused are: the same reply with its last byte changed,
		// with one byte dropped, the command echoed back, and a frame that answers another
		// command.
		assertTrue(Analysis.analysisData(sent, unhex("55aaf8f0000500670100006b")));
		assertFalse(Analysis.analysisData(sent, unhex("55aaf8f0000500670100006c")));
		assertFalse(Analysis.analysisData(sent, unhex("55aaf8f00005006701006b")));
		assertFalse(Analysis.analysisData(sent, sent));
		assertFalse(Analysis.analysisData(sent, unhex("55aaf8f000040061090165")));
	}

	@Test
	public void aNameEndsAtItsFirstZeroByteAClearResultKeepsSystemsWithoutFaultsAndFourValueBytesAreAFloat() {
		PageInteractiveData name = new PageInteractiveData();
		// A leading zero byte ends the name at once, giving the empty string.
		name.setData(unhex("0000"));
		assertEquals("", PageInteractiveDataAnalysis.Spt_GGP_Name26(name));
		// header, two systems: the first has no faults left, the second one
		byte[] cleared = unhex("000000000000000000" + "0002" + "00000001" + "01" + "00" + "0000"
				+ "00000002" + "01" + "00" + "0001" + "000000aa" + "00000003" + "01" + "0001" + "41");
		assertEquals(2, PageInteractiveDataAnalysis.parserDiagInfoOneKeyClear(cleared).size());
		assertEquals(1.5, DataStreamUtil.getDouble(unhex("ff0000c03f"), 1), 0);
	}

	@Test
	public void progressPagesReachTheCallbackAndPagesLongerThanTheirBytesAreRefused() {
		// Page 7 of type 0x67 carries the progress as two bytes (0x0032 = 50), then the title and
		// the content separated by a zero byte.
		byte[] progress = page(7, 0x67, join(unhex("0032"), "正在诊断\0读取数据流".getBytes(StandardCharsets.UTF_8)));
		// The reply to a progress page is its four header bytes followed by one 00.
		assertEquals(hex(Arrays.copyOf(progress, 4)) + "00", hex(CToJava.getProtData(progress)));
		assertEquals("progress 50 正在诊断 读取数据流", recorder.events.get(recorder.events.size() - 1));
		// page(8, 5, empty) gives 00 04 08 05: length 4, id 8, type 5. It comes back unchanged.
		assertEquals("00040805", hex(CToJava.getProtData(page(8, 5, new byte[0]))));
		int before = recorder.events.size();
		// Dropping the last byte leaves the stated length one larger than the bytes; the page is
		// refused with null and no event is recorded.
		assertNull(CToJava.getProtData(Arrays.copyOf(progress, progress.length - 1)));
		assertEquals(before, recorder.events.size());
	}

	@Test
	public void obdFaultsAreGroupedByTheirCodeAndMakerCodesGetTheMakesNumber() throws Exception {
		ObdDevice car = new ObdDevice(SERIAL);
		for (String code : new String[] { "P0133", "P0301", "P0420", "P0500", "U0100", "U1000", "P1123" }) {
			car.fault(OBD, code);
		}
		ParserFaultAndDataStreamUtil.getInstance(app).startParser(result(car.faultBlock(), car.streamBlock()));
		JSONObject json = new JSONObject(recorder.json);
		// fSize counts all seven codes, including those grouped under 其他.
		assertEquals(7, json.getInt("fSize"));
		JSONArray systems = json.getJSONArray("faults");
		List<String> groups = new ArrayList<String>();
		for (int i = 0; i < systems.length(); i++) {
			JSONArray codes = systems.getJSONObject(i).getJSONArray("sysFaults");
			StringBuilder s = new StringBuilder(systems.getJSONObject(i).getString("system") + ":");
			for (int j = 0; j < codes.length(); j++) {
				s.append(" ").append(codes.getJSONObject(j).getString("code"));
			}
			groups.add(s.toString());
		}
		// A system can appear with no codes, as 电脑和输出电路 does. U0100 lands in 其他 together with
		// P1123, while U1000 goes to 网络通讯.
		assertEquals(Arrays.asList("燃油和空气计量系统: P0133", "点火系统或缺火: P0301", "辅助排放控制系统: P0420",
				"车速和怠速控制系统: P0500", "电脑和输出电路:", "网络通讯: U1000", "其他: U0100 P1123"), groups);
		// Group 6 is 其他, and P1123 is its second code after U0100.
		JSONObject p1123 = systems.getJSONObject(6).getJSONArray("sysFaults").getJSONObject(1);
		assertEquals("00061123", p1123.getString("content"));
		assertEquals("已确认故障", p1123.getString("state"));
	}

	@Test
	public void aResultPageWithoutItsDataStreamBlockFailsTheAnalysis() {
		ObdDevice car = new ObdDevice(SERIAL).fault(OBD, "P0133");
		byte[] f = car.faultBlock();
		// With an empty stream block, result ends in the three bytes 03 00 00. Cutting three bytes
		// removes the whole data-stream block.
		byte[] page = result(f, new byte[0]);
		byte[] cut = Arrays.copyOf(page, page.length - 3);
		// The length header is rewritten to the cut size so that the page itself stays well
		// formed: for a 40-byte page, cut is 37 and the header becomes 00 25.
		cut[0] = (byte) (cut.length >> 8);
		cut[1] = (byte) cut.length;
		CToJava.getProtData(cut);
		// The failure arrives asynchronously, so it is polled for up to 3 s.
		assertTrue(Drive.until(() -> recorder.events.contains("failed 12 诊断结果解析出错"), 3000));
		assertFalse(recorder.events.contains("success"));
	}

	@Test
	public void aTerminalThatNeverAnswersTheModeRequestFailsTheConnectionAfter30Seconds() throws Exception {
		device = new ObdDevice(SERIAL);
		// With answersMode off, the device hears requests but never answers the mode request.
		device.answersMode = false;
		device.pair();
		BluetoothAdapter.getDefaultAdapter().enable();
		// The service connects to the address stored under bt_address.
		MySharedPreferences.getInstance(app).putString("bt_address", ObdDevice.ADDRESS);
		ServiceController<DiagnoseService> service = Robolectric.buildService(DiagnoseService.class).create().startCommand(0, 1);
		assertTrue(Drive.until(() -> device.heard.contains("210901"), 5000));
		// Main-looper time is advanced by hand: after 28 s no failure may be reported, and after 3
		// s more (31 s in all) failure code 32 must be.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(28));
		// The real sleep gives the connection threads time to post their work before the looper is
		// idled.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(recorder.events.contains("failed 32 蓝牙接头连接失败"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(Drive.until(() -> recorder.events.contains("failed 32 蓝牙接头连接失败"), 3000));
		service.destroy();
		// After the service is destroyed, a new diagnosis must be allowed to start.
		assertTrue(Drive.until(DiagEnter::isCanStartDiag, 5000));
	}

	/** Result page as the engine builds it: 00 02, fault block (1), data-stream block (3), each with its length. */
	static byte[] result(byte[] faults, byte[] streams) {
		// Example with a 5-byte fault block: 00 02 | 01 00 05 + the five bytes | 03 00 00, which
		// is then wrapped as page 9 of type 0x68.
		byte[] blocks = join(join(unhex("0002"), join(new byte[] { 1, (byte) (faults.length >> 8), (byte) faults.length }, faults)),
				join(new byte[] { 3, (byte) (streams.length >> 8), (byte) streams.length }, streams));
		return page(9, 0x68, blocks);
	}

	static byte[] page(int id, int type, byte[] data) {
		// The length counts the four header bytes, and only its low 16 bits are stored.
		byte[] p = new byte[4 + data.length];
		p[0] = (byte) (p.length >> 8);
		p[1] = (byte) p.length;
		p[2] = (byte) id;
		p[3] = (byte) type;
		System.arraycopy(data, 0, p, 4, data.length);
		return p;
	}
}
