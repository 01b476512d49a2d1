/*
 * Shows a message in the main screen's status line in its default colour, which also undoes a
 * colour set by OrangeTextRunnable; as a Runnable it can be posted to the UI thread.
 */
package app.wifi.setup;

import com.talrinex.wlan_savior.MainActivity;

public final class DefaultTextRunnable implements Runnable {
    
    public final MainActivity activity;
    public final String text;
    
    public DefaultTextRunnable(MainActivity activity, final String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        activity.statusText.setText(text);
        activity.statusText.setTextColor(activity.defaultTextColor);
    }
}
