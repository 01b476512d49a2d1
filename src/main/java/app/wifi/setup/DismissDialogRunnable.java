/*
 * Dismisses the wrapped ProgressDialog when run, so the dismissal can be posted to the UI thread.
 */
package app.wifi.setup;

import android.app.ProgressDialog;

public final class DismissDialogRunnable
implements Runnable {
    public final ProgressDialog dialog;

    public final void run() {
        this.dialog.dismiss();
    }

    public DismissDialogRunnable(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }
}
