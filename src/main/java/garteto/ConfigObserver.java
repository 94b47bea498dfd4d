/*
 * Single observer for the app-config request: a reply whose status is "true" has its ad unit saved
 * in AppDatabase, and if the observer belongs to SplashActivity it also sets that screen's
 * updateFlag.
 */
package garteto;

import androidx.annotation.BaseActivity;

import io.reactivex.observers.DisposableSingleObserver;
import kotlin.sequences.SplashActivity;

/**
 * Stores the backend's ad_unit settings. On the splash screen its force_update value is also the
 * update flag that lets a newer database replace the local one.
 */
public class ConfigObserver extends DisposableSingleObserver<ConfigResponse> {

    public final BaseActivity activity;

    public ConfigObserver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ConfigResponse response) {
        // Compared as the string "true"; any other value leaves both storage and the flag
        // untouched. The status must be present, since equals is called on it.
        if (response.getStatus().equals("true")) {
            AppDatabase.getInstance(activity).saveAdUnit(response.getAdUnit());
            if (activity instanceof SplashActivity) {
                ((SplashActivity) activity).updateFlag = response.getAdUnit().getForceUpdate();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
