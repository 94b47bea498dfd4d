/*
 * Dialog click handler that saves the chosen text colour, refreshes the settings button and then
 * closes the dialog.
 */
package garteto;

import android.content.DialogInterface;

import kotlin.sequences.SettingActivity;

/**
 * Stores the picked text colour as a resource id in decimal text.
 */
public final class TextColorPickerListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public TextColorPickerListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the clicked swatch index and must lie within ColorPickerDialog.COLORS. apply()
        // updates the in-memory preferences at once, before the button refresh below.
        activity.application.prefs.edit().putString("TEXT_COLOR", String.valueOf(ColorPickerDialog.COLORS[which])).apply();
        activity.applyTextColorButton();
        dialog.dismiss();
    }
}
