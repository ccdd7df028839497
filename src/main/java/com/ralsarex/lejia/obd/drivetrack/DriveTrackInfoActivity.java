/*
 * Screen that shows one serial's driving data on three pages of a ViewPager, with a strip of tab
 * labels above them. onCreate reads the serial from the launching Intent and builds the three
 * fragments in initView, each given that serial. It then attaches an adapter that serves those
 * same fragment instances. Tabs and pages stay in step both ways: swiping a page calls
 * selectTabBtn, and tapping a tab in onClick moves the pager and also calls selectTabBtn.
 */
package com.ralsarex.lejia.obd.drivetrack;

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
import com.ralsarex.lejia.obd.util.FinishListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 行驶数据详情界面
 */
public class DriveTrackInfoActivity extends FragmentActivity {

	private ViewPager mViewPager;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private LinearLayout dt_title_tab;
	/**
	 * Taken from the "serial" Intent extra; it may be null if the extra is absent.
	 */
	private String serial;

	private FragmentPagerAdapter mAdapter;

	public String getSerial() {
		return serial;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_drivetrak_main);
		serial = getIntent().getStringExtra("serial");
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new FinishListener());
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

		// Must run before the adapter is set, because getCount and getItem read mFragments.
		initView();

		// Page position equals the index in mFragments; the adapter returns the stored instances
		// instead of creating new ones.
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
		
		// Keeps the tab highlight in step when the user swipes between pages.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {}
			
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			public void onPageSelected(int position) {
				selectTabBtn(position);
			}
		});
	}

	/**
	 * Finds which tab child was tapped by comparing references; its child index is used as the
	 * page index.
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

	private void initView() {
		dt_title_tab = (LinearLayout) findViewById(R.id.dt_title_tab);
		DriveTrackFragment01 tab01 = new DriveTrackFragment01(serial);
		DriveTrackFragment02 tab02 = new DriveTrackFragment02(serial);
		DriveTrackFragment03 tab03 = new DriveTrackFragment03(serial);

		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);

		// With three pages, a limit of 2 keeps both other pages alive from any position, so every
		// fragment creates its view and starts its request early.
		mViewPager.setOffscreenPageLimit(2);
		
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Resets every tab first: white text, with the middle tab on a square-cornered drawable and
	 * the others transparent. It then marks the tab at position with red text and a
	 * position-specific background. For example, position 2 gets the right-rounded drawable. A
	 * position above 2 only changes the text colour.
	 */
	private void selectTabBtn(int position) {
		for (int i = 0; i < dt_title_tab.getChildCount(); i++) {
			TextView tv = (TextView) dt_title_tab.getChildAt(i);
			tv.setTextColor(Color.WHITE);
			if (i == 1) {
				tv.setBackgroundResource(R.drawable.obd_drivetrack_title_noradius);
			} else {
				tv.setBackgroundColor(Color.TRANSPARENT);
			}
			if (i == position) {
				tv.setTextColor(Color.parseColor("#fc3434"));
				switch (i) {
				case 0:
					tv.setBackgroundResource(R.drawable.obd_drivetrack_titlebtn_radius_left);
					break;
				case 1:
					tv.setBackgroundColor(Color.WHITE);
					break;
				case 2:
					tv.setBackgroundResource(R.drawable.obd_drivetrack_titlebtn_radius_right);
					break;

				default:
					break;
				}

			}
		}
	}

}
