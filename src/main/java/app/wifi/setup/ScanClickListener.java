/*
 * Each click calls start on the main screen's bluetooth object, passing a new MainCallback bound
 * to the same activity.
 */
package app.wifi.setup;

import android.view.View;

import com.talrinex.wlan_savior.MainActivity;

public final class ScanClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ScanClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.bluetooth.start(new MainCallback(activity));
    }
}
