/*
 * Turns a click on the connect button into the main screen's next state, chosen from its current
 * state, and passes that state to setState.
 */
package app.wifi.setup;

import android.view.View;

import com.talrinex.wlan_savior.MainActivity;

public final class ConnectClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ConnectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.State nextState;
        // Ready, Disconnected and Error start again, Connecting goes back to Ready, and Connected
        // moves to Disconnect; any other state ignores the click.
        switch (activity.state) {
            case Ready:
            case Disconnected:
            case Error:
                nextState = MainActivity.State.Start;
                break;
            case Connecting:
                nextState = MainActivity.State.Ready;
                break;
            case Connected:
                nextState = MainActivity.State.Disconnect;
                break;
            default:
                return;
        }
        activity.setState(nextState);
    }
}
