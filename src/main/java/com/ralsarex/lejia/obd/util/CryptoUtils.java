/*
 * Hashing helper that digests a string's UTF-8 bytes with MD5 and returns the result as hex text.
 */
package com.ralsarex.lejia.obd.util;

import java.security.MessageDigest;

public class CryptoUtils {

	/**
	 * UTF-8 字节的 MD5，32 位小写十六进制
	 */
	public static String encryptByMd5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte into its 0 to 255 value, so %02x gives
				// two digits; for example, byte -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
