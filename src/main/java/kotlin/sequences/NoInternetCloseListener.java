/*
 * Dismisses the AlertDialog passed to the constructor on click; MainActivity2 wires it to the
 * no-internet dialog's Close_App button.
 */
package kotlin.sequences;

import android.app.AlertDialog;
import android.view.View;

public final class NoInternetCloseListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public NoInternetCloseListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
