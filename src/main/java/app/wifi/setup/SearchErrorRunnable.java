/*
 * Shows an error in red in the search screen's info text; SearchStatusRunnable restores the
 * default colour for normal status. As a Runnable it can be posted to the UI thread.
 */
package app.wifi.setup;

import android.graphics.Color;

import com.talrinex.wlan_savior.SearchActivity;

public final class SearchErrorRunnable implements Runnable {

    public final SearchActivity activity;
    public final String text;

    public SearchErrorRunnable(SearchActivity activity, final String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        activity.infoText.setText(text);
        activity.infoText.setTextColor(Color.RED);
    }
}
