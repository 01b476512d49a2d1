/*
 * Shows a message in the main screen's status line in orange, RGB 255, 129, 0; DefaultTextRunnable
 * restores the default colour. As a Runnable it can be posted to the UI thread.
 */
package app.wifi.setup;

import android.graphics.Color;

import com.talrinex.wlan_savior.MainActivity;

public final class OrangeTextRunnable implements Runnable {

    public final MainActivity activity;
    public final String text;

    public OrangeTextRunnable(MainActivity activity, final String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        activity.statusText.setText(text);
        activity.statusText.setTextColor(Color.rgb(255, 129, 0));
    }
}
