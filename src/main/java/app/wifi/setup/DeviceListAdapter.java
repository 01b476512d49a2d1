/*
 * Shows FoundDevice entries in a list, each row inflated from search_listview and filled with the
 * device's name and MAC address.
 */
package app.wifi.setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrinex.wlan_savior.R;

import java.util.ArrayList;

public class DeviceListAdapter extends ArrayAdapter<FoundDevice> {
    public DeviceListAdapter(Context context, ArrayList<FoundDevice> devices) {
        // Resource id 0 is passed because getView inflates and fills its own row layout.
        super(context, 0, devices);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoundDevice device = getItem(position);
        // A recycled row is reused when one is given; only a null convertView inflates a new row,
        // without attaching it to parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_listview, parent, false);
        }
        TextView deviceName = convertView.findViewById(R.id.foundDeviceName);
        TextView deviceMacAddress = convertView.findViewById(R.id.foundDeviceMacAddress);

        deviceName.setText(device.name);
        deviceMacAddress.setText(device.macAddress);

        return convertView;
    }
}
