/*
 * Saves the chosen colour under BG_COLOR, using the dialog's item index to pick from
 * ColorPickerDialog.COLORS. It then refreshes the settings button and closes the dialog.
 */
package garteto;

import android.content.DialogInterface;

import kotlin.sequences.SettingActivity;

/**
 * Stores the picked background colour as a resource id in decimal text.
 */
public final class BgColorPickerListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public BgColorPickerListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // apply writes to disk asynchronously, but the in-memory prefs already hold the new value
        // when applyBgColorButton runs.
        activity.application.prefs.edit().putString("BG_COLOR", String.valueOf(ColorPickerDialog.COLORS[which])).apply();
        activity.applyBgColorButton();
        dialog.dismiss();
    }
}
