/*
 * Adds nothing of its own: each constructor passes straight to NoScrollListView, so this view
 * measures to its full height in the same way.
 */
package com.ralsarex.lejia.obd.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 NoScrollListView。
 */
public class MyListView extends NoScrollListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
