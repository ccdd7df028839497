// Stand-in for afinal FinalHttp (not served by any registry).
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * HTTP downloads over HttpURLConnection on a background thread. Callbacks run on the main
 * looper: onStart, onLoading(total, done) whenever the percentage changes (only when the length
 * is known), then onSuccess(file) or onFailure(error, httpCode or 0, message).
 */
public class FinalHttp {

	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing in this stub, whereas afinal's download returns an HttpHandler that the
	 * caller can use to stop the transfer.
	 */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		main.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				fetch(url, new File(target), callBack);
			}
		}).start();
	}

	private void fetch(String url, final File file, final AjaxCallBack<File> callBack) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				String msg = conn.getResponseMessage();
				fail(callBack, new IOException("HTTP " + code + " " + msg), code, msg);
				return;
			}
			final long count = conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long current = 0;
				long percent = -1;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					current += n;
					if (count > 0 && current * 100 / count != percent) {
						percent = current * 100 / count;
						final long done = current;
						main.post(new Runnable() {
							public void run() {
								callBack.onLoading(count, done);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			main.post(new Runnable() {
				public void run() {
					callBack.onSuccess(file);
				}
			});
		} catch (IOException e) {
			fail(callBack, e, 0, e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void fail(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo, final String msg) {
		main.post(new Runnable() {
			public void run() {
				callBack.onFailure(t, errorNo, msg);
			}
		});
	}
}
