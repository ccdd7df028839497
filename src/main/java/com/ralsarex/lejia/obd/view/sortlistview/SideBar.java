/*
 * A vertical index strip of 27 labels, A to Z then "#", drawn evenly over the view's height.
 * dispatchTouchEvent maps the touch's y position to a label and reports each change of label to
 * the listener and to the optional dialog TextView. When the finger lifts or the gesture is
 * cancelled, it clears the highlight and hides the dialog. The field choose carries the
 * highlighted index from touch handling to onDraw.
 */
package com.ralsarex.lejia.obd.view.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧 A-Z 字母索引条。按住滑动时回调所触字母，并在 dialog 中显示该字母。
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	private OnTouchingLetterChangedListener listener;
	private TextView dialog;
	/**
	 * A value of -1 means no label is highlighted.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView dialog) {
		this.dialog = dialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, a height of 540 px gives 20 px per label.
		float cell = (float) getHeight() / LETTERS.length;
		// The text fills 80% of the cell height or of the width, whichever is smaller. A 20 px
		// cell in a 30 px wide strip gives 16 px text.
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits 80% of the way down each cell. With 20 px cells, label 2 is drawn
			// at 40 + 16 = 56.
			canvas.drawText(LETTERS[i], x, cell * i + cell * 0.8f, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// For example, y = 100 in a 540 px strip gives 100 / 540 * 27 = 5, which selects "F".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			if (dialog != null) {
				dialog.setVisibility(View.INVISIBLE);
			}
		} else {
			setBackgroundColor(Color.parseColor("#33000000"));
			// Moves within the same cell do not fire the listener again. An index past 26, from a
			// touch below the strip, is ignored.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (dialog != null) {
					dialog.setText(LETTERS[index]);
					dialog.setVisibility(View.VISIBLE);
				}
			}
		}
		invalidate();
		// Returning true claims the whole gesture, so the following MOVE and UP events keep coming
		// to this view.
		return true;
	}
}
