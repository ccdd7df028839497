/*
 * Converts between bytes and lowercase hex strings, reads hex lengths as ints, and decodes bytes
 * as UTF-8 text. hexStringToWord chains hexStringToBytes and byteToWord.
 */
package com.renvenix.golo.analysis.utils;

import java.io.UnsupportedEncodingException;

/**
 * 字节与十六进制字符串互转工具。十六进制一律小写（读线程按 "55aaf8f0" 查找帧头）。
 */
public class ByteHexHelper {

	/** 诊断文本（进度页、文本库、接头返回的字符串）使用的字符集 */
	private static final String CHARSET = "UTF-8";

	public static String bytesToHexString(byte[] src) {
		StringBuilder sb = new StringBuilder();
		if (src == null) {
			// A null array gives an empty string.
			return "";
		}
		for (int i = 0; i < src.length; i++) {
			sb.append(byteToHexString(src[i]));
		}
		return sb.toString();
	}

	public static String byteToHexString(byte b) {
		// Masking keeps negative bytes to two digits: (byte) 0xF8 gives "f8" instead of
		// "fffffff8".
		String hex = Integer.toHexString(b & 0xFF);
		// Single digits are padded, so 0x0e becomes "0e".
		return hex.length() == 1 ? "0" + hex : hex;
	}

	public static byte[] hexStringToBytes(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		// Two characters make one byte, and an odd trailing character is dropped, so "abc" gives
		// the single byte 0xab.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) ((Character.digit(hex.charAt(i * 2), 16) << 4)
					| Character.digit(hex.charAt(i * 2 + 1), 16));
		}
		return bytes;
	}

	/** 大端无符号长度；空串或超出 int 范围时抛 NumberFormatException */
	public static int intPackLength(String hex) {
		// For example, "000e" gives 14.
		return Integer.parseInt(hex, 16);
	}

	public static int intPackLength(byte[] b) {
		return intPackLength(bytesToHexString(b));
	}

	/** 两字节长度的十六进制形式，如 14 -> "000e" */
	public static String packLength(int length) {
		// Lengths above 0xffff give more than four digits: 70000 becomes "11170".
		return String.format("%04x", length);
	}

	public static byte intToHexByte(int value) {
		// Only the low 8 bits are kept, so 300 becomes 44.
		return (byte) value;
	}

	public static int byteToInt(byte b) {
		// Reads a byte as 0 to 255, so (byte) 0xF8 gives 248.
		return b & 0xFF;
	}

	public static String byteToWord(byte[] data) {
		if (data == null) {
			return "";
		}
		try {
			return new String(data, CHARSET);
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset.
			return new String(data);
		}
	}

	public static String hexStringToWord(String hex) {
		return byteToWord(hexStringToBytes(hex));
	}
}
