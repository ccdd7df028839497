/*
 * Presents its layout as a floating window centred on screen. The width is the screen width less
 * Density.of(this, 24), and the height is the screen height less Density.of(this, 56). The close
 * button behaves like Back, and nothing is read from the Intent.
 */
package com.ralsarex.lejia.obd.carcheck;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.util.Density;

/**
 * 居中显示的波动信息弹窗页面
 */
public class FlucutateWindowctivity extends Activity{
	
	public static final String ASSISTANT_BEAN = "assistant_bean";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.obd_fluctuate_dialog);
		
		findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routing close through onBackPressed gives it the same behaviour as the system
				// Back key.
				onBackPressed();
			}
		});
		
		// The size and gravity are applied after setContentView, directly to this activity's
		// window attributes.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = Density.getSceenWidth(this) -  Density.of(this, 24);
		lp.height =Density.getSceenHeight(this) - Density.of(this, 56);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
