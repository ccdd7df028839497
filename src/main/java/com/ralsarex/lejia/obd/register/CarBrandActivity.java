/*
 * Brand picker that loads every car brand in one network call. Hot brands go in a grid added as a
 * list header, and the remaining brands go in a list sorted by initial letter. The full sorted
 * list is kept in allBrands; the search box swaps subsets of it into the list adapter, and the
 * letter side bar searches whatever list the adapter currently holds. Picking a brand in either
 * place opens the series screen with a ChooseStep for that brand. When that screen returns
 * RESULT_OK, this one passes RESULT_OK back and closes.
 */
package com.ralsarex.lejia.obd.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bitmap.IBitmap;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.register.bean.CarBrand;
import com.ralsarex.lejia.obd.register.bean.ChooseStep;
import com.ralsarex.lejia.obd.register.bean.CrmCarBrand;
import com.ralsarex.lejia.obd.register.bean.InsertCar;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;
import com.ralsarex.lejia.obd.view.LoadingDialogView;
import com.ralsarex.lejia.obd.view.NoScrollGridView;
import com.ralsarex.lejia.obd.view.sortlistview.ClearEditText;
import com.ralsarex.lejia.obd.view.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 新增车辆第一步：选择品牌（热门品牌 + 按首字母排序的全部品牌，右侧字母索引，顶部搜索）。
 */
