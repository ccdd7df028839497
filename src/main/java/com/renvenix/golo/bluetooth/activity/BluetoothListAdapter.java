/*
 * Shows a list of DeviceEntity records as rows, one per device, with its address, its name, a
 * paired or unpaired label and a connection-state label. All layouts, ids, drawables and strings
 * are looked up by name through MResource. getView reuses recycled rows through a ViewHolder kept
 * in the view's tag, and picks a background selector from the row's position so that a lone row,
 * the first row, the last row and the middle rows each get their own drawable. The constructor
 * keeps the caller's list reference, so changes to that list show only after notifyDataSetChanged.
 */
package com.renvenix.golo.bluetooth.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo.bluetooth.utils.BluetoothUtils;
import com.renvenix.golo.inspection.utils.MResource;

import java.util.List;

public class BluetoothListAdapter extends BaseAdapter
{
    /**
     * May be null; getCount then reports zero rows, so no row ever reads from it.
     */
    private List<DeviceEntity> list = null;
    private Context context = null;

    /**
     * Creates an adapter showing the given bluetooth devices.
     * @param list
     * @param context
     */
    public BluetoothListAdapter(List<DeviceEntity> list,Context context)
    {
        this.list = list;
        this.context = context;
    }
    @Override
    public int getCount()
    {
        // A null list counts as empty, which keeps the list.get calls in getView from running on
        // null.
        return null != list ? list.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so a row's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        String state;
        String connectState;
        // A row is inflated only when the ListView has no recycled view to offer; the four
        // TextViews are cached in the tag so recycled rows skip findViewById.
        if(null == convertView)
        {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "bluetooth_device_list_item"), null);
            viewHolder = new ViewHolder();
            viewHolder.tvAddress = (TextView) convertView.
                    findViewById(MResource.getIdByName(context, "id", "bluetooth_connect_listitem_macaddr"));
            viewHolder.tvName = (TextView) convertView.
                    findViewById(MResource.getIdByName(context, "id", "bluetooth_connect_listitem_name"));
            viewHolder.tvState = (TextView) convertView.
                    findViewById(MResource.getIdByName(context, "id", "bluetooth_connect_listitem_pair"));
            viewHolder.tvConnectState = (TextView)convertView.
                    findViewById(MResource.getIdByName(context, "id", "bluetooth_connect_listitem_connectstatus"));
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The single-row case is tested first because position 0 would otherwise take the top
        // drawable. With three devices, position 0 gets top, 1 gets center and 2 gets bottom.
        if(getCount() == 1)
        {
            convertView.setBackgroundResource(MResource.getIdByName(context, "drawable", "list_view_full_selector"));
        }
        else if(position == 0)
        {
            convertView.setBackgroundResource(MResource.getIdByName(context, "drawable", "list_view_top_selector"));
        }
        else if(position == (getCount() - 1))
        {
            convertView.setBackgroundResource(MResource.getIdByName(context, "drawable", "list_view_bottom_selector"));
        }
        else
        {
            convertView.setBackgroundResource(MResource.getIdByName(context, "drawable", "list_view_center_selector"));
        }
        viewHolder.tvAddress.setText(list.get(position).getAddress());
        viewHolder.tvName.setText(list.get(position).getName());
        // Only BOND_BONDED shows the paired label; bonding, no bond and any other value all show
        // the unpaired label.
        switch(list.get(position).getBondState())
        {
            case BluetoothDevice.BOND_BONDED:
            {
                state = context.getResources().getString(MResource.getIdByName(context, "string", "bluetoothconnect_pair"));
                break;
            }
            case BluetoothDevice.BOND_BONDING:
            case BluetoothDevice.BOND_NONE:
            default:
            {
                state = context.getResources().getString(MResource.getIdByName(context, "string", "bluetoothconnect_nopair"));
                break;
            }
        }
        // 0 = failed, 1 = not connected, 2 = connecting, 3 = connected
        switch(list.get(position).getConnectState())
        {
            case BluetoothUtils.BT_CONNECT_FAIL:
            {
                connectState = context.getResources().getString(MResource.getIdByName(context, "string", "bluetoothconnect_blue_connectfail"));
                break;
            }
            case BluetoothUtils.BT_CONNECT_NONE:
            {
                connectState = context.getResources().getString(MResource.getIdByName(context, "string", "bluetoothconnect_blue_connectnone"));
                break;
            }
            case BluetoothUtils.BT_CONNECTING:
            {
                connectState = context.getResources().getString(MResource.getIdByName(context, "string", "bluetoothconnect_blue_connecting"));
                break;
            }
            case BluetoothUtils.BT_CONNECTED:
            {
                connectState = context.getResources().getString(MResource.getIdByName(context, "string", "bluetoothconnect_blue_connected"));
                break;
            }
            // Any value outside the four BluetoothUtils constants falls back to the same label as
            // BT_CONNECT_NONE.
            default:
            {
                connectState = context.getResources().getString(MResource.getIdByName(context, "string", "bluetoothconnect_blue_connectnone"));
                break;
            }
        }
        viewHolder.tvState.setText(state);
        viewHolder.tvConnectState.setText(connectState);
        return convertView;
    }

    /**
     * Holds the row's four TextViews and rides on the row view through setTag, so each recycled
     * row keeps its own set.
     */
    class ViewHolder
    {
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvState;
        private TextView tvConnectState;
    }
}
