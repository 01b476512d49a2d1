package app.wifi.setup;

import com.talrinex.wlan_savior.MainActivity;

public final class ClearFieldsRunnable
implements Runnable {
    public final MainActivity activity;

    /**
     * Blanks all eight info views, the counterpart of SetFieldsRunnable; run it on the UI thread.
     */
    public final void run() {
        MainActivity mainActivity = this.activity;
        mainActivity.infoView1.setText("");
        mainActivity.infoView2.setText("");
        mainActivity.infoView3.setText("");
        mainActivity.infoView4.setText("");
        mainActivity.infoView5.setText("");
        mainActivity.infoView6.setText("");
        mainActivity.infoView7.setText("");
        mainActivity.infoView8.setText("");
    }

    public ClearFieldsRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
