package app.wifi.setup;

import android.view.View;

import com.talrinex.wlan_savior.MainActivity;

public final class ToggleClickListener
implements View.OnClickListener {
    public final MainActivity activity;

    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        // The button is enabled only while emptyOptionalCheck is unchecked; set on the UI thread.
        boolean enabled = !mainActivity.emptyOptionalCheck.isChecked();
        mainActivity.runOnUiThread(new EnableButtonRunnable(mainActivity, enabled));
    }

    public ToggleClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
