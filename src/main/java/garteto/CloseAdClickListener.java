/*
 * Click handler bound to one Dialog, which it dismisses whichever view was tapped.
 */
package garteto;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the house-ad dialog.
 */
public final class CloseAdClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public CloseAdClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
