// Stand-in for the OBD Bluetooth terminal in the car: a peer on Robolectric's shadow Bluetooth socket that answers
// the app's link frames with the fault codes and data-stream values it holds, and in data-stream mode streams the
// live values of a simulated drive (the frames are described on the class).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.renvenix.golo.inspection.diag.BluetoothChatService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Frames: 55 AA | F0 F8 (to the device) or F8 F0 (from it) | length(2) = 1 + command and data | counter |
 * command and data | XOR of the bytes from the third to the one before it. A reply's command is the
 * request's plus 0x40 and echoes the counter. 27 01 F1 and 27 01 F2 ask for the fault and data-stream
 * blocks (opcodes shared with the engine stand-in DynamicDepot); anything unknown gets no reply.
 * After 21 09 07 (data-stream mode) and 21 11 it pushes a value frame 6F 02 | n(2) | n × (id(2) value(4)) every
 * PUSH_MS, each one second further into the drive; ids are the 2-byte data-stream ids, values in hundredths.
 */
public class ObdDevice {

	public static final String ADDRESS = "00:11:22:33:44:55";
	public static final int SPEED = 0x030B, RPM = 0x0300, VOLTAGE = 0x01F0, COOLANT = 0x0305, TRIP = 0x051A;
	static final long PUSH_MS = 200;
	static final String OBD_SYSTEM = "ffffffff";

	public final String serial;
	/** Requests heard, as the hex of command and data, in order. */
	public final List<String> heard = new CopyOnWriteArrayList<String>();
	/** False: the device ignores the mode request 21 09 01. */
	public volatile boolean answersMode = true;
	private final Map<String, List<String>> faults = new LinkedHashMap<String, List<String>>();
	private final Map<String, String> streams = new LinkedHashMap<String, String>();
	/** The value frames pushed so far, in order: id → value. */
	public final List<Map<Integer, Long>> pushed = new CopyOnWriteArrayList<Map<Integer, Long>>();
	private double odometer = 1234567;
	private volatile boolean stopped;
	private Thread thread;

	public ObdDevice(String serial) {
		this.serial = serial;
	}

	/** Holds a fault code (SAE J2012 text, e.g. P0133) of a system (id hex, ffffffff = OBD). */
	public ObdDevice fault(String system, String code) {
		if (!faults.containsKey(system)) {
			faults.put(system, new CopyOnWriteArrayList<String>());
		}
		faults.get(system).add(code);
		return this;
	}

	/** Holds an OBD data-stream value (id hex) as the text it sends. */
	public ObdDevice stream(String id, String value) {
		streams.put(id, value);
		return this;
	}

