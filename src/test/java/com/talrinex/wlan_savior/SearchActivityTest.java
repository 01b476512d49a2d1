/*
 * Tests the device search screen under Robolectric. Setup opens SearchActivity with the exact
 * intent MainActivity starts, reaches the activity's BleAdvertiseScanner through the list's click
 * listener, and reports advertising as started. The advertise helper feeds scan results straight
 * into the scan callback. The tests cover the filtering, de-duplication and sorting of results,
 * the end after the 15000 ms duration, picking a device, cancelling, and error texts.
 */
package com.talrinex.wlan_savior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;

import app.wifi.setup.BleAdvertiseScanner;
import app.wifi.setup.BluetoothPermissionChecker;
import app.wifi.setup.DeviceItemClickListener;
import app.wifi.setup.FoundDevice;
import app.wifi.setup.MainCallback;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    SearchActivity activity;
    BleAdvertiseScanner scanner;

    /** Opens the search with the main screen's own intent; the stack reports advertising started. */
    @Before
    public void open() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getApplication()).grantPermissions(BluetoothPermissionChecker.modernPermissions);
        // Builds the search intent the main screen would start, so its duration extra is present.
        new MainCallback(main).openSearch();
        activity = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        scanner = ((DeviceItemClickListener) activity.resultList.getOnItemClickListener()).scanner;
        // Simulates the stack confirming the advertisement, which is what lets scanning begin.
        scanner.advertiseCallback.onStartSuccess(null);
    }

    /** Hands an advertisement to the scan callback, as the Bluetooth stack does. */
    void advertise(String name) {
        // The address deliberately differs from the hex in the names; the assertions show the
        // listed MAC is taken from the name.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
        shadowOf(device).setName(name);
        scanner.scanCallback.onScanResult(1, new ScanResult(device, null, -50, 0));
    }

    @Test
    public void advertisesScansAndListsXvsDevicesOnceSortedUntilTheTimeout() {
        assertTrue(shadowOf(scanner.advertiser).getLastAdvertisingData().getServiceUuids()
                .contains(BleAdvertiseScanner.serviceUuid));
        assertEquals("Scanning...", activity.infoText.getText().toString());
        assertTrue(shadowOf(scanner.scanner).getScanCallbacks().contains(scanner.scanCallback));

        // Five results make two entries: the repeat is listed once, "Other" and the too-short name
        // are skipped, and "XVS_0123456789AB" sorts ahead of "XVS_BBBBBBBBBBBB".
        advertise("XVS_BBBBBBBBBBBB");
        advertise("XVS_0123456789AB");
        advertise("XVS_BBBBBBBBBBBB");
        advertise("Other");
        advertise("XVS_0123");
        assertEquals(2, activity.resultList.getCount());
        FoundDevice first = (FoundDevice) activity.resultList.getItemAtPosition(0);
        assertEquals("XVS_0123456789AB", first.name);
        assertEquals("01:23:45:67:89:AB", first.macAddress);

        // Advancing the clock by the full duration fires the timeout, which shows the count and
        // unregisters the scan callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));
        assertEquals("2 devices found", activity.infoText.getText().toString());
        assertTrue(shadowOf(scanner.scanner).getScanCallbacks().isEmpty());
    }

    @Test
    public void bluetoothSwitchedOffMidScanStillEndsAtTheTimeout() {
        advertise("XVS_0123456789AB");
        // Bluetooth goes off mid-scan with scanning not always available; the timeout must still
        // report the count.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));
        assertEquals("1 device found", activity.infoText.getText().toString());
        activity.cancelButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingADeviceReturnsItsMac() {
        advertise("XVS_0123456789AB");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));
        assertEquals("1 device found", activity.infoText.getText().toString());

        // Position 0 is the only device; picking it finishes the activity with its MAC.
        activity.resultList.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("01:23:45:67:89:AB", shadowOf(activity).getResultIntent().getStringExtra("macAddress"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelStopsTheScanWithNoResult() {
        activity.cancelButton.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(scanner.scanner).getScanCallbacks().isEmpty());
    }

    @Test
    public void failuresShowInRed() {
        // The error codes are shown unchanged, in red.
        scanner.scanCallback.onScanFailed(2);
        assertEquals("onScanFailed, errorCode: 2", activity.infoText.getText().toString());
        assertEquals(Color.RED, activity.infoText.getCurrentTextColor());
        scanner.advertiseCallback.onStartFailure(1);
        assertEquals("onStartFailure, errorCode: 1", activity.infoText.getText().toString());
    }
}
