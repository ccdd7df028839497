/*
 * Shows a four-page swipeable intro. Each page is a Fragmentwel with its own background image, and
 * only the last page has a visible button. Tapping that button clears isFirst in Configuration,
 * saves it, opens LoginActivity and finishes this activity. initView builds the fragments once,
 * and the adapter serves them from the list.
 */
package com.ralsarex.lejia.obd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsarex.lejia.obd.util.Configuration;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends FragmentActivity {
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_welcome);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		// initView must fill mFragments before the adapter is set, because getCount returns the
		// list size.
		initView();
		// init adapter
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
	}

	private void initView() {
		Fragmentwel tab01 = new Fragmentwel(R.drawable.wel_bg1, false);
		Fragmentwel tab02 = new Fragmentwel(R.drawable.wel_bg2, false);
		Fragmentwel tab03 = new Fragmentwel(R.drawable.wel_bg3, false);
		// Only this fourth page passes true, so it is the only page with the button.
		Fragmentwel tab04 = new Fragmentwel(R.drawable.wel_bg4, true);

		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);

		mViewPager.setCurrentItem(0); // 设置第一启动页面

	}

	public static class Fragmentwel extends Fragment {
		private int bg;
		private boolean showBtn;

		/**
		 * Android re-creates fragments through a public no-arg constructor, which is why the page
		 * settings live in the arguments Bundle.
		 */
		public Fragmentwel() {
		}

		public Fragmentwel(int bg, boolean showBtn) {
			Bundle args = new Bundle();
			args.putInt("bg", bg);
			args.putBoolean("showBtn", showBtn);
			setArguments(args);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			// The settings are read from the arguments, so they survive when the framework
			// re-creates the fragment.
			bg = getArguments().getInt("bg");
			showBtn = getArguments().getBoolean("showBtn");
			View contentLayout = inflater.inflate( R.layout.obd_welcome_fragment, container, false);
			View wel_bg = contentLayout.findViewById(R.id.wel_bg);
			wel_bg.setBackgroundResource(bg);
			if (showBtn) {
				final View wel_button = contentLayout.findViewById(R.id.wel_button);
				wel_button.setVisibility(View.VISIBLE);
				wel_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//第一次进入
						Configuration configuration = Configuration.getInstance(getActivity());
					    // isFirst is cleared and persisted through saveMe before the screen
					    // changes.
					    configuration.isFirst = false;
					    configuration.saveMe();
					    
						Intent intent = new Intent(getActivity(),LoginActivity.class);
						startActivity(intent);
						// Finishing removes this activity from the back stack, so pressing back
						// from login does not return to the intro.
						getActivity().finish();
					}
				});
			}
			return contentLayout;
		}
	}
}
