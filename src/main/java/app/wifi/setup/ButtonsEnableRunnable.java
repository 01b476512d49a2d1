/*
 * Sets the writeButton and rebootButton of the given MainActivity to one shared enabled value; as
 * a Runnable it can be handed to runOnUiThread.
 */
package app.wifi.setup;

import com.talrinex.wlan_savior.MainActivity;

public final class ButtonsEnableRunnable
implements Runnable {
    public final MainActivity activity;
    public final boolean enabled;

    public final void run() {
        this.activity.writeButton.setEnabled(this.enabled);
        this.activity.rebootButton.setEnabled(this.enabled);
    }

    public ButtonsEnableRunnable(MainActivity mainActivity, boolean enabled) {
        this.activity = mainActivity;
        this.enabled = enabled;
    }
}
