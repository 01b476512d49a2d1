package app.wifi.setup;

import android.view.View;

import com.talrinex.wlan_savior.MainActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class RebootClickListener
implements View.OnClickListener {
    public final MainActivity activity;

    /**
     * Frame: code byte, 0x00, UTF-8 text, 0x00. For "ab": 12 00 61 62 00, five bytes.
     */
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        String name = mainActivity.nameInput.getText().toString();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        stream.write(0x012); // command code 18: reboot
        stream.write(0x00);
        stream.write(nameBytes, 0, nameBytes.length);
        stream.write(0x00); // null-terminate string
        byte[] data = stream.toByteArray();

        String errorString = "";
        // Without a characteristic nothing is sent; the error path runs instead.
        if (mainActivity.characteristic != null) {
            mainActivity.resetStatus();
            mainActivity.showProgress("Sending Reboot command, please wait...", 2000);
            mainActivity.characteristic.setValue(data);
            // True only means the write was started; the device's reply is not awaited here.
            if (mainActivity.gatt.writeCharacteristic(mainActivity.characteristic)) {
                mainActivity.showMessage("Write OK");
                return;
            }
            errorString = "writeCharacteristic() error";
        } else {
            errorString = "Can't write, wrong state";
        }
        mainActivity.showError(errorString);
        mainActivity.setState(MainActivity.State.Error);
    }

    public RebootClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
