// Stand-in for afinal http.AjaxCallBack (not served by any registry).
package net.tsz.afinal.http;

/**
 * Request callbacks; FinalHttp calls them on the main thread.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
