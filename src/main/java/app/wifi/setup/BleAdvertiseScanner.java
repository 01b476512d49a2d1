/*
 * Runs one combined Bluetooth LE session. It broadcasts a non-connectable advertisement that
 * carries a fixed service UUID, and once that advertisement is live it scans for other devices,
 * optionally filtered by name, reporting through a ScanListener. startAdvertiseScan arms a
 * main-thread timeout and requests advertising; the success path in advertiseCallback starts the
 * scan, and scanCallback passes results on. The advertising and scanning flags gate those
 * callbacks, so clearing them in stop() makes late callbacks from an ended session do nothing.
 * stop() tears everything down and is called on timeout, on each failure, on a named-device match
 * and when setup throws.
 */
package app.wifi.setup;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BleAdvertiseScanner {

    /**
     * Advertised in every session's payload; the scan does not filter on it.
     */
    public static final ParcelUuid serviceUuid = ParcelUuid.fromString("264e6567-9581-4658-90a4-d63f38762780");

    /**
     * Delay in milliseconds after which the session is stopped and onTimeout is reported, unless
     * stop() removes the task first.
     */
    public final int timeoutMs;
    public final BluetoothAdapter adapter;
    public final Handler handler;

    /**
     * Set by startAdvertiseScan before any request is made; the callbacks use it without a null
     * check.
     */
    public ScanListener listener;
    public BluetoothLeAdvertiser advertiser;
    public BluetoothLeScanner scanner;
    /**
     * Pending timeout task: non-null only while a timeout is armed, and cleared by stop() after it
     * is removed from the handler.
     */
    public Runnable stopRunnable;
    /**
     * When non-null, the scan is restricted to this name and the first result ends the session;
     * when null, the scan is unfiltered and reports every result until the timeout.
     */
    public String deviceName;
    /**
     * Set just before advertising is requested and cleared by stop(); onStartSuccess ignores a
     * success that arrives after stop(), so no scan is started.
     */
    public boolean advertising = false;
    public boolean scanning = false;

    public final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {

        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            // Stopping first removes the pending timeout, so onTimeout cannot follow this onError.
            stop();
            listener.onError("onStartFailure, errorCode: " + errorCode);
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            if (advertising) {
                listener.onScanStarted();
                // The scanner is fetched only here, so scanning starts once the advertisement is
                // live.
                scanner = adapter.getBluetoothLeScanner();
                if (scanner == null) {
                    stop();
                    listener.onError("bluetoothLeScanner is null");
                } else {
                    // An empty filter list matches every advertising device.
                    ArrayList<ScanFilter> scanFilters = new ArrayList<>();
                    if (deviceName != null) {
                        scanFilters.add(new ScanFilter.Builder()
                                .setDeviceName(deviceName)
                                .build());
                    }
                    // Reports every matching advertisement as it arrives, using the most
                    // responsive scan mode.
                    ScanSettings scanSettings = new ScanSettings.Builder()
                            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                            .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                            .build();
                    // Set before startScan so that results delivered at once pass the check in
                    // onScanResult.
                    scanning = true;
                    scanner.startScan(scanFilters, scanSettings, scanCallback);
                }
            }
        }
    };

    public final ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            stop();
            listener.onError("onScanFailed, errorCode: " + errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (scanning) {
                // With a name filter the first match is the wanted device, so the session ends
                // before the result is handed on; without one, results keep coming, possibly for
                // the same device many times.
                if (deviceName != null) {
                    stop();
                }
                listener.onDeviceFound(result);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            // Batch results are only logged and never reach the listener.
            Log.v("AdvertiseScan", "onBatchScanResults()");
        }
    };

    public BleAdvertiseScanner(int timeoutMs, BluetoothAdapter adapter) {
        this.timeoutMs = timeoutMs;
        this.adapter = adapter;
        // Bound to the main looper, so the timeout runs on the UI thread whichever thread started
        // the session.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Starts a new session in place of any running one; an exception during setup ends the session
     * and is reported through onError rather than thrown.
     */
    public void startAdvertiseScan(String deviceName, ScanListener listener) {
        try {
            this.deviceName = deviceName;
            this.listener = listener;
            // Ends any earlier session and cancels its timeout before the new session is armed.
            stop();

            if (stopRunnable == null) {
                stopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        stop();
                        BleAdvertiseScanner.this.listener.onTimeout();
                    }
                };
                // The timeout starts counting before advertising is requested, so it also bounds a
                // start that never calls back.
                handler.postDelayed(stopRunnable, timeoutMs);

                AdvertiseData data = new AdvertiseData.Builder()
                        .setIncludeDeviceName(false)
                        .addServiceUuid(serviceUuid)
                        .build();
                AdvertiseSettings advertiseSettings = new AdvertiseSettings.Builder()
                        .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                        .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                        .setConnectable(false)
                        .build();
                // advertising must be true before the request, because onStartSuccess checks it.
                advertiser = adapter.getBluetoothLeAdvertiser();
                advertising = true;
                advertiser.startAdvertising(advertiseSettings, data, advertiseCallback);
            } else {
                stop();
                this.listener.onError("State error: advertiseScanStopRunnable is not null");
            }
        } catch (Exception e) {
            stop();
            this.listener.onError(e.toString());
        }
    }

    /**
     * Can be called repeatedly or when nothing is running: the flags are simply cleared, and each
     * stop call is guarded by a null check.
     */
    public void stop() {
        advertising = false;
        scanning = false;
        if (stopRunnable != null) {
            handler.removeCallbacks(stopRunnable);
            stopRunnable = null;
        }
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
                // Any queued results go to scanCallback, where the cleared scanning flag drops
                // them.
                scanner.flushPendingScanResults(scanCallback);
            } catch (IllegalStateException e) {
                // Thrown while Bluetooth is off, which has already ended the scan. stop() must
                // return, since the timeout and the catch in startAdvertiseScan call it.
            }
        }
        if (advertiser != null) {
            try {
                advertiser.stopAdvertising(advertiseCallback);
            } catch (IllegalStateException e) {
                // Thrown while Bluetooth is off, which has already ended advertising.
            }
        }
    }
}
