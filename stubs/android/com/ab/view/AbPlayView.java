// Stand-in for andbase AbPlayView (not served by any registry).
package com.ab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A slide show: every added child is a slide, one is shown at a time, and startPlay() moves to the
 * next slide every few seconds. A row of dots (the page line) marks the shown slide.
 */
public class AbPlayView extends FrameLayout {

	private static final long INTERVAL = 5000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int current;
	private int lineGravity = Gravity.CENTER_HORIZONTAL;
	private boolean playing;

	private final Runnable next = new Runnable() {
		public void run() {
			if (getChildCount() > 0) {
				showSlide((current + 1) % getChildCount());
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AbPlayView(Context context) {
		super(context);
	}

	public AbPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageLineHorizontalGravity(int gravity) {
		lineGravity = gravity;
		invalidate();
	}

	public void startPlay() {
		playing = true;
		handler.removeCallbacks(next);
		handler.postDelayed(next, INTERVAL);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		showSlide(getChildCount() == 1 ? 0 : current);
	}

	private void showSlide(int index) {
		current = index;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int n = getChildCount();
		if (n < 2) {
			return;
		}
		float radius = 4 * getResources().getDisplayMetrics().density;
		float gap = 4 * radius;
		float width = (n - 1) * gap;
		int horizontal = lineGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		float x = horizontal == Gravity.LEFT ? 3 * radius
				: horizontal == Gravity.RIGHT ? getWidth() - width - 3 * radius : (getWidth() - width) / 2;
		float y = getHeight() - 3 * radius;
		for (int i = 0; i < n; i++) {
			dotPaint.setColor(i == current ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * gap, y, radius, dotPaint);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (playing) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
