/*
 * Blanks all eight info views of MainActivity by setting each to an empty string. The views are
 * touched only when the Runnable runs, so it suits posting to the UI thread.
 */
package app.wifi.setup;

import com.talrinex.wlan_savior.MainActivity;

public final class ClearFieldsRunnable
implements Runnable {
    public final MainActivity activity;

    public final void run() {
        this.activity.infoView1.setText("");
        this.activity.infoView2.setText("");
        this.activity.infoView3.setText("");
        this.activity.infoView4.setText("");
        this.activity.infoView5.setText("");
        this.activity.infoView6.setText("");
        this.activity.infoView7.setText("");
        this.activity.infoView8.setText("");
    }

    public ClearFieldsRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
