/*
 * Sets the enabled state of the main screen's connect button and, when text is given, its label;
 * as a Runnable it can be posted to the UI thread.
 */
package app.wifi.setup;

import com.talrinex.wlan_savior.MainActivity;

public final class ButtonStateRunnable implements Runnable {

    public final MainActivity activity;
    public final boolean enabled;
    public final String text;

    public ButtonStateRunnable(MainActivity activity, final boolean enabled, final String text) {
        this.activity = activity;
        this.enabled = enabled;
        this.text = text;
    }

    @Override
    public final void run() {
        activity.connectButton.setEnabled(enabled);
        // A null text keeps the current label.
        if (text != null) {
            activity.connectButton.setText(text);
        }
    }
}
