/*
 * Binds a BaseActivity and answers check by asking that activity's isNetworkConnected, so the
 * result follows the activity's own test.
 */
package garteto;

import androidx.annotation.BaseActivity;

/**
 * Start-up check of the home screens: whether the device has a network connection.
 */
public final class ConnectivityChecker {

    public final BaseActivity activity;

    public ConnectivityChecker(BaseActivity activity) {
        this.activity = activity;
    }

    public final boolean check() {
        return activity.isNetworkConnected();
    }
}
