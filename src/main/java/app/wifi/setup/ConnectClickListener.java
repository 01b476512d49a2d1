package app.wifi.setup;

import android.view.View;

import com.talrinex.wlan_savior.MainActivity;

/**
 * Moves the activity to its next state based on the state it is in when clicked.
 */
public final class ConnectClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ConnectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.State nextState;
        // Current state is matched by its position in the enum
        switch (activity.state.ordinal()) {
            // These numbers follow the State enum's order, so reordering its constants means
            // updating these cases too.
            case 2:
            case 7:
            case 8:
                nextState = MainActivity.State.Start;
                break;
            case 4:
                nextState = MainActivity.State.Ready;
                break;
            case 5:
                nextState = MainActivity.State.Disconnect;
                break;
            // Any other state makes the click do nothing and keeps the state.
            default:
                return;
        }
        activity.setState(nextState);
    }
}
