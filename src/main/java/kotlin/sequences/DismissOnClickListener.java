/*
 * Dismisses the AlertDialog passed in at construction when the bound view is clicked; the exit and
 * database-update dialogs use it for No.
 */
package kotlin.sequences;

import android.app.AlertDialog;
import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissOnClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
