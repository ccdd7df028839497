/*
 * Screen that lists Bluetooth devices and lets the user rescan or reset the radio. Tapping a
 * device stores its address under "bt_address", starts DiagnoseService and closes the screen.
 * onCreate sets the layout, then findViews and initialize bind the adapter to BluetoothUtils'
 * device list, switch Bluetooth on, add bonded devices and register the receiver, which onDestroy
 * unregisters. The receiver feeds found devices and bond changes into BluetoothUtils and then
 * refreshes the adapter. Progress dialogs open and close only through mHandler messages, so the
 * reset worker thread never touches them directly.
 */
package com.renvenix.golo.bluetooth.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renvenix.golo.bluetooth.diag.DiagAlertDialog;
import com.renvenix.golo.bluetooth.utils.BluetoothAdapterUtils;
import com.renvenix.golo.bluetooth.utils.BluetoothUtils;
import com.renvenix.golo.diag.utils.MySharedPreferences;
import com.renvenix.golo.inspection.diag.DiagnoseService;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.utils.MResource;

public class DeviceListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener
{
	private ListView listView;
	private Button btnReset;
	private Button btnSearch;
	private BluetoothListAdapter adapter = null;
	private Context mContext = null;
	/**
	 * Each BEGIN code opens a progress dialog and each FINISH code closes whichever dialog is
	 * current.
	 */
	private static final int RESET_BEGIN = 1;
	private static final int RESET_FINISH = 2;
	private static final int SEARCH_BEGIN = 3;
	private static final int SEARCH_FINISH = 4;
	private DiagAlertDialog progressdialog = null;
	/**
	 * Built on the activity's thread, which is the main thread, so messages sent from the reset
	 * worker are handled on the UI thread.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case RESET_BEGIN:
				{
					createDialog(MResource.getIdByName(getApplication(), "string", "reset_bluetooth_connect"));
					break;
				}
				case RESET_FINISH:
				{
					dialogDismiss();
					break;
				}
				case SEARCH_BEGIN:
				{
					createDialog(MResource.getIdByName(getApplication(), "string", "bluetoothconnect_button_searching"));
					break;
				}
				case SEARCH_FINISH:
				{
					dialogDismiss();
					break;
				}
				default:
					break;
			}
		};
	};

	/**
	 * Runs on the main thread and uses adapter, which is already set because registerBroadcast is
	 * the last step of initialize.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if(BluetoothDevice.ACTION_FOUND.equals(action))
			{
				BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				BluetoothUtils.getInstance().addBTDevice(btDevice);
				// The device has just gone into BluetoothUtils' list, which the adapter shows, so
				// a redraw makes the new row appear.
				adapter.notifyDataSetChanged();
			}
			else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
			{
				// End of discovery closes the "searching" dialog opened by btSearchListener.
				mHandler.sendEmptyMessage(SEARCH_FINISH);
			}
			else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
			{
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				BluetoothUtils.getInstance().changeBondState(device);
				adapter.notifyDataSetChanged();
			}

		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout", "bluetooth_device_list"));
		mContext = this;
		findViews();
		// initialize needs the views that findViews looks up, so this order must hold.
		initialize();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Matches the registration in initialize.
		unregisterBroadcast();
	}

	private void findViews()
	{
		listView = (ListView)findViewById(MResource.getIdByName(getApplication(), "id", "bluetooth_device_list"));
		btnReset = (Button)findViewById(MResource.getIdByName(getApplication(), "id", "bluetooth_title_reset"));
		btnSearch = (Button)findViewById(MResource.getIdByName(getApplication(), "id", "bluetooth_title_search"));
	}

	private void initialize()
	{
		btnReset.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// The activity changes the list only through BluetoothUtils and then calls
		// notifyDataSetChanged.
		adapter = new BluetoothListAdapter(BluetoothUtils.getInstance().getDeviceList(), this);
		listView.setAdapter(adapter);
		BluetoothAdapterUtils.getInstance().openBluetooth();
		BluetoothUtils.getInstance().addBondDeviceToList();
		// Registered after the adapter exists, so no broadcast can reach the receiver with adapter
		// still null.
		registerBroadcast();
	}

	@Override
    public void onClick(View v)
	{
		if(v == btnReset)
		{
			btnResetListener();
		}
		else if(v == btnSearch)
		{
			btSearchListener();
		}
    }
	private void btSearchListener()
	{
		// The dialog comes first and the list is cleared before discovery starts. The immediate
		// refresh removes old rows before any ACTION_FOUND result arrives.
		mHandler.sendEmptyMessage(SEARCH_BEGIN);
		BluetoothUtils.getInstance().clearAllDevice();
		BluetoothAdapterUtils.getInstance().startDiscovery();
		adapter.notifyDataSetChanged();
	}

	private void btnResetListener()
	{
		// Done on a worker thread because it sleeps 2500 ms after closing and again after opening,
		// about 5 s in all. An interrupt only logs the stack trace, and the reset carries on.
		mHandler.sendEmptyMessage(RESET_BEGIN);
		//开辟一个线程来做这件事
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				BluetoothAdapterUtils.getInstance().closeBluetooth();
				try
				{
					Thread.sleep(2500);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				BluetoothAdapterUtils.getInstance().openBluetooth();
				try
				{
					Thread.sleep(2500);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				// Sent through mHandler so the dialog is dismissed on the UI thread.
				mHandler.sendEmptyMessage(RESET_FINISH);
			}
		}).start();
	}

	private void createDialog(int resID)
	{
		// Every call makes a new dialog. The field keeps only the latest one, and that is the one
		// dialogDismiss closes.
		progressdialog = new DiagAlertDialog(this);
		progressdialog.setMessage(resID);
		progressdialog.show();
	}
	private void dialogDismiss()
	{
		// Skips the call when no dialog was ever created or the latest one is already closed.
		if(null != progressdialog && progressdialog.isShow())
		{
			progressdialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		listView.setClickable(false);

		// position indexes the same BluetoothUtils list that the adapter draws, so it names the
		// tapped device.
		MySharedPreferences.getInstance(mContext).putString("bt_address", BluetoothUtils.getInstance().getDeviceList().get(position).getAddress());
		mContext.startService(new Intent(mContext, DiagnoseService.class));
		finish();
	}

	private void unregisterBroadcast()
	{
		unregisterReceiver(receiver);
	}

	private void registerBroadcast()
	{
		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// The receiver handles ACTION_FOUND, ACTION_DISCOVERY_FINISHED and
		// ACTION_BOND_STATE_CHANGED.
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		// Register for broadcasts when discovery has finished
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

		registerReceiver(receiver, filter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first notifies the DiagEnter callback, then finishes and returns true so the
		// default back handling does not run. Other keys get the normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DiagEnter.getInstance().getDiagCallBack().diagBackPressed();
			finish();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
