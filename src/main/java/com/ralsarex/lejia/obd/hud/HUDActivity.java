package com.ralsarex.lejia.obd.hud;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.hud.bean.OBDInfo;
import com.ralsarex.lejia.obd.hud.fragment.AllHUDFragment;
import com.ralsarex.lejia.obd.hud.fragment.AllHUDTowardFragment;
import com.ralsarex.lejia.obd.hud.fragment.HUDDialFragment;
import com.ralsarex.lejia.obd.hud.fragment.OBDfragment;
import com.ralsarex.lejia.obd.hud.fragment.SimpleHUDFragment;

/**
 * 抬头显示：点击画面在 简洁 / 全部 / 全部(镜像) / 仪表盘 四种显示之间切换。
 */
public class HUDActivity extends FragmentActivity implements View.OnClickListener {

	/** 当前显示的页面，数据到达时调用其 showInfo */
	private OBDfragment current;
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.obd_activity_hud);
		findViewById(R.id.hud_layout).setOnClickListener(this);
		findViewById(R.id.hud_back).setOnClickListener(this);
		showFragment(0);
	}

	private void showFragment(int i) {
		index = i % 4;
		switch (index) {
		case 0:
			current = new SimpleHUDFragment();
			break;
		case 1:
			current = new AllHUDFragment();
			break;
		case 2:
			current = new AllHUDTowardFragment();
			break;
		default:
			current = new HUDDialFragment();
			break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.hud_layout, current).commit();
	}

	public OBDfragment getCurrentFragment() {
		return current;
	}

	/** 把一帧数据交给当前页面（页面视图尚未创建时忽略） */
	public void showInfo(OBDInfo info) {
		if (current != null && current.getView() != null) {
			current.showInfo(info);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hud_back) {
			finish();
		} else {
			showFragment(index + 1);
		}
	}
}
