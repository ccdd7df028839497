/*
 * Draws a round-capped arc whose sweep follows an animated counter, current, moving toward the
 * target value. setValue only stores the clamped target, so nothing moves or redraws until
 * startCartoom resets the counter and posts a tick. Each tick adds step and redraws until current
 * reaches value. Detaching the view removes any pending tick.
 */
package com.ralsarex.lejia.obd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：从顶部顺时针画到 value%（0-100），颜色沿圆环渐变。
 * startCartoom(step, delay) 在 delay 毫秒后每帧增加 step，直到 value。
 */
public class CircleProgress extends View {

	/**
	 * Delay in milliseconds between animation ticks.
	 */
	private static final int FRAME = 10;

	/**
	 * Both color stops are the same, so the ring looks solid until setColors supplies a real
	 * gradient.
	 */
	private int[] colors = { Color.parseColor("#40b0a9"), Color.parseColor("#40b0a9") };
	private int value;
	private int current;
	private int step = 1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			// The counter is clamped to value, so a large step cannot overshoot; with value 25 and
			// step 10 it goes 10, 20, 25 and then stops.
			current = Math.min(current + step, value);
			invalidate();
			if (current < value) {
				postDelayed(this, FRAME);
			}
		}
	};

	public CircleProgress(Context context) {
		super(context);
		init();
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setColors(int[] colors) {
		this.colors = colors;
		invalidate();
	}

	public void setValue(int value) {
		// The target is clamped to 0..100, so 130 becomes 100 and -5 becomes 0.
		this.value = Math.max(0, Math.min(100, value));
	}

	public int getValue() {
		return value;
	}

	public void startCartoom(int step, int delay) {
		// A step of zero or less becomes 1, so the animation always advances.
		this.step = step > 0 ? step : 1;
		// Any running animation is cancelled first, so two ticks never run at once.
		removeCallbacks(tick);
		current = 0;
		// The ring clears at once, because onDraw skips drawing while the counter is zero.
		invalidate();
		postDelayed(tick, delay);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (current <= 0) {
			return;
		}
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// The stroke is one twelfth of the smaller side, and the radius is pulled in by half a
		// stroke so the thick line stays inside the padded area. For example, a 120 px square
		// gives a 10 px stroke and a 55 px radius.
		float stroke = Math.min(w, h) / 12f;
		float r = Math.min(w, h) / 2f - stroke / 2f;
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		paint.setStrokeWidth(stroke);
		// The gradient is rebuilt on each draw because its center depends on the current size.
		SweepGradient shader = new SweepGradient(cx, cy, colors, null);
		Matrix m = new Matrix();
		// SweepGradient starts at the 3 o'clock position, so rotating it by -90 degrees lines up
		// its first color with the arc's start at the top.
		m.setRotate(-90, cx, cy);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		// Each percent is 3.6 degrees, so 100 draws a full circle and 25 draws a quarter.
		canvas.drawArc(oval, -90, current * 3.6f, false, paint);
	}
}
