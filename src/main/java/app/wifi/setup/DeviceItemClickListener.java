/*
 * Turns a tap on the search screen's device list into the screen's result: the chosen device's MAC
 * address goes back to the caller under the extra macAddress.
 */
package app.wifi.setup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrinex.wlan_savior.SearchActivity;

public final class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    public final SearchActivity activity;
    public final BleAdvertiseScanner scanner;

    public DeviceItemClickListener(SearchActivity activity, BleAdvertiseScanner scanner) {
        this.activity = activity;
        this.scanner = scanner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FoundDevice device = (FoundDevice) parent.getItemAtPosition(position);
        // Unchecked devices are ignored; for a checked one, the BLE session is stopped before the
        // activity finishes, so the scan does not keep running after the result is returned.
        if (device.checked) {
            scanner.stop();

            Intent returnIntent = new Intent();
            returnIntent.putExtra("macAddress", device.macAddress);
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        }
    }
}
