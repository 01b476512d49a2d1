/*
 * Runs MainActivity under Robolectric with shadow Bluetooth, driving it through its real buttons
 * and result handlers. The connect helper chooses a device through onActivityResult(4), clicks
 * Connect, can register a discoverable service holding a given value, reports the link as
 * connected, and idles the main looper so posted view updates land. The tests then check the
 * state, texts, colours and the bytes written to the shadow GATT.
 */
package com.talrinex.wlan_savior;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.wifi.setup.BleAdvertiseScanner;
import app.wifi.setup.BluetoothPermissionChecker;
import app.wifi.setup.MtuTimeoutRunnable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String MAC = "01:23:45:67:89:AB";
    /**
     * Twelve NUL-ended texts in the order onCharacteristicRead expects: name, SSID, password, the
     * flag "1", then eight info texts.
     */
    static final String DEVICE = "Box\0Home\0secret\0" + "1\0i1\0i2\0i3\0i4\0i5\0i6\0i7\0i8\0";

    MainActivity activity;

    @Before
    public void open() {
        // setup() runs onCreate, so every test starts in Idle with the listeners in place.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Chooses the device and connects; without a value the device offers no service. */
    BluetoothGatt connect(String value) {
        // Granted up front, so connecting does not stop at a permission prompt.
        shadowOf(activity.getApplication()).grantPermissions(BluetoothPermissionChecker.modernPermissions);
        activity.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("macAddress", MAC));
        activity.connectButton.performClick();
        // Taken right after the click, because entering Start is what creates the connection.
        BluetoothGatt gatt = activity.gatt;
        // With null, no service is registered; the activity then stays in Connecting, which the
        // cancel and timeout tests rely on.
        if (value != null) {
            BluetoothGattService service = new BluetoothGattService(
                    BleAdvertiseScanner.serviceUuid.getUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.setValue(value.getBytes(StandardCharsets.UTF_8));
            service.addCharacteristic(characteristic);
            shadowOf(gatt).addDiscoverableService(service);
        }
        shadowOf(gatt.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Runs the posted UI runnables. It does not advance the clock, so the five-second MTU
        // timeout stays pending.
        shadowOf(Looper.getMainLooper()).idle();
        return gatt;
    }

    @Test
    public void scanAsksPermissionsThenBluetoothThenOpensSearch() {
        // Disabled, so the flow has to pass through the enable request.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        activity.scanButton.performClick();
        assertEquals("Please grant Bluetooth permission", activity.statusText.getText().toString());
        // Prompts use this orange, while errors use Color.RED, as the denial test shows.
        assertEquals(Color.rgb(255, 129, 0), activity.statusText.getCurrentTextColor());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertArrayEquals(BluetoothPermissionChecker.modernPermissions, request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // Three entries, all PERMISSION_GRANTED, one for each requested permission.
        activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[] {0, 0, 0});
        assertEquals("Please enable Bluetooth", activity.statusText.getText().toString());
        ShadowActivity.IntentForResult enable = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        assertEquals(1001, enable.requestCode);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Delivers the result under the enable request's code 1001.
        shadowOf(activity).receiveResult(enable.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        // The search is told to run for 15000 ms, the span SearchActivityTest idles through to
        // reach its timeout.
        assertEquals(15000, search.intent.getIntExtra("duration", 0));
        assertEquals(4, search.requestCode);
        assertEquals(MainActivity.State.Searching, activity.state);

        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("macAddress", MAC));
        assertEquals(MainActivity.State.Ready, activity.state);
        assertEquals(MAC, activity.statusText.getText().toString());
        assertTrue(activity.connectButton.isEnabled());
    }

    @Test
    public void deniedPermissionOrCancelledSearchLeavesNothingToConnect() {
        activity.scanButton.performClick();
        // A single denial among three results is enough to report the denial.
        activity.onRequestPermissionsResult(1000, BluetoothPermissionChecker.modernPermissions, new int[] {0, -1, 0});
        assertEquals("Bluetooth permission denied", activity.statusText.getText().toString());
        assertEquals(Color.RED, activity.statusText.getCurrentTextColor());
        assertEquals(MainActivity.State.Error, activity.state);

        // The search is cancelled with no device chosen earlier, so the state is Idle and Connect
        // stays off.
        activity.onActivityResult(4, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.State.Idle, activity.state);
        assertFalse(activity.connectButton.isEnabled());
    }

    @Test
    public void connectReadsTheDeviceIntoTheScreen() {
        // The empty password sits between other texts, so split keeps it. That ticks the
        // no-password box and disables the password field; "1" ticks the hidden box.
        connect("Box\0Home\0\0" + "1\0i1\0i2\0i3\0i4\0i5\0i6\0i7\0i8\0");
        assertEquals(MainActivity.State.Connected, activity.state);
        assertEquals("Box", activity.nameInput.getText().toString());
        assertEquals("Home", activity.ssidInput.getText().toString());
        assertTrue(activity.noPasswordCheck.isChecked());
        assertFalse(activity.passwordInput.isEnabled());
        assertTrue(activity.hiddenCheck.isChecked());
        assertEquals("i1", activity.infoView1.getText().toString());
        assertEquals("i8", activity.infoView8.getText().toString());
        assertEquals("Connected", activity.connectionStatus.getText().toString());
        assertEquals("Disconnect", activity.connectButton.getText().toString());
        assertTrue(activity.writeButton.isEnabled() && activity.rebootButton.isEnabled() && activity.ssidInput.isEnabled());
    }

    @Test
    public void connectingCanBeCancelledAndRetried() {
        BluetoothGatt first = connect(null);
        assertEquals(MainActivity.State.Connecting, activity.state);
        assertEquals("Cancel", activity.connectButton.getText().toString());
        // The click closes the pending link; macAddress is still set, so the state returns to
        // Ready rather than Idle.
        activity.connectButton.performClick();
        assertEquals(MainActivity.State.Ready, activity.state);
        assertTrue(shadowOf(first).isClosed());

        // A second attempt gets a new gatt; events from the closed first one are ignored.
        connect(DEVICE);
        assertEquals(MainActivity.State.Connected, activity.state);
    }

    @Test
    public void writeChecksTheFormThenSendsTheWlanFrame() {
        BluetoothGatt gatt = connect(DEVICE);
        // An empty SSID fails validation, so nothing is written.
        activity.ssidInput.setText("");
        activity.writeButton.performClick();
        assertEquals("SSID must not be empty", activity.ssidInput.getError().toString());
        assertNull(shadowOf(gatt).getLatestWrittenBytes());

        activity.ssidInput.setText("Home");
        activity.passwordInput.setText("secret");
        activity.hiddenCheck.setChecked(false);
        activity.writeButton.performClick();
        // Compared byte for byte: each text ends in NUL, and the hidden flag goes out as the word
        // false, not the "1" the device sent.
        assertArrayEquals("\u0011\0Box\0Home\0secret\0false\0".getBytes(StandardCharsets.UTF_8),
                shadowOf(gatt).getLatestWrittenBytes());
        assertEquals("Write OK", activity.statusText.getText().toString());
    }

    @Test
    public void rebootSendsItsFrame() {
        BluetoothGatt gatt = connect(DEVICE);
        activity.rebootButton.performClick();
        // The reboot frame carries only the device name after its leading bytes.
        assertArrayEquals("\u0012\0Box\0".getBytes(StandardCharsets.UTF_8), shadowOf(gatt).getLatestWrittenBytes());
        assertEquals("Write OK", activity.statusText.getText().toString());
    }

    @Test
    public void mtuTimeoutClosesTheConnectionInError() {
        BluetoothGatt gatt = connect(null);
        // Runs the timeout directly instead of waiting five seconds, using the callback the shadow
        // holds.
        new MtuTimeoutRunnable((MainActivity.GattCallback) shadowOf(gatt).getGattCallback()).run();
        assertEquals("MTU change timed out. Please try again", activity.statusText.getText().toString());
        assertEquals(Color.RED, activity.statusText.getCurrentTextColor());
        assertEquals(MainActivity.State.Error, activity.state);
        assertTrue(shadowOf(gatt).isClosed());
        // The field is nulled before disconnecting, so the close also leaves no current
        // connection.
        assertNull(activity.gatt);
    }

    @Test
    public void disconnectOrLostLinkClosesAndClears() {
        BluetoothGatt gatt = connect(DEVICE);
        // Clicking Disconnect goes through Disconnect to Disconnected, closing the link and
        // clearing the screen.
        activity.connectButton.performClick();
        assertEquals(MainActivity.State.Disconnected, activity.state);
        assertTrue(shadowOf(gatt).isClosed());
        assertEquals("", activity.infoView1.getText().toString());
        assertEquals("", activity.connectionStatus.getText().toString());
        assertFalse(activity.writeButton.isEnabled());
        assertEquals("Connect", activity.connectButton.getText().toString());

        gatt = connect(DEVICE);
        // Reported by the stack while this gatt is still current, so it counts as a lost link.
        shadowOf(gatt.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(MainActivity.State.Disconnected, activity.state);
        assertEquals("Connection lost", activity.statusText.getText().toString());
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void noPasswordBoxTurnsThePasswordInputOffAndOn() {
        connect(DEVICE);
        assertTrue(activity.passwordInput.isEnabled());
        // Each click on the box flips the password field's enabled state.
        activity.noPasswordCheck.performClick();
        assertFalse(activity.passwordInput.isEnabled());
        activity.noPasswordCheck.performClick();
        assertTrue(activity.passwordInput.isEnabled());
    }
}
