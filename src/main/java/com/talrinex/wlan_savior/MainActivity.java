/*
 * Runs the main screen that reads and changes a device's WLAN settings over Bluetooth LE. The
 * permission and enable requests made through BluetoothPermissionChecker come back here as request
 * codes 1000 and 1001. The search result comes back as code 4 and supplies macAddress. setState is
 * the one switch for the screen: Start opens the GATT link, and GattCallback carries it through an
 * MTU request, service discovery and a single characteristic read to Connected. Listener and
 * runnable classes are handed the activity and share its public fields, so state, gatt,
 * characteristic and the views are common state, and view changes go through runOnUiThread because
 * GATT callbacks can arrive off the main thread.
 */
package com.talrinex.wlan_savior;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.wifi.setup.BleAdvertiseScanner;
import app.wifi.setup.BluetoothPermissionChecker;
import app.wifi.setup.ButtonStateRunnable;
import app.wifi.setup.ButtonsEnableRunnable;
import app.wifi.setup.ClearFieldsRunnable;
import app.wifi.setup.ConnectClickListener;
import app.wifi.setup.DefaultTextRunnable;
import app.wifi.setup.DismissDialogRunnable;
import app.wifi.setup.EnableButtonRunnable;
import app.wifi.setup.EnableRunnable;
import app.wifi.setup.ErrorTextRunnable;
import app.wifi.setup.InputEnableRunnable;
import app.wifi.setup.MtuTimeoutRunnable;
import app.wifi.setup.RebootClickListener;
import app.wifi.setup.ScanClickListener;
import app.wifi.setup.SetFieldsRunnable;
import app.wifi.setup.StatusBannerRunnable;
import app.wifi.setup.StatusTextRunnable;
import app.wifi.setup.ToggleClickListener;
import app.wifi.setup.WriteWlanClickListener;
import material.textfield.PasswordToggleEndIconDelegate;

import java.nio.charset.StandardCharsets;

public class MainActivity extends Activity {

    /**
     * Searching, Start, Connecting, Connected and Disconnect have their own branches in setState;
     * every other value takes the default branch, which closes the link.
     */
    public enum State { Idle, Searching, Ready, Start, Connecting, Connected, Disconnect, Disconnected, Error }

    public State state = State.Idle;
    public BluetoothPermissionChecker bluetooth;
    /**
     * Bound to the main looper, so the MTU timeout and the progress-dialog dismissal run on the UI
     * thread, and removeCallbacks on this same handler can cancel them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until a search returns a device. Whether it is null decides between Ready and Idle
     * after a search, and whether Connect is enabled.
     */
    public String macAddress;
    /**
     * The live connection. GattCallback ignores events from any other BluetoothGatt, and
     * closeConnection nulls this field before disconnecting.
     */
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic characteristic;
    /**
     * Posted for 5000 ms once the link is up and removed on the MTU answer or on close.
     */
    public MtuTimeoutRunnable mtuTimeout;
    /**
     * When true, a late onMtuChanged starts no discovery and closeConnection ends in Error;
     * entering Start resets it.
     */
    public boolean mtuTimedOut = false;

    public EditText nameInput;
    public EditText ssidInput;
    public EditText passwordInput;
    public CheckBox noPasswordCheck;
    public CheckBox hiddenCheck;
    public Button scanButton;
    public Button connectButton;
    public Button writeButton;
    public Button rebootButton;
    public TextView statusText;
    public TextView connectionStatus;
    /**
     * Read at creation, before any message has recoloured the status text.
     */
    public int defaultTextColor;
    public TextView infoView1;
    public TextView infoView2;
    public TextView infoView3;
    public TextView infoView4;
    public TextView infoView5;
    public TextView infoView6;
    public TextView infoView7;
    public TextView infoView8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The layout ids do not match the field names (commandInput feeds nameInput, mainButton
        // feeds scanButton), so this mapping is the only link between them.
        nameInput = findViewById(R.id.commandInput);
        ssidInput = findViewById(R.id.ssidInput);
        passwordInput = findViewById(R.id.passwordInput);
        noPasswordCheck = findViewById(R.id.emptyOptionalCheck);
        hiddenCheck = findViewById(R.id.flagCheck);
        scanButton = findViewById(R.id.mainButton);
        connectButton = findViewById(R.id.actionButton);
        writeButton = findViewById(R.id.firstButton);
        rebootButton = findViewById(R.id.secondButton);
        statusText = findViewById(R.id.statusText);
        connectionStatus = findViewById(R.id.connectionStatus);
        defaultTextColor = statusText.getCurrentTextColor();
        infoView1 = findViewById(R.id.infoView1);
        infoView2 = findViewById(R.id.infoView2);
        infoView3 = findViewById(R.id.infoView3);
        infoView4 = findViewById(R.id.infoView4);
        infoView5 = findViewById(R.id.infoView5);
        infoView6 = findViewById(R.id.infoView6);
        infoView7 = findViewById(R.id.infoView7);
        infoView8 = findViewById(R.id.infoView8);

        // The checker gets the activity twice, plus the system adapter; setState(Start) later uses
        // that adapter to resolve macAddress into a device.
        bluetooth = new BluetoothPermissionChecker(this, this, getSystemService(BluetoothManager.class).getAdapter());

        scanButton.setOnClickListener(new ScanClickListener(this));
        connectButton.setOnClickListener(new ConnectClickListener(this));
        writeButton.setOnClickListener(new WriteWlanClickListener(this));
        rebootButton.setOnClickListener(new RebootClickListener(this));
        noPasswordCheck.setOnClickListener(new ToggleClickListener(this));
        // Adds the show/hide eye to the password layout; PasswordFieldTest covers its behaviour.
        new PasswordToggleEndIconDelegate(findViewById(R.id.passwordLayout)).setUp();

        // Takes the default branch: no gatt exists yet, so only the fields are cleared, and
        // Connect stays off because macAddress is null.
        setState(State.Idle);
    }

