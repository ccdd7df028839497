/*
 * Counts a TextView up to a score on the main-thread Handler, stepping by four and tinting the
 * text from red toward green as the value rises. One shared instance serves every call, so a new
 * startAnim cancels the count already running.
 */
package com.ralsarex.lejia.obd.anim;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class ScoreAnim {

	private TextView tv;
	public int tmp = 0;
	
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
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int score = msg.arg1;
			Message message = new Message();
			message.arg1 = score;
			message.what = 0;
			if (tmp < score) {
				// The delay uses integer division, so score 50 gives 1000/50*2 = 40 ms. The tmp <
				// score check means this runs only for a positive score, so it never divides by
				// zero.
				anim.handler.sendMessageDelayed(message, 1000 / score * 2);
			} else {
				tmp = score;
			}
			tv.setText(tmp < 10 ? "0" + tmp : "" + tmp);
			tv.setTextColor(colors[tmp / 10 > 9 ? 9 : tmp / 10]);
			// The step is added after the value is shown. For score 50 that shows 0, 4, ..., 48;
			// tmp then becomes 52, fails the check and is clamped to 50.
			tmp += 4;
		};
	};
	private static ScoreAnim anim;

	public static void startAnim(TextView tv, int score, int delay) {
		if(anim == null) anim = new ScoreAnim();
		anim.tv = tv;
		anim.handler.removeMessages(0);
		anim.tmp = 0;
		Message message = new Message();
		message.arg1 = score;
		message.what = 0;
		anim.handler.sendMessageDelayed(message, delay);
	}
	

}
