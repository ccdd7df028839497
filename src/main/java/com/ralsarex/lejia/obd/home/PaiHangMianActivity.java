/*
 * Hosts two ranking fragments in a ViewPager, with a row of tab TextViews that is kept in sync
 * with the visible page. The serial extra from the launching intent is stored and exposed through
 * getSerial. Tapping a tab moves the pager, and a swipe triggers onPageSelected; both paths end in
 * selectTabBtn, which restyles the tabs. The index of each child in dt_title_tab must match the
 * index of its fragment in mFragments.
 */
package com.ralsarex.lejia.obd.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.home.fragment.PaiHangFragment01;
import com.ralsarex.lejia.obd.home.fragment.PaiHangFragment02;
import com.ralsarex.lejia.obd.util.FinishListener;

import java.util.ArrayList;
import java.util.List;

public class PaiHangMianActivity extends FragmentActivity {

	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private String serial;
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	private LinearLayout dt_title_tab;
	

	public String getSerial() {
		return serial;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_paihang_main);
		// Null when the launching intent has no "serial" extra.
		serial=getIntent().getStringExtra("serial");
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new FinishListener());
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		// Must run before the adapter is built, because it fills mFragments, which getCount and
		// getItem read.
		initView();
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
		// 设置ViewPager的滑动监听，切换标题按钮的选中状态
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab highlight in step with swipes, not just with tab taps.
				selectTabBtn(position);
			}
		});
	}

	/**
	 * Finds the tapped view among the tab children and uses its index both as the page to show and
	 * as the tab to highlight. Every child is cast to TextView, so a child of another type would
	 * throw ClassCastException.
	 */
	public void onClick(View view) {
		for (int i = 0; i < dt_title_tab.getChildCount(); i++) {
			TextView tv = (TextView) dt_title_tab.getChildAt(i);
			if (view == tv) {
				mViewPager.setCurrentItem(i);
				selectTabBtn(i);
				break;
			}
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		dt_title_tab = (LinearLayout) findViewById(R.id.dt_title_tab);
		PaiHangFragment01 tab01 = new PaiHangFragment01();
		PaiHangFragment02 tab02 = new PaiHangFragment02();
		

		// The add order fixes the page indices: tab01 is page 0 and tab02 is page 1.
		mFragments.add(tab01);
		mFragments.add(tab02);
		mViewPager.setCurrentItem(0);

	}

	/**
	 * Resets every tab to white text on a transparent background, then styles only the chosen one.
	 * For example, position 1 gets red text and the right-rounded background. An index above 1
	 * would get red text but no background.
	 */
	private void selectTabBtn(int postion) {
		for (int i = 0; i < dt_title_tab.getChildCount(); i++) {
			TextView tv = (TextView) dt_title_tab.getChildAt(i);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor(Color.TRANSPARENT);
			if (i == postion) {
				tv.setTextColor(Color.parseColor("#fc3434"));

				switch (i) {
				case 0:
					tv.setBackgroundResource(R.drawable.obd_drivetrack_titlebtn_radius_left);
					break;
				case 1:
					tv.setBackgroundResource(R.drawable.obd_drivetrack_titlebtn_radius_right);
					break;

				default:
					break;
				}

			}
		}

	}

}
