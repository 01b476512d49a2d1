/*
 * Shows the given text in MainActivity's statusText and colours it red. It changes views, so it is
 * meant to run on the UI thread.
 */
package app.wifi.setup;

import android.graphics.Color;

import com.talrinex.wlan_savior.MainActivity;

public final class ErrorTextRunnable
implements Runnable {
    public final MainActivity activity;
    public final String text;

    public final void run() {
        this.activity.statusText.setText(this.text);
        this.activity.statusText.setTextColor(Color.RED);
    }

    public ErrorTextRunnable(MainActivity mainActivity, String text) {
        this.activity = mainActivity;
        this.text = text;
    }
}
