/*
 * Click handler that discards the local database and downloads it again, unless a background task
 * is still running.
 */
package kotlin.sequences;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

/**
 * YES of the "newer database" dialog: the same steps as YES of the Update Database dialog.
 */
public final class DbUpdateConfirmListener implements View.OnClickListener {

    public final MainActivity2 activity;
    public final AlertDialog dialog;

    public DbUpdateConfirmListener(MainActivity2 activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // A running task is cancelled and the user is asked to retry; nothing is deleted on that
        // path.
        if (activity.currentTask != null && activity.currentTask.getStatus() == AsyncTask.Status.RUNNING) {
            activity.currentTask.cancel(true);
            Toast.makeText(activity.application, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.recyclerView.removeAllViews();
        // Closes the database before deleting its file, so no open connection is left on the
        // deleted file.
        activity.dbHelper.closeDatabase();
        activity.deleteDatabase(MainActivity2.DATABASE_NAME);
        activity.application.setDatabaseDownloaded(false);
        // Both in-memory lists are emptied so that no entries from the deleted database remain.
        activity.appList.clear();
        activity.pageItems.clear();
        activity.downloadDatabase("UPDATE");
    }
}
