/*
 * Dismisses the dialog whose button was pressed; the update-database dialog uses it for CANCEL.
 */
package kotlin.sequences;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface di, int which) {
        di.dismiss();
    }
}
