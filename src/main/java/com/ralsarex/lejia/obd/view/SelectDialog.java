/*
 * Dialog listing strings for the user to pick one. The title and list are only stored by their
 * setters and applied when show() builds the view, so they must be set before show(). Tapping an
 * item passes its position to the OnDialogClickListener and closes the dialog. The close button
 * only closes it, and touches outside do not cancel it.
 */
package com.ralsarex.lejia.obd.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;

import java.util.List;

/**
 * 列表选取框
 */
public class SelectDialog extends ProgressDialog implements AdapterView.OnItemClickListener {
	private Activity activity;
	private TextView dialogTitle;
	private ImageButton dialogDismiss;
	private ListView listView;
	/**
	 * Held by reference. setList ignores null, so once a list is set it cannot be cleared.
	 */
	private List<String> list;
	private ArrayAdapter adapter;
	private int position;
	private String title;
	private OnDialogClickListener dialogClickListener;

	public SelectDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * 描述：初始化.
	 */
	private void init() {
		Context context = this.getContext();
		View v = LayoutInflater.from(context).inflate(R.layout.obd_dialog_select_layout, null);
		dialogTitle = (TextView) v.findViewById(R.id.dialog_title);
		dialogDismiss = (ImageButton) v.findViewById(R.id.dialog_dismiss);
		dialogDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		listView = (ListView) v.findViewById(R.id.select_list);
		if (title != null) {
			dialogTitle.setText(title);
		}
		// Without a list, the ListView stays empty and gets no item listener.
		if (list != null) {
			adapter = new ArrayAdapter(context, R.layout.obd_item_select_layout, R.id.select_name, list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
		this.setContentView(v);
	}

	@Override
	public void show() {
		super.show();
		init();
		setCanceledOnTouchOutside(false);
	}

	/**
	 * A null title keeps the previous one. This overload takes a String and so is separate from
	 * Dialog's setTitle(CharSequence).
	 */
	public void setTitle(String title) {
		if (title != null) {
			this.title = title;
		}
	}

	public void setList(List<String> list) {
		if (list != null) {
			this.list = list;
		}
	}

	public void setOnDialogClickListener(OnDialogClickListener listener) {
		this.dialogClickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A listener must be set before any item is tapped. The listener is called first, then the
		// dialog closes.
		dialogClickListener.onDialogClick(position);
		this.dismiss();
	}

	/**
	 * 描述：点击后显示的回调方法
	 */
	public interface OnDialogClickListener {
		/**
		 * Receives the zero-based position of the tapped item in the list.
		 */
		public void onDialogClick(int position);
	}

}
