/*
 * Carries eight strings and, when run, writes each one to the matching info view of MainActivity,
 * replacing all eight at once. It is the filling counterpart of ClearFieldsRunnable and is meant
 * for the UI thread.
 */
package app.wifi.setup;

import com.talrinex.wlan_savior.MainActivity;

public final class SetFieldsRunnable
implements Runnable {
    public final MainActivity activity;
    public final String text1;
    public final String text2;
    public final String text3;
    public final String text4;
    public final String text5;
    public final String text6;
    public final String text7;
    public final String text8;

    /**
     * Each textN goes to infoViewN. A null text shows as empty.
     */
    public final void run() {
        this.activity.infoView1.setText(this.text1);
        this.activity.infoView2.setText(this.text2);
        this.activity.infoView3.setText(this.text3);
        this.activity.infoView4.setText(this.text4);
        this.activity.infoView5.setText(this.text5);
        this.activity.infoView6.setText(this.text6);
        this.activity.infoView7.setText(this.text7);
        this.activity.infoView8.setText(this.text8);
    }

    /**
     * Arguments map by position, text1 to infoView1 through text8 to infoView8, so their order
     * decides which view shows which value.
     */
    public SetFieldsRunnable(MainActivity mainActivity, String text1, String text2, String text3, String text4, String text5, String text6, String text7, String text8) {
        this.activity = mainActivity;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
    }
}
