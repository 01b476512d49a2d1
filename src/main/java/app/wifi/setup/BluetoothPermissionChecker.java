/*
 * Runs the checks needed before a Bluetooth device search in a fixed order: location services
 * where the providers setting exists, then the runtime permissions for the current API level, then
 * whether the adapter is on. Each step that stops reports through the callback stored by start,
 * and passing every check ends in openSearch. When permissions or enabling must be requested, the
 * request is launched with code 1000 or 1001 and the matching public flag is set, so the code that
 * handles the result can tell which request was outstanding. start must run before requestEnable,
 * because requestEnable uses the callback that start stores.
 */
package app.wifi.setup;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class BluetoothPermissionChecker {
    /**
     * Set true just before the permission request with code 1000 is launched; cleared at every
     * start.
     */
    public boolean requestingPermissions = false;
    /**
     * Set true just before the enable request with code 1001 is launched; cleared at every start.
     */
    public boolean enablingBluetooth = false;
    /**
     * Used below API level S; the two location permissions are checked with the Bluetooth ones.
     */
    public static final String[] legacyPermissions = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Used on API level S and later, where location permissions are not checked.
     */
    public static final String[] modernPermissions =  {
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    public final Context context;
    public final Activity activity;
    public final BluetoothAdapter adapter;

    /**
     * Stored by start; requestEnable reads it, so it must be set before requestEnable is called.
     */
    public BluetoothCallback callback;

    public BluetoothPermissionChecker(Context context, Activity activity, BluetoothAdapter adapter) {
        this.context = context;
        this.activity = activity;
        this.adapter = adapter;
    }

    /**
     * Checks location services, Bluetooth permissions and the Bluetooth state in turn.
     *
     * Reports the outcome through the given callback.
     * @param callback What to call when done.
     */
    public void start(BluetoothCallback callback) {
        this.callback = callback;
        // Clearing both flags means only a request made during this run is marked as pending.
        requestingPermissions = false;
        enablingBluetooth = false;

        // Location services check
        ContentResolver contentResolver = context.getContentResolver();
        // A non-null value is treated as an older system where this setting lists the enabled
        // providers; an empty string means none are enabled.
        final String locationProviders = Settings.Secure.getString(contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        Log.v("BluetoothCheck", "Providers: " + locationProviders);
        if (locationProviders != null) {
            boolean servicesEnabled = !TextUtils.isEmpty(locationProviders);
            Log.w("BluetoothCheck", "Old Android version detected. Location Services currently enabled: " + servicesEnabled);
            if (!servicesEnabled) {
                // Ask user to turn on Location Services
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the location settings and stops here without checking permissions, so the
                // user must start the checks again afterwards.
                context.startActivity(intent);
                Toast.makeText(context, "Old Android version. Please turn Location Services on and try again!", Toast.LENGTH_LONG).show();
                this.callback.showError("Old Android version. Please turn Location Services on and try again!");
                return;
            }
        }

        // Permissions check
        String[] permissions;
        ArrayList<String> missingPermissions = new ArrayList<>();
        // Picks the permission set once, based on the running API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android S
            permissions = modernPermissions;
        } else {
            // Older
            permissions = legacyPermissions;
        }
        for (String permission : permissions) {
            if (permission == null) {
                throw new IllegalArgumentException("permission is null");
            }
            // Checks each permission against this process's own pid and uid.
            boolean alreadyGranted = context.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
            if (!alreadyGranted) {
                missingPermissions.add(permission);
            }
            Log.v("BluetoothCheck", "Permission currently granted for " + permission + ": " + alreadyGranted);
        }

        // With nothing missing, the flow moves straight on to the adapter state.
        if (missingPermissions.size() == 0) {
            // Next step: bluetooth enable status
            requestEnable();
        } else {
            this.callback.showMessage("Please grant Bluetooth permission");
            requestingPermissions = true;
            // Only the missing permissions are requested, not the whole set.
            String[] requested = missingPermissions.toArray(new String[0]);
            // An activity that implements the validator is given request code 1000 to check before
            // the request is made.
            if (activity instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
                ((ActivityCompat.RequestPermissionsRequestCodeValidator) activity)
                        .validateRequestPermissionsRequestCode(1000);
            }
            // The outcome arrives later in the activity's permission result callback under code
            // 1000; this method returns without waiting for it.
            activity.requestPermissions(requested, 1000);
        }
    }

    /**
     * Asks for Bluetooth to be enabled, or opens the search when it already is.
     */
    public final void requestEnable() {
        // When Bluetooth is off, the system enable dialog is launched and its result comes back to
        // the activity under code 1001; when it is on, the search opens at once.
        if (!adapter.isEnabled()) {
            callback.showMessage("Please enable Bluetooth");
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enablingBluetooth = true;
            activity.startActivityForResult(intent, 1001, null);
        } else {
            // Enabled
            callback.openSearch();
        }
    }
}
