/*
 * Single observer for the backend config call. The more-info part is written to the app database
 * only on a success whose status is exactly the text true. Any other status, or an error, leaves
 * the stored row untouched.
 */
package garteto;

import androidx.annotation.BaseActivity;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Stores the backend's more_info row (developer name and status, the app's facebook page ...).
 */
public class InfoObserver extends DisposableSingleObserver<ConfigResponse> {

    public final BaseActivity activity;

    public InfoObserver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ConfigResponse response) {
        if (response.getStatus().equals("true")) {
            AppDatabase.getInstance(activity).saveMoreInfo(response.getMoreInfo());
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
