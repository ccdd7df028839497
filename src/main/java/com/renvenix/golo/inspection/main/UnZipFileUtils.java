/*
 * Extracts a zip into targetDir and, through commonDir, tracks the deepest directory that contains
 * every extracted file. It records that directory per serial number in a static map, which
 * getSNbyTuid reads. unZipSingleFiles runs on the caller's thread and calls onUnZipFileing first;
 * an IOException then ends in onUnZipFileFailed, and success ends in onUnZipFileFinish after the
 * map is updated.
 */
package com.renvenix.golo.inspection.main;

import android.content.Context;

import com.renvenix.golo.inspection.interfaces.UnZipFileCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 诊断包解压。包内的车型目录（如 VEHICLES/AUDI/V11.20）即所有文件共同所在的最深目录，解压完成后回调该目录。
 */
public class UnZipFileUtils {

	/** 接头序列号 -> 解压出的诊断包目录 */
	private static Map<String, String> packagePaths = new HashMap<String, String>();

	public static void unZipSingleFiles(String zipFilePath, String targetDir, String tuid,
			UnZipFileCallBack callBack) {
		callBack.onUnZipFileing();
		String packagePath = null;
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new FileInputStream(zipFilePath));
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				// Each entry name is resolved relative to targetDir.
				File file = new File(targetDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are created here as well, so files still extract when their
				// directory entries are absent or come later.
				file.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(file);
				int len;
				while ((len = zis.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				os.close();
				// Only files narrow the package directory; empty directory entries do not affect
				// it.
				packagePath = commonDir(packagePath, file.getParent());
			}
			if (packagePath == null) {
				// A zip that holds no files goes to the failure callback.
				throw new IOException("no file in " + zipFilePath);
			}
		} catch (IOException e) {
			callBack.onUnZipFileFailed(e);
			return;
		} finally {
			try {
				if (zis != null) {
					zis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A later extraction for the same tuid replaces the stored path. The map lives only in
		// memory.
		packagePaths.put(tuid, packagePath);
		callBack.onUnZipFileFinish(zipFilePath, packagePath);
	}

	/**
	 * 取已解压诊断包的 "序列号,诊断包目录"，未解压过返回 ""
	 */
	public static String getSNbyTuid(Context context, String tuid) {
		String path = packagePaths.get(tuid);
		return path == null ? "" : tuid + "," + path;
	}

	private static String commonDir(String dir, String other) {
		if (dir == null) {
			return other;
		}
		// Climbs dir until other lies inside it. For example, with dir T/VEHICLES/AUDI/V11.20 and
		// other T/VEHICLES, it stops at T/VEHICLES. The separator check keeps T/AB from counting
		// as inside T/A. Because every file sits under targetDir, the climb stops at targetDir at
		// the latest.
		while (!other.equals(dir) && !other.startsWith(dir + File.separator)) {
			dir = new File(dir).getParent();
		}
		return dir;
	}
}
