/*
 * Adapter base that holds an ArrayList and an activity. It counts a null list as empty, uses the
 * position as the item id, and leaves row views to subclasses.
 */
package com.ralsarex.lejia.obd.view;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 以 ArrayList 为数据源的适配器基类，子类实现 getView
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected ArrayList<T> mList;
	protected Activity mContext;

	public ArrayListAdapter(Activity context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<T> getList() {
		return mList;
	}

	/**
	 * 保留传入的列表引用并刷新
	 */
	public void setList(ArrayList<T> list) {
		// Because the reference is kept, later changes the caller makes to that list show up in
		// the adapter, but the view redraws only on the next notify.
		this.mList = list;
		notifyDataSetChanged();
	}
}
