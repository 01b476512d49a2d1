/*
 * Shows a status message in the search screen's info text in the default colour, which also clears
 * the red left by SearchErrorRunnable.
 */
package app.wifi.setup;

import com.talrinex.wlan_savior.SearchActivity;

public final class SearchStatusRunnable implements Runnable {

    public final SearchActivity activity;
    public final String text;

    public SearchStatusRunnable(SearchActivity activity, final String text) {
        this.activity = activity;
        this.text = text;
    }
    @Override
    public final void run() {
        activity.infoText.setText(text);
        activity.infoText.setTextColor(activity.defaultTextColor);
    }
}
