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
     * Each textN goes to infoViewN; the locals are read out of order, but the mapping is fixed. A
     * null text shows as empty.
     */
    public final void run() {
        MainActivity mainActivity = this.activity;
        String first = this.text1;
        String second = this.text2;
        String third = this.text3;
        String fourth = this.text4;
        String fifth = this.text5;
        String seventh = this.text7;
        String eighth = this.text8;
        String sixth = this.text6;
        mainActivity.infoView1.setText(first);
        mainActivity.infoView2.setText(second);
        mainActivity.infoView3.setText(third);
        mainActivity.infoView4.setText(fourth);
        mainActivity.infoView5.setText(fifth);
        mainActivity.infoView6.setText(sixth);
        mainActivity.infoView7.setText(seventh);
        mainActivity.infoView8.setText(eighth);
    }

    /**
     * Arguments map in order to infoView1 through infoView8.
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
