/*
 * Checks the WLAN form on the main screen, encodes name, SSID, password and hidden flag into one
 * command, and writes it to the device's GATT characteristic. Field errors are shown on the inputs
 * and end the click with no further action. A write that cannot be issued shows an error and moves
 * the screen to the Error state.
 */
package app.wifi.setup;

import android.view.View;

import com.talrinex.wlan_savior.MainActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class WriteWlanClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public WriteWlanClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Used only on the failure path at the end; a successful write returns before it.
        MainActivity.State nextState = MainActivity.State.Error;
        boolean hasErrors = false;

        // Clears errors from an earlier attempt so only this attempt's problems show.
        activity.ssidInput.setError(null);
        activity.passwordInput.setError(null);

        String ssid = activity.ssidInput.getText().toString();
        String password = activity.passwordInput.getText().toString();
        boolean hidden = activity.hiddenCheck.isChecked();
        boolean openNetwork = activity.noPasswordCheck.isChecked();
        
        if (ssid.isEmpty()) {
            activity.ssidInput.setError("SSID must not be empty");
            hasErrors = true;
        }
        
        // An open network ignores any typed password and sends an empty one, which is encoded as
        // just its terminator.
        if (openNetwork) {
            password = "";
        } else {
            if (password.isEmpty()) {
                activity.passwordInput.setError("Password must not be empty");
                hasErrors = true;
            }
        }

        // Both checks run before this point, so SSID and password errors show together.
        if (!hasErrors) {
            String name = activity.nameInput.getText().toString();

            // Build the WLAN command: name, SSID, password and hidden flag, each null-terminated
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Field lengths are UTF-8 byte counts, not character counts; for example, SSID "Café"
            // takes 5 bytes.
            byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
            byte[] ssidBytes = ssid.getBytes(StandardCharsets.UTF_8);
            byte[] passwordBytes = password.getBytes(StandardCharsets.UTF_8);
            byte[] hiddenBytes = (hidden ? "true" : "false").getBytes(StandardCharsets.UTF_8);
            
            // Command header
            stream.write(0x11);
            stream.write(0x00);
            
            // Name
            stream.write(nameBytes, 0, nameBytes.length);
            stream.write(0x00);
            
            // SSID
            stream.write(ssidBytes, 0, ssidBytes.length);
            stream.write(0x00);
            
            // Password
            stream.write(passwordBytes, 0, passwordBytes.length);
            stream.write(0x00);
            
            // Hidden flag
            stream.write(hiddenBytes, 0, hiddenBytes.length);
            stream.write(0x00);

            // For example, name "A", SSID "B", an open network and not hidden give 0x11 0x00 'A'
            // 0x00 'B' 0x00 0x00 "false" 0x00, which is 13 bytes.
            byte[] blob = stream.toByteArray();

            // Write the command to the device
            String errorText = "Can't write, wrong state";
            // A null characteristic skips the write and reports the wrong-state text.
            if (activity.characteristic != null) {
                activity.resetStatus();
                activity.showProgress("Sending WLAN command, please wait...", 2000);

                activity.characteristic.setValue(blob);
                // A true return means the write request was accepted for sending, not that the
                // device has received it.
                if (activity.gatt.writeCharacteristic(activity.characteristic)) {
                    activity.showMessage("Write OK");
                    return;
                }
                errorText = "writeCharacteristic() error";
            }
            
            // Reached when there is no characteristic or when the write could not be started.
            activity.showError(errorText);
            activity.setState(nextState);
        }
    }
}
