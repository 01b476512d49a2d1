package app.wifi.setup;

import android.view.View;

import com.talrinex.wlan_savior.MainActivity;

public final class ToggleClickListener
implements View.OnClickListener {
    public final MainActivity activity;

    public final void onClick(View view) {
        // The password input is enabled only while noPasswordCheck is unchecked; set on the UI
        // thread.
        boolean enabled = !this.activity.noPasswordCheck.isChecked();
        this.activity.runOnUiThread(new EnableButtonRunnable(this.activity, enabled));
    }

    public ToggleClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
