package app.wifi.setup;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.talrinex.wlan_savior.MainActivity;
import com.talrinex.wlan_savior.R;

public final class StatusBannerRunnable
implements Runnable {
    public final MainActivity activity;
    public final String commandText;
    public final String detailText;
    public final String optionalText;
    public final String flagText;

    /**
     * Fills the fields whose text is non-null and cross-fades each from the highlight colour to
     * its prior background over 1500 ms; null leaves a field untouched.
     */
    public final void run() {
        MainActivity mainActivity = this.activity;
        String string = this.commandText;
        String string2 = this.detailText;
        String string3 = this.optionalText;
        String string4 = this.flagText;
        int color = mainActivity.getColor(R.color.talrinex_green);
        // Each transition gets its own overlay, since a layer drawable sets its layers' bounds.
        // Set when the flag value is "1" or "0" and its check box should fade
        boolean success = false;
        // Each updated field cross-fades from the highlight colour back to its own background
        if (string != null) {
            mainActivity.commandInput.setText(string);
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(color), mainActivity.commandInput.getBackground()});
            mainActivity.commandInput.setBackground(td);
            // Cross-fade hides the old background at the start instead of drawing it under the
            // overlay.
            td.setCrossFadeEnabled(true);
            td.startTransition(1500);
        }
        if (string2 != null) {
            mainActivity.ssidInput.setText(string2);
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(color), mainActivity.ssidInput.getBackground()});
            mainActivity.ssidInput.setBackground(td);
            td.setCrossFadeEnabled(true);
            td.startTransition(1500);
        }
        if (string3 != null) {
            mainActivity.passwordInput.setText(string3);
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(color), mainActivity.passwordInput.getBackground()});
            mainActivity.passwordInput.setBackground(td);
            td.setCrossFadeEnabled(true);
            td.startTransition(1500);
            // Empty optional text disables the button and ticks emptyOptionalCheck; on the UI
            // thread runOnUiThread runs at once.
            boolean empty = string3.isEmpty();
            mainActivity.runOnUiThread(new EnableButtonRunnable(mainActivity, !empty));
            mainActivity.emptyOptionalCheck.setChecked(empty);
            TransitionDrawable td2 = new TransitionDrawable(new Drawable[]{new ColorDrawable(color), mainActivity.emptyOptionalCheck.getBackground()});
            mainActivity.emptyOptionalCheck.setBackground(td2);
            td2.setCrossFadeEnabled(true);
            td2.startTransition(1500);
        }
        if (string4 != null) {
            // Only "1" or "0" set flagCheck; any other value leaves it and its background
            // unchanged.
            if (string4.equals("1")) {
                mainActivity.flagCheck.setChecked(true);
                success = true;
            } else if (string4.equals("0")) {
                mainActivity.flagCheck.setChecked(false);
                success = true;
            } else {
                success = false;
            }
            if (success) {
                TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(color), mainActivity.flagCheck.getBackground()});
                mainActivity.flagCheck.setBackground(td);
                td.setCrossFadeEnabled(true);
                td.startTransition(1500);
            }
        }
    }

    public StatusBannerRunnable(MainActivity mainActivity, String commandText, String detailText, String optionalText, String flagText) {
        this.activity = mainActivity;
        this.commandText = commandText;
        this.detailText = detailText;
        this.optionalText = optionalText;
        this.flagText = flagText;
    }
}
