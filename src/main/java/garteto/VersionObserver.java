/*
 * One-shot observer for the version request. On success it reads the first entry's version and
 * either hands it to the splash screen or compares it with the local database. Errors are dropped.
 */
package garteto;

import androidx.annotation.BaseActivity;

import io.reactivex.observers.DisposableSingleObserver;
import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;
import kotlin.sequences.SplashActivity;

/**
 * Reads the backend's database version. The splash screen keeps it for its delayed check; the
 * home screens offer a database update when it is higher than the local update_menu version.
 */
public class VersionObserver extends DisposableSingleObserver<DownloadResponse> {

    public final BaseActivity activity;

    public VersionObserver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DownloadResponse response) {
        // Only a status of exactly "true" is used, and only the first data entry is read.
        if (response.getStatus().equals("true")) {
            String version = response.getData().get(0).getDbVersionName();
            // The splash screen only stores the text and does not compare it here. Other screens
            // compare as integers, so "10" beats "9"; both strings must parse as int, or parseInt
            // throws.
            if (activity instanceof SplashActivity) {
                ((SplashActivity) activity).remoteVersionCode = version;
            } else if (Integer.parseInt(version) > Integer.parseInt(AppDatabase.getInstance(activity).getDbVersionName())) {
                // Any non-splash screen that is not a MainActivity2 is cast to MainActivity.
                if (activity instanceof MainActivity2) {
                    MainActivity2.showDbUpdateDialog((MainActivity2) activity);
                } else {
                    MainActivity.showDbUpdateDialog((MainActivity) activity);
                }
            }
        }
    }

    /**
     * No dialog is shown, and remoteVersionCode keeps whatever value it had.
     */
    @Override
    public void onError(Throwable e) {
    }
}
