/*
 * Counts a TextView up to a score in steps of two every 70 ms, colouring it the same way as
 * ScoreAnim. Each call gets its own Handler and counter, so overlapping calls run side by side and
 * none cancels another.
 */
package com.ralsarex.lejia.obd.anim;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

public class ScoreAnimTwo {

	private static final int[] colors = {
				Color.parseColor("#fff73616"), 		            		  		
				Color.parseColor("#fff54e14"),
		  		Color.parseColor("#fff37012"),
		  		Color.parseColor("#ffec940f"),
		  		Color.parseColor("#ffe3b70d"),
		  		Color.parseColor("#ffd5d70d"),
		  		Color.parseColor("#ffb9e90d"),
		  		Color.parseColor("#ff8ee81c"),
		  		Color.parseColor("#ff5dde30"), 	  		
		  		Color.parseColor("#ff07c655")
			};

	public static void startAnim(final View rotateView,final TextView tv,final int score, int delay) {
		
		final Handler handler = new Handler() {
			
			int tmp = 0;
			
			public void handleMessage(android.os.Message msg) {
				// The target travels in msg.what rather than arg1, and tmp grows before it is
				// shown, so score 10 shows 02, 04, ..., 10.
				int score = msg.what;
				if (tmp < score) {
					this.tmp +=2;
					sendEmptyMessageDelayed(score, 70);
				} else {
					tmp = score;
				}
				tv.setText(tmp < 10 ? "0" + tmp : "" + tmp);
				tv.setTextColor(colors[tmp / 10 > 9 ? 9 : tmp / 10]);
			};
		};
		handler.sendEmptyMessageDelayed(score, delay);
	}
	

}
