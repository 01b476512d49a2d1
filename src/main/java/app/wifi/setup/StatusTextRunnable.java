/*
 * Sets the main screen's connection label from one flag; as a Runnable it can be posted to the UI
 * thread.
 */
package app.wifi.setup;

import android.graphics.Color;
import android.graphics.Typeface;

import com.talrinex.wlan_savior.MainActivity;

public final class StatusTextRunnable implements Runnable {

    public final MainActivity activity;
    public final boolean connected;

    public StatusTextRunnable(MainActivity activity, final boolean connected) {
        this.activity = activity;
        this.connected = connected;
    }

    @Override
    public final void run() {
        // Connected shows bold green text; otherwise the label is emptied and both colour and
        // typeface are reset, so no connected styling is left behind.
        if (connected) {
            activity.connectionStatus.setText("Connected");
            activity.connectionStatus.setTextColor(Color.rgb(22, 160, 130));
            activity.connectionStatus.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            activity.connectionStatus.setText("");
            activity.connectionStatus.setTextColor(activity.defaultTextColor);
            activity.connectionStatus.setTypeface(Typeface.DEFAULT);
        }
    }
}
