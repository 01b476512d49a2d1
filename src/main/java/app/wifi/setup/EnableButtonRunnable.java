/*
 * Enables or disables the main screen's password field, not a button; as a Runnable it can be
 * posted to the UI thread.
 */
package app.wifi.setup;

import com.talrinex.wlan_savior.MainActivity;

public final class EnableButtonRunnable implements Runnable {

    public final MainActivity activity;
    public final boolean enabled;

    public EnableButtonRunnable(MainActivity activity, final boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        activity.passwordInput.setEnabled(enabled);
    }
}
