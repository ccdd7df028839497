// Stand-in for andbase CalendarView (not served by any registry).
package com.ab.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.AbOnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month grid: a week-day header, then 6 rows of 7 day cells starting on the Sunday on or before
 * the 1st. Days outside the month are grey. Cell positions run 0 to 41, row by row.
 */
public class CalendarView extends LinearLayout {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final LinearLayout header;
	private final TextView[] cells = new TextView[42];
	private Calendar first;
	private AbOnItemClickListener listener;

	public CalendarView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		header = new LinearLayout(context);
		for (String w : WEEK) {
			header.addView(cell(w), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		for (int r = 0; r < 6; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				final int position = r * 7 + c;
				cells[position] = cell("");
				cells[position].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (listener != null) {
							listener.onClick(position);
						}
					}
				});
				row.addView(cells[position], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		rebuildCalendar(Calendar.getInstance());
	}

	private TextView cell(String text) {
		TextView t = new TextView(getContext());
		t.setGravity(Gravity.CENTER);
		t.setPadding(0, 12, 0, 12);
		t.setTextColor(Color.BLACK);
		t.setText(text);
		return t;
	}

	public void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	public void setHeaderTextSize(int size) {
		for (int i = 0; i < header.getChildCount(); i++) {
			((TextView) header.getChildAt(i)).setTextSize(size);
		}
	}

	public void setHeaderBackgroundResource(int resId) {
		header.setBackgroundResource(resId);
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		this.listener = listener;
	}

	/** Shows the month of the given date. */
	public void rebuildCalendar(Calendar calendar) {
		int month = calendar.get(Calendar.MONTH);
		first = (Calendar) calendar.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		first.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
		Calendar day = (Calendar) first.clone();
		for (TextView cell : cells) {
			cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
			cell.setTextColor(day.get(Calendar.MONTH) == month ? Color.BLACK : Color.GRAY);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/** The date of the cell at position, as yyyy-MM-dd. */
	public String getSelectDate(int position) {
		Calendar day = (Calendar) first.clone();
		day.add(Calendar.DAY_OF_MONTH, position);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
	}
}
