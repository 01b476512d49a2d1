package app.wifi.setup;

import com.talrinex.wlan_savior.MainActivity;

public final class MtuTimeoutRunnable
implements Runnable {
    public final MainActivity.GattCallback callback;

    /**
     * Flags the timeout before closeConnection, so it is already set while closing.
     */
    public final void run() {
        MainActivity.GattCallback gattCallback = this.callback;
        gattCallback.activity.showError("MTU change timed out. Please try again");
        MainActivity mainActivity = gattCallback.activity;
        mainActivity.mtuTimedOut = true;
        mainActivity.closeConnection();
    }

    public MtuTimeoutRunnable(MainActivity.GattCallback gattCallback) {
        this.callback = gattCallback;
    }
}
