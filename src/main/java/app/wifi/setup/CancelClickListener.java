/*
 * Handles cancel on the search screen by stopping the shared BLE session before finishing the
 * activity, so neither the scan nor its timeout outlives the screen.
 */
package app.wifi.setup;

import android.view.View;

import com.talrinex.wlan_savior.SearchActivity;

public final class CancelClickListener implements View.OnClickListener {

    public final SearchActivity activity;
    public final BleAdvertiseScanner scanner;

    public CancelClickListener(SearchActivity activity, BleAdvertiseScanner scanner) {
        this.activity = activity;
        this.scanner = scanner;
    }

    @Override
    public final void onClick(View v) {
        scanner.stop();
        activity.finish();
    }
}
