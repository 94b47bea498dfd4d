/*
 * Dialog button handler bound to a SettingActivity: it passes that activity's cache directory to
 * MainActivity2.deleteRecursively, then dismisses the dialog.
 */
package garteto;

import android.content.DialogInterface;

import kotlin.sequences.MainActivity2;
import kotlin.sequences.SettingActivity;

/**
 * "Yes" of the clear-data dialog: empties the app's cache folder.
 */
public final class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public ClearDataConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity2.deleteRecursively(activity.getCacheDir());
        // Dismissing comes after the delete call returns, so the dialog stays up while the delete
        // runs.
        dialog.dismiss();
    }
}
