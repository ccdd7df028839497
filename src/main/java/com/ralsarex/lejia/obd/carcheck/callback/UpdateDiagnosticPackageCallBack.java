/*
 * Handles the server reply describing a terminal's diagnostic package and makes sure the package
 * files are present in the app cache. If the package is marked as not needing a download and its
 * file already exists, the stored terminal is read from the database. Otherwise the files at url02
 * and url01 are downloaded into cacheDir/terminalId/. After both downloads succeed, the terminal
 * is saved and returned. Every outcome ends in CarCheckActivity.finishUpdate, with null meaning no
 * usable package.
 */
package com.ralsarex.lejia.obd.carcheck.callback;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.carcheck.CarCheckActivity;
import com.ralsarex.lejia.obd.carcheck.bean.CrmTerminal;
import com.ralsarex.lejia.obd.dao.BaseDao;
import com.ralsarex.lejia.obd.dao.BaseDaoImp;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.view.NumberProgressBar;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateDiagnosticPackageCallBack implements Callback<CrmTerminal> {

	private String terminalId;
	private CarCheckActivity activity;
	private CrmTerminal crmTerminal;
	private String target;
	private int downloadedCount = 0;

	public UpdateDiagnosticPackageCallBack(String terminalId,
			CarCheckActivity activity) {
		this.terminalId = terminalId;
		this.activity = activity;
		// Per-terminal download directory, for example cacheDir/ABC/ for terminal id ABC.
		target = activity.getCacheDir()+"/" + terminalId + "/";
	}

	@Override
	public void failure(RetrofitError error) {
		L.e("failure URL " + error.getUrl());
		L.e("error " + error.getMessage());
		activity.finishUpdate(null);
	}

	@Override
	public void success(CrmTerminal crm, Response response) {
		if (crm != null) {
			crmTerminal = crm;
			// The terminal id is stored as the car id, which OBOInspection later passes to the
			// diagnostic engine.
			crmTerminal.setCarId(terminalId);
			L.e("getIsDownLoad " + crmTerminal.getIsDownLoad() + " url "
					+ response.getUrl());
			String fileName = getFileName(crmTerminal.getUrl02());
			crmTerminal.setPath(target + fileName);
			File pathfile = new File(crmTerminal.getPath());
			// Downloading is skipped only when isDownLoad is not "1" and the url02 file is already
			// on disk.
			if (!"1".equals(crmTerminal.getIsDownLoad()) && pathfile.exists()) {
				BaseDao<CrmTerminal> baseDao = new BaseDaoImp<CrmTerminal>(
						activity);
				CrmTerminal storedTerminal = baseDao.queryById(CrmTerminal.class, terminalId);
				if (storedTerminal != null) {
					activity.finishUpdate(storedTerminal);
				} else {
					activity.finishUpdate(null);
				}
			} else {
				// The counter is reset before the two downloads, so onSuccess can tell when both
				// have finished.
				downloadedCount = 0;
				L.e("target+fileName" + target + fileName);
				File file = new File(target);
				// mkdir creates only the last directory level; the cache directory above it
				// already exists.
				file.mkdir();
				crmTerminal.setFileName(fileName);
				// Both a real null and the literal text "null" from the server are treated as
				// having no package.
				if(crmTerminal.getUrl02()!=null&&!"null".equals(crmTerminal.getUrl02())){
					start(crmTerminal.getUrl02(), target, fileName);
					fileName = getFileName(crmTerminal.getUrl01());
					start(crmTerminal.getUrl01(), target, fileName);
				}else{
					activity.finishUpdate(null);
				}
				
			}
		}
	}

	private void startDownLoad(String url) {

	}

	private String getFileName(String url) {
		if (url == null) {
			return null;
		}
		// Takes the text after the last slash, so "a/b/PKG.ZIP" gives "PKG.ZIP". When there is no
		// slash, lastIndexOf returns -1 and the whole string is returned.
		return url.substring(url.lastIndexOf("/") + 1, url.length());
	}

	/**
	 * @param url
	 *            下载地址
	 * @param target
	 *            下载存储目录,注意该目录一定要存在
	 * @param fileName
	 *            存储文件名
	 */
	public void start(String url, String target, String fileName) {
		FinalHttp fh = new FinalHttp();
		fh.download(url, target + fileName, new AjaxCallBack<File>() {
			@Override
			public void onStart() {
				super.onStart();
				L.e("onStart");
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				L.e("下载失败..." + t.getStackTrace() + strMsg);
				activity.finishUpdate(null);
			}

			@Override
			public void onSuccess(File t) {
				L.e("下载成功..." + t.exists());
				downloadedCount++;
				// The terminal is saved and returned only on the second successful download, that
				// is, once both url02 and url01 have arrived.
				if (t.exists()&&downloadedCount==2) {
					//两个文件均已下载完成
					BaseDao<CrmTerminal> baseDao = new BaseDaoImp<CrmTerminal>(
							activity);
					baseDao.insertOrUpDateById(crmTerminal,terminalId);
					activity.finishUpdate(crmTerminal);
				} 
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				NumberProgressBar p = (NumberProgressBar)activity.findViewById(R.id.numberbar1);
				// Multiplying by 100 before dividing keeps integer precision; 512 of 2048 bytes
				// gives 25.
				p.setProgress((int) (current*100/count));
			};
		});

	}

}
