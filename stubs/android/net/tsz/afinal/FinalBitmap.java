// Stand-in for afinal FinalBitmap (not served by any registry).
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

/**
 * Loads images over HTTP on background threads and shows them on the main thread. The loading
 * image is shown at once; the displayer configured when display() is called shows the result.
 * Only the latest request of a view is shown. There is no cache.
 */
public class FinalBitmap {

	private static FinalBitmap instance;
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<View, Object> latest = new WeakHashMap<View, Object>();
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	private Displayer displayer;
	private Bitmap loadingImage;

	private FinalBitmap() {
	}

	public static synchronized FinalBitmap create(Context ctx) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	public FinalBitmap configDisplayer(Displayer displayer) {
		this.displayer = displayer;
		return this;
	}

	public FinalBitmap configLoadingImage(Bitmap bitmap) {
		loadingImage = bitmap;
		return this;
	}

	/** Nothing to recycle: this stand-in keeps no memory cache. */
	public FinalBitmap configRecycleImmediately(boolean recycleImmediately) {
		return this;
	}

	public void display(final View view, final String url) {
		final Displayer d = displayer;
		final Object token = new Object();
		latest.put(view, token);
		if (loadingImage != null) {
			show(view, loadingImage);
		}
		POOL.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url);
				main.post(new Runnable() {
					public void run() {
						if (latest.get(view) != token) {
							return;
						}
						latest.remove(view);
						if (bitmap == null) {
							if (d != null) {
								d.loadFailDisplay(view, null);
							}
						} else if (d != null) {
							d.loadCompletedisplay(view, bitmap, config);
						} else {
							show(view, bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
