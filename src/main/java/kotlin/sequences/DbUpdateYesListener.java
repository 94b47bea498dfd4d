/*
 * Click handler that rebuilds the local database from a fresh download, after checking the network
 * and any unfinished task.
 */
package kotlin.sequences;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

/**
 * YES of the "newer database" dialog: the same steps as YES of the Update Database dialog.
 */
public final class DbUpdateYesListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public DbUpdateYesListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // Without a connection nothing is deleted; the user gets a toast and the no-internet
        // dialog.
        if (!activity.isNetworkConnected()) {
            Toast.makeText(activity.application, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
            activity.showNoInternetDialog();
        } else if (activity.moreAppsTask != null && activity.moreAppsTask.getStatus() != AsyncTask.Status.FINISHED) {
            activity.moreAppsTask.cancel(true);
            Toast.makeText(activity.application, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
        } else {
            activity.recyclerView.removeAllViews();
            // Closed before deleteDatabase removes the file. No in-memory lists are cleared on
            // this path.
            activity.dbHelper.closeDatabase();
            activity.deleteDatabase("database.db");
            activity.application.setDatabaseDownloaded(false);
            activity.downloadDatabase("UPDATE");
        }
    }
}
