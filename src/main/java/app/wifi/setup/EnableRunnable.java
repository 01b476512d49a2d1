package app.wifi.setup;

import com.talrinex.wlan_savior.MainActivity;

public final class EnableRunnable
implements Runnable {
    public final MainActivity activity;
    public final boolean enabled;

    /**
     * Toggles scanButton; run on the UI thread, as view changes require.
     */
    public final void run() {
        this.activity.scanButton.setEnabled(this.enabled);
    }

    public EnableRunnable(MainActivity mainActivity, boolean enabled) {
        this.activity = mainActivity;
        this.enabled = enabled;
    }
}
