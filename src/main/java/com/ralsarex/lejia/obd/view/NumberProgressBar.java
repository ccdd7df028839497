/*
 * Horizontal progress bar drawn as a thick reached segment, then a percentage label that slides
 * with progress, then a thinner unreached segment running to the right edge. max is fixed at 100.
 * setProgress clamps and redraws, and onMeasure sizes the height to fit one line of label text.
 */
package com.ralsarex.lejia.obd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条：已完成段、"NN%"、未完成段。
 */
public class NumberProgressBar extends View {

	private int max = 100;
	private int progress;
	private int reachedColor = Color.parseColor("#ff3d7ff2");
	private int unreachedColor = Color.parseColor("#ffcccccc");
	private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float barHeight;
	private float offset;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float d = getResources().getDisplayMetrics().density;
		// Bar thickness is 2 dp and the gap on each side of the label is 3 dp, both in pixels.
		// Text size uses scaledDensity, so it follows the user's font scale.
		barHeight = 2 * d;
		offset = 3 * d;
		textPaint.setColor(reachedColor);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setProgress(int progress) {
		// Progress is clamped to 0..max, so 150 becomes 100.
		this.progress = Math.max(0, Math.min(max, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public int getMax() {
		return max;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is one line of label text plus vertical padding, and width takes whatever the
		// parent allows.
		int h = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = progress * 100 / max + "%";
		float textWidth = textPaint.measureText(text);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float cy = getHeight() / 2f;
		// The label moves across the width left after reserving room for the label and its two
		// gaps, so at full progress it ends exactly at the right edge. For example, 300 px of
		// content, a 30 px label, 3 px gaps and progress 50 give (300-30-6)*50/100 = 132 px.
		float textStart = left + (right - left - textWidth - offset * 2) * progress / max;
		// At zero progress the reached bar is skipped, and the label sits just one gap in from the
		// left padding.
		if (progress > 0) {
			barPaint.setColor(reachedColor);
			canvas.drawRect(left, cy - barHeight / 2, textStart, cy + barHeight / 2, barPaint);
		}
		// Subtracting the average of descent and ascent centres the text vertically on cy.
		canvas.drawText(text, textStart + offset, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		float unreachedStart = textStart + offset * 2 + textWidth;
		// The unreached bar is drawn only if room remains after the label. At 100% the label ends
		// exactly at right, so none is drawn.
		if (unreachedStart < right) {
			barPaint.setColor(unreachedColor);
			// This bar is half as thick as the reached bar: a quarter of the bar height above the
			// centre and a quarter below.
			canvas.drawRect(unreachedStart, cy - barHeight / 4, right, cy + barHeight / 4, barPaint);
		}
	}
}