	/** Bonds with the phone's adapter under its name and starts answering on the socket the app opens. */
	public BluetoothDevice pair() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName("GOLO " + serial);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		thread = new Thread(this::run, "obd-device");
		thread.setDaemon(true);
		thread.start();
		return device;
	}

	public void stop() {
		stopped = true;
		if (thread != null) {
			thread.interrupt();
		}
	}

	private void run() {
		BluetoothSocket socket = null;
		while (!stopped) {
			BluetoothSocket now = appSocket();
			if (now == null || now == socket) {
				sleep();
				continue;
			}
			socket = now;
			try {
				serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
			} catch (IOException e) {
				// the app closed the link
			}
		}
	}

	private void serve(InputStream in, OutputStream out) throws IOException {
		boolean dataMode = false, streaming = false;
		long next = 0;
		while (!stopped) {
			if (streaming && in.available() == 0) {
				if (System.currentTimeMillis() >= next) {
					out.write(frame(valueFrame(drive()), (byte) 0));
					out.flush();
					next = System.currentTimeMillis() + PUSH_MS;
				} else {
					sleep();
				}
				continue;
			}
			byte[] frame = readFrame(in);
			if (frame == null) {
				return;
			}
			byte[] request = new byte[frame.length - 8];
			System.arraycopy(frame, 7, request, 0, request.length);
			String requestHex = hex(request);
			heard.add(requestHex);
			if (requestHex.startsWith("2109")) {
				dataMode = requestHex.equals("210907");
				streaming = false;
			} else if (requestHex.equals("2111")) {
				streaming = dataMode;
			}
			byte[] reply = answer(requestHex);
			if (reply != null) {
				out.write(frame(reply, frame[6]));
				out.flush();
				next = System.currentTimeMillis() + PUSH_MS;
			}
		}
	}

	/** One more second of the drive: speed rises to 120 km/h and back, the engine warms up, the distance adds up. */
	private Map<Integer, Long> drive() {
		int t = pushed.size();
		long speed = 120 - Math.abs((t + 10) % 240 - 120);
		odometer += speed * 100 / 3600.0;
		Map<Integer, Long> v = new LinkedHashMap<Integer, Long>();
		v.put(SPEED, speed * 100);
		v.put(RPM, (800 + speed * 25) * 100);
		v.put(VOLTAGE, 1420L - t % 30);
		v.put(COOLANT, Math.min(40 + t, 92) * 100L);
		v.put(TRIP, (long) odometer);
		pushed.add(v);
		return v;
	}

	/** 6F 02 | count(2) | count × (id(2) value(4), big-endian, signed) */
	public static byte[] valueFrame(Map<Integer, Long> values) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.writeBytes(bytes(0x6F, 0x02));
		short2(b, values.size());
		for (Map.Entry<Integer, Long> e : values.entrySet()) {
			long v = e.getValue();
			short2(b, e.getKey());
			b.writeBytes(bytes((int) (v >> 24), (int) (v >> 16), (int) (v >> 8), (int) v));
		}
		return b.toByteArray();
	}

	private byte[] answer(String request) {
		if (request.equals("210901")) {
			return answersMode ? bytes(0x61, 0x09, 0x01) : null;
		} else if (request.equals("210907")) {
			return bytes(0x61, 0x09, 0x07);
		} else if (request.equals("2111")) {
			return join(bytes(0x61, 0x11), serial.getBytes(StandardCharsets.UTF_8));
		} else if (request.equals("2701f1")) {
			return join(bytes(0x67, 0x01), faultBlock());
		} else if (request.equals("2701f2")) {
			return join(bytes(0x67, 0x01), streamBlock());
		}
		return null;
	}

	/** count(2) { system id(4) type(1) count(2) { fault id(4) = 00 00 + J2012 bytes, state(4) = 3, length(2) code } } */
	public byte[] faultBlock() {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		short2(b, faults.size());
		for (Map.Entry<String, List<String>> system : faults.entrySet()) {
			b.writeBytes(unhex(system.getKey()));
			b.write(0);
			short2(b, system.getValue().size());
			for (String code : system.getValue()) {
				int id = "PCBU".indexOf(code.charAt(0)) << 14 | Integer.parseInt(code.substring(1), 16);
				b.writeBytes(bytes(0, 0, id >> 8, id));
				b.writeBytes(bytes(0, 0, 0, 3));
				short2(b, code.length());
				b.writeBytes(code.getBytes(StandardCharsets.UTF_8));
			}
		}
		return b.toByteArray();
	}

	/** count(2) = 1 { ffffffff count(2) { id(4) length(2) value text } } */
	public byte[] streamBlock() {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		short2(b, 1);
		b.writeBytes(unhex(OBD_SYSTEM));
		short2(b, streams.size());
		for (Map.Entry<String, String> s : streams.entrySet()) {
			byte[] value = s.getValue().getBytes(StandardCharsets.UTF_8);
			b.writeBytes(unhex(s.getKey()));
			short2(b, value.length);
			b.writeBytes(value);
		}
		return b.toByteArray();
	}

	/** Reads one app frame (55 AA F0 F8, checked length and XOR); null once the app has closed the link. */
	private byte[] readFrame(InputStream in) throws IOException {
		byte[] head = { 0x55, (byte) 0xAA, (byte) 0xF0, (byte) 0xF8 };
		while (true) {
			ByteArrayOutputStream f = new ByteArrayOutputStream();
			for (int i = 0; i < 6; i++) {
				int c = read(in);
				if (c < 0) {
					return null;
				}
				if (i < 4 && c != (head[i] & 0xFF)) {
					i = -1;
					f.reset();
					continue;
				}
				f.write(c);
			}
			byte[] h = f.toByteArray();
			int rest = ((h[4] & 0xFF) << 8 | (h[5] & 0xFF)) + 1;
			for (int i = 0; i < rest; i++) {
				int c = read(in);
				if (c < 0) {
					return null;
				}
				f.write(c);
			}
			byte[] frame = f.toByteArray();
			if (xor(frame) == frame[frame.length - 1]) {
				return frame;
			}
		}
	}

	/**
	 * One byte from the pipe. The app writes from short-lived threads, so an empty pipe whose last writer
	 * died throws; that only means nothing was sent yet.
	 */
	private int read(InputStream in) throws IOException {
		while (!stopped) {
			try {
				return in.read();
			} catch (IOException e) {
				if ("Pipe closed".equals(e.getMessage())) {
					throw e;
				}
				sleep();
			}
		}
		return -1;
	}

	public static byte[] frame(byte[] reply, byte counter) {
		byte[] f = new byte[8 + reply.length];
		f[0] = 0x55;
		f[1] = (byte) 0xAA;
		f[2] = (byte) 0xF8;
		f[3] = (byte) 0xF0;
		f[4] = (byte) ((reply.length + 1) >> 8);
		f[5] = (byte) (reply.length + 1);
		f[6] = counter;
		System.arraycopy(reply, 0, f, 7, reply.length);
		f[f.length - 1] = xor(f);
		return f;
	}

	private static byte xor(byte[] frame) {
		byte x = 0;
		for (int i = 2; i < frame.length - 1; i++) {
			x ^= frame[i];
		}
		return x;
	}

	private BluetoothSocket appSocket() {
		try {
			Field f = BluetoothChatService.class.getDeclaredField("btSocket");
			f.setAccessible(true);
			BluetoothChatService service = BluetoothChatService.instance;
			return service == null ? null : (BluetoothSocket) f.get(service);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void short2(ByteArrayOutputStream b, int n) {
		b.write(n >> 8);
		b.write(n);
	}

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	public static byte[] join(byte[] a, byte[] b) {
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	public static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x & 0xFF));
		}
		return s.toString();
	}

	public static byte[] unhex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// stop() interrupts; the loops check stopped
		}
	}
}
