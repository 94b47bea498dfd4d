/*
 * Dismisses the dialog on click; MainActivity2 uses it as the delete dialog's CANCEL button.
 */
package kotlin.sequences;

import android.content.DialogInterface;

public final class DeleteCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
