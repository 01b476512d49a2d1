/*
 * Runs a Bluetooth LE advertisement scan for a duration passed in the launching intent and lists
 * the matching devices it finds. onCreate wires the views, builds one scanner, and gives that same
 * scanner to the list-item and cancel listeners. Scan callbacks fill the devices list that backs
 * the adapter, and post status or error text to the info view through runOnUiThread.
 */
package com.talrinex.wlan_savior;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.wifi.setup.CancelClickListener;
import app.wifi.setup.BleAdvertiseScanner;
import app.wifi.setup.DeviceItemClickListener;
import app.wifi.setup.DeviceListAdapter;
import app.wifi.setup.DeviceNameComparator;
import app.wifi.setup.FoundDevice;
import app.wifi.setup.ScanListener;
import app.wifi.setup.SearchErrorRunnable;
import app.wifi.setup.SearchStatusRunnable;

import java.util.ArrayList;
import java.util.Collections;

public class SearchActivity extends Activity {

    private static final String LOG_TAG = "SearchActivity";
    public static final int DEFAULT_CODE = 0;

    public Button cancelButton;
    public TextView infoText;
    /**
     * Holds the info text's color from creation, read before any status or error text is shown.
     */
    public int defaultTextColor;
    public ListView resultList;

    /**
     * Backs the adapter directly, so the list view shows changes only after notifyDataSetChanged
     * is called.
     */
    public ArrayList<FoundDevice> devices;
    public ArrayAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        cancelButton = findViewById(R.id.searchCancelButton);
        infoText = findViewById(R.id.searchInfoText);
        defaultTextColor = infoText.getCurrentTextColor();
        infoText.setText("");
        resultList = findViewById(R.id.searchResultList);

        BluetoothManager bluetoothManager = getSystemService(BluetoothManager.class);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras returns null otherwise and this
        // call fails; a missing "duration" key yields 0.
        int searchDuration = bundle.getInt("duration");

        BleAdvertiseScanner advScanner = new BleAdvertiseScanner(searchDuration, bluetoothAdapter);

        devices = new ArrayList<>();
        adapter = new DeviceListAdapter(this, devices);
        resultList.setAdapter(adapter);
        // The item-click and cancel listeners receive the same scanner instance that is started
        // below.
        resultList.setOnItemClickListener(new DeviceItemClickListener(this, advScanner));

        cancelButton.setOnClickListener(new CancelClickListener(this, advScanner));

        advScanner.startAdvertiseScan(null, new ScanListener() {
            @Override
            public void onScanStarted() {
                Log.v(LOG_TAG, "Scanning...");
                runOnUiThread(new SearchStatusRunnable(SearchActivity.this, "Scanning..."));
            }

            @Override
            public void onDeviceFound(ScanResult result) {
                String deviceName = result.getDevice().getName();
                Log.d(LOG_TAG, "onAdvertiseScanResult: " + deviceName);
                FoundDevice dev = new FoundDevice(deviceName);
                // Accepts only named devices with the prefix, and the contains check relies on how
                // FoundDevice defines equality.
                if (deviceName != null && deviceName.startsWith("XVS_") && !devices.contains(dev)) {
                    // The 12 characters after the "XVS_" prefix form the MAC address
                    String digits;
                    String mac;
                    if (dev.name != null && dev.name.startsWith("XVS_")
                            && (digits = dev.name.substring(4)).length() == 12) {
                        mac = digits.substring(0, 2) + ":" + digits.substring(2, 4) + ":" + digits.substring(4, 6) + ":"
                                + digits.substring(6, 8) + ":" + digits.substring(8, 10) + ":" + digits.substring(10, 12);
                        dev.checked = true;
                    } else {
                        mac = "(parse error)";
                    }
                    dev.macAddress = mac;
                    // Only entries that parsed are added, and the list is re-sorted by name after
                    // each addition before the view is refreshed.
                    if (dev.checked) {
                        devices.add(dev);
                        Collections.sort(devices, new DeviceNameComparator());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onTimeout() {
                int count = devices.size();
                String text = String.valueOf(count);
                // Only a count of exactly 1 takes the singular, so zero results read "0 devices
                // found".
                if (count == 1)
                    text += " device found";
                else
                    text += " devices found";
                Log.v(LOG_TAG, text);
                runOnUiThread(new SearchStatusRunnable(SearchActivity.this, text));
            }

            @Override
            public void onError(String errorText) {
                Log.e(LOG_TAG, errorText);
                // Errors use their own runnable, separate from the status text path.
                runOnUiThread(new SearchErrorRunnable(SearchActivity.this, errorText));
            }
        });
    }
}