    /**
     * Enters a state and sets the views for it. Idle, Ready, Disconnected and Error close any
     * connection; Connect is then on once a device has been chosen.
     */
    public void setState(State newState) {
        // Stored before the switch, so the last nested setState wins. Disconnect ends as
        // Disconnected, and a close after an MTU timeout ends as Error.
        state = newState;
        switch (newState) {
            case Searching:
                break;
            case Start:
                // The connect button is disabled with no label change until the link reports
                // Connecting.
                runOnUiThread(new ButtonStateRunnable(this, false, null));
                runOnUiThread(new EnableRunnable(this, false));
                // Reset here so that a timeout from an earlier attempt does not turn this
                // connection's close into Error.
                mtuTimedOut = false;
                // autoConnect is false, so this is a direct connection attempt; its events are
                // routed to a fresh GattCallback.
                gatt = bluetooth.adapter.getRemoteDevice(macAddress).connectGatt(this, false, new GattCallback(this));
                break;
            case Connecting:
                // Kept enabled under the label Cancel, so the user can abort while the MTU and
                // discovery steps are still pending.
                runOnUiThread(new ButtonStateRunnable(this, true, "Cancel"));
                break;
            case Connected:
                runOnUiThread(new ButtonStateRunnable(this, true, "Disconnect"));
                runOnUiThread(new ButtonsEnableRunnable(this, true));
                runOnUiThread(new InputEnableRunnable(this, true));
                // Passes the current state of the no-password box, so the password-dependent
                // control is off whenever the box is ticked.
                runOnUiThread(new EnableButtonRunnable(this, !noPasswordCheck.isChecked()));
                runOnUiThread(new StatusTextRunnable(this, true));
                break;
            case Disconnect:
                // Forwarded so that the closing work lives only in the default branch.
                setState(State.Disconnected);
                break;
            default:
                // After an MTU timeout, this call nests setState(Error). The nested default branch
                // finds gatt already null, so it only clears the fields and posts its runnables,
                // and it cannot recurse again. This outer call then posts the same runnables once
                // more. The stored state stays Error, because the nested assignment came last.
                closeConnection();
                // The button reads Connect again and is enabled only if a device is known, so a
                // cancelled or lost link can be retried without a new search.
                runOnUiThread(new ButtonStateRunnable(this, macAddress != null, "Connect"));
                runOnUiThread(new EnableRunnable(this, true));
                runOnUiThread(new ButtonsEnableRunnable(this, false));
                runOnUiThread(new InputEnableRunnable(this, false));
                runOnUiThread(new EnableButtonRunnable(this, false));
        }
    }

    /**
     * Ends the connection, if any, and clears the info fields and the label. After an MTU timeout
     * the close ends in state Error, whose own close clears them.
     */
    public void closeConnection() {
        // Cancelled first, so a pending timeout cannot fire against a closed or newer connection.
        handler.removeCallbacks(mtuTimeout);
        if (gatt != null) {
            // Cleared first, so the disconnect it reports is not taken for a lost link.
            BluetoothGatt closing = gatt;
            gatt = null;
            characteristic = null;
            // disconnect ends the link and close releases the client; the closing reference is all
            // that remains once the fields are nulled.
            closing.disconnect();
            closing.close();
            // Reached only by the first close after a timeout, since the nested Error close finds
            // gatt null and skips this block.
            if (mtuTimedOut) {
                setState(State.Error);
                return;
            }
        }
        // Runs even when there was no connection, as at start-up, so the info views and the
        // connection label always end empty.
        runOnUiThread(new ClearFieldsRunnable(this));
        runOnUiThread(new StatusTextRunnable(this, false));
    }

