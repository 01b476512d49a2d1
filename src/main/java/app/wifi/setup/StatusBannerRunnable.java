package app.wifi.setup;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.talrinex.wlan_savior.MainActivity;
import com.talrinex.wlan_savior.R;

public final class StatusBannerRunnable
implements Runnable {
    public final MainActivity activity;
    public final String nameText;
    public final String ssidText;
    public final String passwordText;
    public final String hiddenText;

    /**
     * Fills the fields whose text is non-null and cross-fades each from the highlight colour to
     * its prior background over 1500 ms; null leaves a field untouched.
     */
    public final void run() {
        MainActivity mainActivity = this.activity;
        int color = mainActivity.getColor(R.color.talrinex_green);
        // Each transition gets its own overlay, since a layer drawable sets its layers' bounds.
        // Set when the flag value is "1" or "0" and its check box should fade
        boolean success = false;
        // Each updated field cross-fades from the highlight colour back to its own background
        if (nameText != null) {
            mainActivity.nameInput.setText(nameText);
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(color), mainActivity.nameInput.getBackground()});
            mainActivity.nameInput.setBackground(td);
            // Cross-fade hides the old background at the start instead of drawing it under the
            // overlay.
            td.setCrossFadeEnabled(true);
            td.startTransition(1500);
        }
        if (ssidText != null) {
            mainActivity.ssidInput.setText(ssidText);
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(color), mainActivity.ssidInput.getBackground()});
            mainActivity.ssidInput.setBackground(td);
            td.setCrossFadeEnabled(true);
            td.startTransition(1500);
        }
        if (passwordText != null) {
            mainActivity.passwordInput.setText(passwordText);
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(color), mainActivity.passwordInput.getBackground()});
            mainActivity.passwordInput.setBackground(td);
            td.setCrossFadeEnabled(true);
            td.startTransition(1500);
            // An empty password disables the password input and ticks noPasswordCheck; on the UI
            // thread runOnUiThread runs at once.
            boolean empty = passwordText.isEmpty();
            mainActivity.runOnUiThread(new EnableButtonRunnable(mainActivity, !empty));
            mainActivity.noPasswordCheck.setChecked(empty);
            TransitionDrawable td2 = new TransitionDrawable(new Drawable[]{new ColorDrawable(color), mainActivity.noPasswordCheck.getBackground()});
            mainActivity.noPasswordCheck.setBackground(td2);
            td2.setCrossFadeEnabled(true);
            td2.startTransition(1500);
        }
        if (hiddenText != null) {
            // Only "1" or "0" set hiddenCheck; any other value leaves it and its background
            // unchanged.
            if (hiddenText.equals("1")) {
                mainActivity.hiddenCheck.setChecked(true);
                success = true;
            } else if (hiddenText.equals("0")) {
                mainActivity.hiddenCheck.setChecked(false);
                success = true;
            } else {
                success = false;
            }
            if (success) {
                TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(color), mainActivity.hiddenCheck.getBackground()});
                mainActivity.hiddenCheck.setBackground(td);
                td.setCrossFadeEnabled(true);
                td.startTransition(1500);
            }
        }
    }

    public StatusBannerRunnable(MainActivity mainActivity, String nameText, String ssidText, String passwordText, String hiddenText) {
        this.activity = mainActivity;
        this.nameText = nameText;
        this.ssidText = ssidText;
        this.passwordText = passwordText;
        this.hiddenText = hiddenText;
    }
}
