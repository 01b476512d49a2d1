package app.wifi.setup;

import android.view.View;

import com.talrinex.wlan_savior.MainActivity;

public final class ToggleClickListener
implements View.OnClickListener {
    public final MainActivity activity;

    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        // The password input is enabled only while noPasswordCheck is unchecked; set on the UI
        // thread.
        boolean enabled = !mainActivity.noPasswordCheck.isChecked();
        mainActivity.runOnUiThread(new EnableButtonRunnable(mainActivity, enabled));
    }

    public ToggleClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
