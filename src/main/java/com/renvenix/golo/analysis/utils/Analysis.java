/*
 * Checks a reply frame from the connector against the request it answers. The tests run in order,
 * and the method returns false at the first one that fails: minimum size, header bytes, declared
 * length, XOR checksum, then the command byte.
 */
package com.renvenix.golo.analysis.utils;

/**
 * 校验接头的回复帧：帧头 55 AA F8 F0、长度、异或校验，且回复命令 = 请求命令 + 0x40
 */
public class Analysis {

	public static boolean analysisData(byte[] send, byte[] receive) {
		if (send == null || receive == null || send.length < 9 || receive.length < 9) {
			return false;
		}
		if (receive[0] != (byte) 0x55 || receive[1] != (byte) 0xAA
				|| receive[2] != (byte) 0xF8 || receive[3] != (byte) 0xF0) {
			return false;
		}
		// The length is a two-byte big-endian value. A length of 6 requires a 13-byte frame.
		int length = ((receive[4] & 0xFF) << 8) | (receive[5] & 0xFF);
		if (7 + length != receive.length) {
			return false;
		}
		byte xor = 0;
		for (int i = 2; i < receive.length - 1; i++) {
			xor ^= receive[i];
		}
		if (xor != receive[receive.length - 1]) {
			return false;
		}
		// The addition wraps within a byte. A request command of 0x27 expects 0x67 in the reply.
		return receive[7] == (byte) (send[7] + 0x40);
	}
}