public class CarBrandActivity extends Activity {
	private LoadingDialogView loadingDialog;
	private ListView listView;
	private BrandAdapter adapter;
	private BrandAdapter hotAdapter;
	/**
	 * Sorted copy of the server's brand list. It starts empty, so typing before the response
	 * arrives filters to an empty list instead of failing.
	 */
	private ArrayList<CrmCarBrand> allBrands = new ArrayList<CrmCarBrand>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_carbrand);
		initView();
		doNet();
	}

	private void initView() {
		loadingDialog = new LoadingDialogView(this, "");
		((TextView) findViewById(R.id.text_title)).setText("选择品牌");
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());

		listView = (ListView) findViewById(R.id.country_lvcountry);
		// The header is inflated with the list as its parent but not attached, so its layout
		// params come from the ListView while addHeaderView does the attaching.
		View hot = LayoutInflater.from(this).inflate(R.layout.obd_item_car_hot, listView, false);
		NoScrollGridView grid = (NoScrollGridView) hot.findViewById(R.id.gridview);
		hotAdapter = new BrandAdapter(false);
		grid.setAdapter(hotAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid has no header row, so its positions index the hot adapter's list
				// directly.
				choose(hotAdapter.getList().get(position));
			}
		});
		// The header is added as not selectable, but list positions still count it, so the item
		// click handler and the side bar must allow for that offset.
		listView.addHeaderView(hot, null, false);
		adapter = new BrandAdapter(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition maps the header-shifted position back to the adapter's item,
				// so no manual offset is needed here.
				choose((CrmCarBrand) parent.getItemAtPosition(position));
			}
		});

		SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView((TextView) findViewById(R.id.dialog));
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String letter) {
				// The side bar jumps to the first row whose letter matches the touched letter in
				// the adapter's current list, which may be a filtered subset. A letter with no
				// brand leaves the list where it is.
				ArrayList<CrmCarBrand> list = adapter.getList();
				for (int i = 0; list != null && i < list.size(); i++) {
					if (letter.equals(letterOf(list.get(i)))) {
						// The header count is added because setSelection takes list positions,
						// which include the hot-brand header.
						listView.setSelection(i + listView.getHeaderViewsCount());
						return;
					}
				}
			}
		});

		ClearEditText filter = (ClearEditText) findViewById(R.id.filter_edit);
		filter.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filter(s.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void doNet() {
		loadingDialog.show();
		RequestBuilder.getInstance();
		HuijiaRequest request = RequestBuilder.getHttpRequest(HuijiaRequest.class);
		request.getCarBrandInfo(new Callback<CarBrand>() {
			@Override
			public void success(CarBrand carBrand, Response response) {
				// The dialog is hidden before the null check, so an empty response does not leave
				// it showing.
				loadingDialog.hide();
				if (carBrand == null) {
					return;
				}
				if (carBrand.getCrmCarHotBrandVOs() != null) {
					hotAdapter.setList(carBrand.getCrmCarHotBrandVOs());
				}
				if (carBrand.getCrmCarBrandVOs() != null) {
					// The brands are copied into a new list before sorting, so the response's own
					// list keeps the server order.
					allBrands = new ArrayList<CrmCarBrand>(carBrand.getCrmCarBrandVOs());
					Collections.sort(allBrands, new Comparator<CrmCarBrand>() {
						@Override
						public int compare(CrmCarBrand a, CrmCarBrand b) {
							// Brands with the same letter compare equal, and Collections.sort is
							// stable, so within each letter the server order is kept.
							String la = letterOf(a), lb = letterOf(b);
							if (la.equals(lb)) {
								return 0;
							}
							// "#" sorts after every real letter, so the letters B, #, A come out
							// in the order A, B, #.
							return "#".equals(la) ? 1 : "#".equals(lb) ? -1 : la.compareTo(lb);
						}
					});
					// The adapter now holds allBrands itself, and filtering later replaces it with
					// new subset lists.
					adapter.setList(allBrands);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				loadingDialog.hide();
			}
		});
	}

	/**
	 * Empty text, which the caller has already trimmed, restores the full list. Any other text
	 * builds a new list in sorted order, so the letter headings still group correctly.
	 */
	private void filter(String text) {
		if (text.length() == 0) {
			adapter.setList(allBrands);
			return;
		}
		ArrayList<CrmCarBrand> list = new ArrayList<CrmCarBrand>();
		for (CrmCarBrand brand : allBrands) {
			// A brand matches when its name contains the text (case-sensitive) or when the text
			// equals its initial letter, ignoring case. For example, typing "b" lists every brand
			// filed under B even if no name contains a lowercase b.
			if ((brand.getBrandName() != null && brand.getBrandName().contains(text)) || letterOf(brand).equalsIgnoreCase(text)) {
				list.add(brand);
			}
		}
		adapter.setList(list);
	}

	/** 品牌首字母（大写），非 A-Z 归入 "#" */
	private static String letterOf(CrmCarBrand brand) {
		String l = brand.getFirstLetter();
		if (l == null || l.length() == 0) {
			return "#";
		}
		// Only the first character is examined, so "bm" gives "B", while a leading digit or a
		// non-Latin character gives "#".
		l = l.substring(0, 1).toUpperCase();
		return l.matches("[A-Z]") ? l : "#";
	}

	/**
	 * Builds the first step of the add-car chain with this brand's id, name and icon, plus an
	 * empty InsertCar for later screens to fill. It then waits for a result with request code 0.
	 */
	private void choose(CrmCarBrand brand) {
		ChooseStep chooseStep = new ChooseStep();
		chooseStep.setBrandId(brand.getBrandId());
		chooseStep.setBrandName(brand.getBrandName());
		chooseStep.setIconPath(brand.getIconPath());
		chooseStep.setInsertCar(new InsertCar());
		Intent intent = new Intent(this, ChooseCarSeries.class);
		intent.putExtra("ChooseStep", chooseStep);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK is forwarded to this screen's caller
		// and the screen closes. A cancel or any other code keeps the screen open for another
		// choice.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The loading dialog is hidden so it is not left showing when the activity goes away while
		// the request is still pending.
		loadingDialog.hide();
		super.onDestroy();
	}

	/**
	 * 品牌行：withCatalog 为 true 时在每组首行显示字母标题（全部品牌列表），热门品牌网格不显示。
	 */
	class BrandAdapter extends ArrayListAdapter<CrmCarBrand> {
		private boolean withCatalog;

		BrandAdapter(boolean withCatalog) {
			super(CarBrandActivity.this);
			this.withCatalog = withCatalog;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and every view is rebound on each call, including hiding the
			// catalog heading, so a reused row never keeps a stale letter heading.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.obd_item_carbrand_msg, parent, false);
			}
			CrmCarBrand brand = getList().get(position);
			TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
			String letter = letterOf(brand);
			// A heading appears on the first row and wherever the letter differs from the row
			// above, which relies on the list being sorted by letter. For example, the letters A,
			// A, B show headings on rows 0 and 2.
			if (withCatalog && (position == 0 || !letter.equals(letterOf(getList().get(position - 1))))) {
				catalog.setVisibility(View.VISIBLE);
				catalog.setText(letter);
			} else {
				catalog.setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.title)).setText(brand.getBrandName());
			IBitmap.showImage(mContext, (ImageView) convertView.findViewById(R.id.icon), brand.getIconPath(), R.drawable.obd_default_news);
			return convertView;
		}
	}
}
