/*
 * Extraction reports onUnZipFileing when it starts, then either the finish call or the failure
 * call with the exception.
 */
package com.renvenix.golo.inspection.interfaces;

/**
 * 诊断包解压回调
 */
public interface UnZipFileCallBack {

	/** 解压完成，targetPath 为解压出的诊断包目录 */
	void onUnZipFileFinish(String zipFilePath, String targetPath);

	void onUnZipFileFailed(Exception... e);

	void onUnZipFileing();
}
