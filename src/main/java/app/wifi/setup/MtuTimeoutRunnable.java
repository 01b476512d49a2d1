/*
 * Handles an MTU change that took too long on the GattCallback's activity: it shows the error,
 * sets mtuTimedOut, then closes the connection.
 */
package app.wifi.setup;

import com.talrinex.wlan_savior.MainActivity;

public final class MtuTimeoutRunnable
implements Runnable {
    public final MainActivity.GattCallback callback;

    public final void run() {
        this.callback.activity.showError("MTU change timed out. Please try again");
        this.callback.activity.mtuTimedOut = true;
        this.callback.activity.closeConnection();
    }

    public MtuTimeoutRunnable(MainActivity.GattCallback gattCallback) {
        this.callback = gattCallback;
    }
}
