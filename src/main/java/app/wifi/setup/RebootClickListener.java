/*
 * Builds a reboot command from the name input and writes it to the activity's GATT characteristic,
 * reporting success or ending in the Error state.
 */
package app.wifi.setup;

import android.view.View;

import com.talrinex.wlan_savior.MainActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class RebootClickListener
implements View.OnClickListener {
    public final MainActivity activity;

    public final void onClick(View view) {
        String name = activity.nameInput.getText().toString();
        // Frame layout: command byte 0x12, a 0x00 byte, the name's UTF-8 bytes, then a terminating
        // 0x00. For example, the name "ab" gives 12 00 61 62 00.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        stream.write(0x12); // command code 18: reboot
        stream.write(0x00);
        stream.write(nameBytes, 0, nameBytes.length);
        stream.write(0x00); // null-terminate string
        byte[] data = stream.toByteArray();

        String errorString;
        // A null characteristic means there is no target to write to, so the write fails with a
        // state error.
        if (activity.characteristic != null) {
            activity.resetStatus();
            activity.showProgress("Sending Reboot command, please wait...", 2000);
            activity.characteristic.setValue(data);
            // A true result from writeCharacteristic means the write was started, not that the
            // device finished it; the 2000 ms progress display covers that wait.
            if (activity.gatt.writeCharacteristic(activity.characteristic)) {
                activity.showMessage("Write OK");
                return;
            }
            errorString = "writeCharacteristic() error";
        } else {
            errorString = "Can't write, wrong state";
        }
        // Both failure paths end here: the error is shown and the activity enters the Error state.
        activity.showError(errorString);
        activity.setState(MainActivity.State.Error);
    }

    public RebootClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
