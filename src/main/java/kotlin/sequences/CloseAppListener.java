/*
 * Dismisses the AlertDialog given at construction when the bound view is clicked; only the dialog
 * closes, never the activity.
 */
package kotlin.sequences;

import android.app.AlertDialog;
import android.view.View;

public final class CloseAppListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public CloseAppListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
