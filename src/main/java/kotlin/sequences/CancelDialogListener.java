/*
 * Dismisses the dialog whose button was pressed; the delete-database dialog uses it for CANCEL.
 */
package kotlin.sequences;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface di, int which) {
        di.dismiss();
    }
}
