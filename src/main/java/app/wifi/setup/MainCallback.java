/*
 * Routes the Bluetooth check's notices to MainActivity. Messages are logged and shown through
 * OrangeTextRunnable on the UI thread. Errors go to the activity's showError and switch it to the
 * Error state. Success launches the search screen and switches it to Searching.
 */
package app.wifi.setup;

import android.content.Intent;
import android.util.Log;

import com.talrinex.wlan_savior.MainActivity;
import com.talrinex.wlan_savior.SearchActivity;

public class MainCallback implements BluetoothCallback {
    public final MainActivity activity;

    public MainCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String msg) {
        Log.w("MainActivity", msg);
        activity.runOnUiThread(new OrangeTextRunnable(activity, msg));
    }

    @Override
    public void showError(String msg) {
        activity.showError(msg);
        activity.setState(MainActivity.State.Error);
    }

    /**
     * Opens the device search.
     */
    @Override
    public void openSearch() {
        Intent searchIntent = new Intent(activity.getApplicationContext(), SearchActivity.class);
        // The search gets a duration extra of 15000 and request code 4, so its result returns to
        // MainActivity's activity result handler under code 4.
        searchIntent.putExtra("duration", 15000);
        activity.startActivityForResult(searchIntent, 4);
        activity.setState(MainActivity.State.Searching);
    }
}
