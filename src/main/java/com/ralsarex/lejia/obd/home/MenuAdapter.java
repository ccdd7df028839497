/*
 * Fills grid cells for the function menu, one Menu per cell, reusing recycled views.
 */
package com.ralsarex.lejia.obd.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bean.Menu;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;

/**
 * 功能菜单宫格（图标 + 文字，红点默认隐藏）
 */
public class MenuAdapter extends ArrayListAdapter<Menu> {

	public MenuAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.obd_item_menu, parent, false);
		}
		// Only the icon and the title are set, so any other view in the item layout keeps the
		// state given in the layout file.
		Menu menu = mList.get(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(menu.getResId());
		((TextView) convertView.findViewById(R.id.title)).setText(menu.getText());
		return convertView;
	}
}
