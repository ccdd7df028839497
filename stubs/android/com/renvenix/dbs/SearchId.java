// Stand-in for the vendor's native SearchId text DB (no .so available): reads our own text table, lines `type<TAB>idHex8<TAB>text` with `|` for \0.
package com.renvenix.dbs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Types: 1 system name, 3 data-stream name|unit, 6 fault code|description, 7 fault state.
 * Lines starting with '#' are comments. Text comes back in ByteHexHelper's charset (UTF-8).
 */
public class SearchId {

	private Map<Long, byte[]> texts = new HashMap<Long, byte[]>();

	/** 0 on success, -1 if the file cannot be read */
	public int ggpOpen(String path) {
		texts.clear();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] fields = line.split("\t", 3);
					if (line.startsWith("#") || fields.length < 3) {
						continue;
					}
					int id = (int) Long.parseLong(fields[1], 16);
					texts.put(key(id, Integer.parseInt(fields[0])), fields[2].replace('|', '\0').getBytes("UTF-8"));
				}
			} finally {
				reader.close();
			}
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	public byte[] getTextFromLibReturnByte(int id, int type) {
		byte[] text = texts.get(key(id, type));
		return text == null ? new byte[0] : text;
	}

	public void ggpClose() {
		texts.clear();
	}

	private static long key(int id, int type) {
		return ((long) type << 32) | (id & 0xFFFFFFFFL);
	}
}
