// Stand-in for GifView com.ant.liao.GifView (not served by any registry).
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the given drawable resource as it is (no frame-by-frame GIF playback).
 */
public class GifView extends ImageView {

	public enum GifImageType {
		COVER
	}

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGifImage(int resId) {
		setImageResource(resId);
	}

	/** Only chooses how frames appear while decoding; the image is shown whole here. */
	public void setGifImageType(GifImageType type) {
	}
}
