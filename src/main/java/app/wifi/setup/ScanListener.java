/*
 * Receives BleAdvertiseScanner outcomes; onError and onTimeout always come after the session has
 * been stopped.
 */
package app.wifi.setup;

import android.bluetooth.le.ScanResult;

public interface ScanListener {
    void onScanStarted();
    void onDeviceFound(ScanResult scanResult);
    void onError(String errorMessage);
    void onTimeout();
}
