/*
 * Click handler that closes the Activity owning the clicked view, so that view's context must be
 * an Activity.
 */
package com.ralsarex.lejia.obd.util;

import android.app.Activity;
import android.view.View;

public class FinishListener  implements View.OnClickListener {

	
	@Override
	public void onClick(View v) {
		((Activity)v.getContext()).finish();
		
	}

}