    public void resetStatus() {
        showMessage("");
    }

    public void showMessage(String text) {
        runOnUiThread(new DefaultTextRunnable(this, text));
    }

    public void showError(String text) {
        runOnUiThread(new ErrorTextRunnable(this, text));
    }

    /**
     * Shows a modal ProgressDialog and schedules its dismissal on the main handler. For example,
     * ms = 2000 hides it two seconds later whatever happens meanwhile.
     */
    public void showProgress(String text, int ms) {
        handler.postDelayed(new DismissDialogRunnable(ProgressDialog.show(this, null, text)), ms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            // Cleared before acting, so a later scan can request permissions again.
            bluetooth.requestingPermissions = false;
            // An empty result array counts as denied. Otherwise one non-granted entry is enough:
            // {0, -1, 0} gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                // With permissions in hand the flow moves on to asking for Bluetooth to be
                // switched on.
                bluetooth.requestEnable();
            } else {
                bluetooth.callback.showError("Bluetooth permission denied");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            bluetooth.enablingBluetooth = false;
            if (resultCode == RESULT_OK) {
                // Bluetooth is on, so the device search opens; its result comes back as request
                // code 4.
                bluetooth.callback.openSearch();
            } else {
                bluetooth.callback.showError("Bluetooth is off");
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                // Only a successful search replaces the address.
                macAddress = data.getStringExtra("macAddress");
                showMessage(macAddress);
            }
            // A cancelled search keeps any earlier address. With a device chosen before, a
            // cancelled second search returns to Ready; with none, it returns to Idle.
            setState(macAddress != null ? State.Ready : State.Idle);
        }
    }

    /**
     * Sets the link up (MTU, services), reads the device's settings and info into the fields, and
     * reports a lost link.
     */
    public static class GattCallback extends BluetoothGattCallback {

        /**
         * Every callback reads and writes the activity's shared fields through this reference.
         */
        public final MainActivity activity;

        public GattCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A connection that the app closed, or an older one, is no longer activity.gatt.
            if (gatt != activity.gatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Sets the Cancel label before the MTU request, so the attempt can be aborted
                // while it waits.
                activity.setState(State.Connecting);
                // Posted first: the answer may come inside requestMtu.
                activity.mtuTimeout = new MtuTimeoutRunnable(this);
                // Five seconds for the MTU answer; MtuTimeoutRunnable is given this callback.
                activity.handler.postDelayed(activity.mtuTimeout, 5000);
                // Requests a 512-byte MTU; discovery waits for the answer in onMtuChanged.
                gatt.requestMtu(512);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Only the current gatt gets here, and app-initiated closes null it first, so this
                // message is reserved for links dropped by the device or the stack.
                activity.showError("Connection lost");
                activity.setState(State.Disconnected);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // The status is not checked, so discovery follows even a refused MTU change.
            activity.handler.removeCallbacks(activity.mtuTimeout);
            // Covers an answer that arrives after the timeout has already closed the link.
            if (!activity.mtuTimedOut) {
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Looks the service up by the same UUID the scanner works with.
            BluetoothGattService service = gatt.getService(BleAdvertiseScanner.serviceUuid.getUuid());
            if (service == null || service.getCharacteristics().isEmpty()) {
                activity.showError("WLAN service not found");
                activity.setState(State.Error);
                return;
            }
            // Only the first characteristic of the service is used; it is kept on the activity
            // until closeConnection clears it.
            activity.characteristic = service.getCharacteristics().get(0);
            gatt.readCharacteristic(activity.characteristic);
        }

        /**
         * The value holds name, SSID, password, hidden flag and up to eight info texts, each
         * UTF-8 and ended by 0x00. From API 33 the framework's form with the value calls this one.
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // String.split drops trailing empty strings but keeps inner ones. "Box\0Home\0\0"
            // yields ["Box", "Home"], while "Box\0Home\0\0x" keeps an empty password as "".
            String[] texts = new String(characteristic.getValue(), StandardCharsets.UTF_8).split("\0");
            String[] t = new String[12];
            // Copies at most twelve texts. Missing ones stay null, and any beyond the twelfth are
            // ignored, so a short value never throws here.
            System.arraycopy(texts, 0, t, 0, Math.min(texts.length, t.length));
            // The first four texts go to one runnable and the eight info texts to the other.
            activity.runOnUiThread(new StatusBannerRunnable(activity, t[0], t[1], t[2], t[3]));
            activity.runOnUiThread(new SetFieldsRunnable(activity, t[4], t[5], t[6], t[7], t[8], t[9], t[10], t[11]));
            // Connected is entered only after the field updates are queued, so they reach the UI
            // thread first.
            activity.setState(State.Connected);
        }
    }
}
