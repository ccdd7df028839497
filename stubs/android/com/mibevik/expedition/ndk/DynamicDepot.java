// Stand-in for the vendor's native DynamicDepot (no .so available): a thin relay that asks the device for its fault and data-stream blocks and wraps them unchanged into the result page.
package com.mibevik.expedition.ndk;

import com.mibevik.expedition.cto.CToJava;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Pages (CToJava.getProtData): length(2, incl. header) | page id | page type | data.
 * Device requests go out as 27 01 F1 (fault block) and 27 01 F2 (data-stream block); these
 * opcodes belong to this stand-in and its device stand-in, not to the vendor's protocol.
 */
public class DynamicDepot {

	private static final int PAGE_ERROR = 10;
	private static final int PAGE_PROGRESS = 0x67;
	private static final int PAGE_RESULT = 0x68;
	private static final int FAULT_BLOCK = 1;
	private static final int DATA_STREAM_BLOCK = 3;
	private static final byte ASK_FAULTS = (byte) 0xF1;
	private static final byte ASK_DATA_STREAM = (byte) 0xF2;
	private static final int WAIT_MS = 5000;
	/** AndroidToLan.languages() value for Chinese */
	private static final int LANGUAGE_CN = 1;
	private static int pageId = 0;

	public void DiagnoseMain() {
		boolean cn = CToJava.GetLocalLanguage() == LANGUAGE_CN;
		progress(0, cn ? "正在诊断" : "Diagnosing", cn ? "读取故障码" : "Reading fault codes");
		byte[] faults = exchange(ASK_FAULTS, false);
		if (faults == null) {
			return;
		}
		progress(50, cn ? "正在诊断" : "Diagnosing", cn ? "读取数据流" : "Reading data stream");
		byte[] dataStream = exchange(ASK_DATA_STREAM, true);
		if (dataStream == null) {
			return;
		}
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		result.write(0);
		result.write(2);
		block(result, FAULT_BLOCK, faults);
		block(result, DATA_STREAM_BLOCK, dataStream);
		CToJava.getProtData(page(PAGE_RESULT, result.toByteArray()));
	}

	/** Sends 27 01 <ask>; on a failed exchange reports page 10 and returns null. */
	private byte[] exchange(byte ask, boolean mayBeEmpty) {
		if (CarDiag.isStopped()) {
			return null;
		}
		byte[] reply = CToJava.WriteAndRead2701(new byte[] { ask }, 1, new byte[0], 0, WAIT_MS);
		if (reply == null || StdJni.getStateCode() != 0 || (reply.length == 0 && !mayBeEmpty)) {
			CToJava.getProtData(page(PAGE_ERROR, new byte[0]));
			return null;
		}
		return reply;
	}

	private void block(ByteArrayOutputStream out, int function, byte[] data) {
		out.write(function);
		out.write(data.length >> 8);
		out.write(data.length);
		out.write(data, 0, data.length);
	}

	/** Progress page: percent(2) | title \0 content, text in ByteHexHelper's charset (UTF-8). */
	private void progress(int percent, String title, String content) {
		try {
			byte[] text = (title + "\0" + content).getBytes("UTF-8");
			byte[] data = new byte[2 + text.length];
			data[0] = (byte) (percent >> 8);
			data[1] = (byte) percent;
			System.arraycopy(text, 0, data, 2, text.length);
			CToJava.getProtData(page(PAGE_PROGRESS, data));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static synchronized byte[] page(int type, byte[] data) {
		byte[] page = new byte[4 + data.length];
		page[0] = (byte) (page.length >> 8);
		page[1] = (byte) page.length;
		page[2] = (byte) pageId++;
		page[3] = (byte) type;
		System.arraycopy(data, 0, page, 4, data.length);
		return page;
	}
}
