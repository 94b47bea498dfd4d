/*
 * On a config success with status true, the more-apps list in the current home screen is replaced,
 * and that screen's save task is started on the shared thread pool. A MainActivity2 uses a
 * MoreAppsSaveTask held in currentTask. Any other activity is cast to MainActivity and uses an
 * UpdateMoreAppsTask held in moreAppsTask. Errors and other statuses change nothing.
 */
package garteto;

import android.os.AsyncTask;

import androidx.annotation.BaseActivity;

import io.reactivex.observers.DisposableSingleObserver;
import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;

/**
 * Hands the backend's more_apps list to the home screen and starts its task, which fetches each
 * icon as Base64 in the background and rewrites the more_apps table.
 */
public class ItemsObserver extends DisposableSingleObserver<ConfigResponse> {

    public final BaseActivity activity;

    public ItemsObserver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ConfigResponse response) {
        if (response.getStatus().equals("true")) {
            if (activity instanceof MainActivity2) {
                MainActivity2 home = (MainActivity2) activity;
                // Clearing before addAll replaces the old entries instead of appending to them.
                home.moreApps.clear();
                home.moreApps.addAll(response.getMoreApps());
                home.currentTask = home.new MoreAppsSaveTask();
                // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
                // queuing on the serial default.
                home.currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
            } else {
                MainActivity home = (MainActivity) activity;
                home.moreApps.clear();
                home.moreApps.addAll(response.getMoreApps());
                home.moreAppsTask = home.new UpdateMoreAppsTask();
                home.moreAppsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
            }
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
