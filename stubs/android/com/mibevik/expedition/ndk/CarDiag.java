// Stand-in for the vendor's native CarDiag (no .so available): records the diagnosis mode the app sets; FF 02 FF means stop.
package com.mibevik.expedition.ndk;

import java.util.Arrays;

public class CarDiag {

	private static volatile byte[] diagMode = new byte[0];

	public static void setDiagModeJNI(byte[] data, int len) {
		diagMode = Arrays.copyOf(data, len);
	}

	static boolean isStopped() {
		byte[] mode = diagMode;
		return mode.length >= 3 && mode[0] == (byte) 0xFF && mode[1] == 0x02 && mode[2] == (byte) 0xFF;
	}
}
