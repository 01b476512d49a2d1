/*
 * Enables or disables ssidInput and nameInput together with one flag when run, for posting to the
 * UI thread.
 */
package app.wifi.setup;

import com.talrinex.wlan_savior.MainActivity;

public final class InputEnableRunnable
implements Runnable {
    public final MainActivity activity;
    public final boolean enabled;

    public final void run() {
        this.activity.ssidInput.setEnabled(this.enabled);
        this.activity.nameInput.setEnabled(this.enabled);
    }

    public InputEnableRunnable(MainActivity mainActivity, boolean enabled) {
        this.activity = mainActivity;
        this.enabled = enabled;
    }
}
