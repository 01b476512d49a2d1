package app.wifi.setup;

import com.talrinex.wlan_savior.MainActivity;

public final class ErrorTextRunnable
implements Runnable {
    public final MainActivity activity;
    public final String text;

    public final void run() {
        MainActivity mainActivity = this.activity;
        String string = this.text;
        mainActivity.statusText.setText(string);
        // -65536 is 0xFFFF0000, opaque red as an ARGB colour int.
        mainActivity.statusText.setTextColor(-65536);
    }

    public ErrorTextRunnable(MainActivity mainActivity, String text) {
        this.activity = mainActivity;
        this.text = text;
    }
}
