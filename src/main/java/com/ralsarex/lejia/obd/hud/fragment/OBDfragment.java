/*
 * Base fragment: showInfo does nothing unless a subclass overrides it, and startDistance holds a
 * trip baseline, with -1 meaning unset.
 */
package com.ralsarex.lejia.obd.hud.fragment;

import android.support.v4.app.Fragment;

import com.ralsarex.lejia.obd.hud.bean.OBDInfo;

public class OBDfragment extends Fragment {

	public void showInfo(OBDInfo info) {

	}
	protected long startDistance = -1;
}
