/*
 * Builds frames for the connector. montage lays out the header, length, rolling counter, command
 * bytes and XOR checksum, and smartBox2701 puts 27 01 in front of the engine data first. The
 * counter is static and shared by all callers, so synchronized montage gives each frame its own
 * value.
 */
package com.renvenix.golo.analysis.utils;

/**
 * 把诊断引擎给出的数据封装成发往接头的帧：
 * 55 AA F0 F8 | 长度(2, =1+命令及数据长度) | 计数 | 命令及数据 | 校验(第2字节起到校验前一字节的异或)
 */
public class OrderMontage {

	private static final byte[] HEAD = new byte[] { (byte) 0x55, (byte) 0xAA, (byte) 0xF0, (byte) 0xF8 };
	private static final byte[] CMD_2701 = new byte[] { 0x27, 0x01 };
	private static int count = 0;

	/** 以 27 01 命令转发引擎数据 */
	public static byte[] smartBox2701(byte[] data) {
		// data must not be null, or arraycopy throws NullPointerException.
		byte[] order = new byte[CMD_2701.length + data.length];
		System.arraycopy(CMD_2701, 0, order, 0, CMD_2701.length);
		System.arraycopy(data, 0, order, CMD_2701.length, data.length);
		return montage(order);
	}

	/** 引擎数据本身带命令字，原样封装 */
	public static byte[] smartBox2701No(byte[] data) {
		return montage(data);
	}

	private static synchronized byte[] montage(byte[] order) {
		// The frame is 4 header bytes, 2 length bytes, 1 counter byte, the order bytes and 1
		// checksum byte, so 5 order bytes give 13 bytes.
		byte[] frame = new byte[HEAD.length + 3 + order.length + 1];
		System.arraycopy(HEAD, 0, frame, 0, HEAD.length);
		// The length counts the order bytes plus the checksum byte, so the frame size is 7 +
		// length, the same rule Analysis applies to replies.
		int length = order.length + 1;
		frame[4] = (byte) (length >> 8);
		frame[5] = (byte) length;
		frame[6] = (byte) count;
		// The counter wraps from 255 back to 0.
		count = (count + 1) & 0xFF;
		System.arraycopy(order, 0, frame, 7, order.length);
		byte xor = 0;
		for (int i = 2; i < frame.length - 1; i++) {
			xor ^= frame[i];
		}
		frame[frame.length - 1] = xor;
		return frame;
	}
}
