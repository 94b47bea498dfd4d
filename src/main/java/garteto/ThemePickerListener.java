/*
 * Dialog click handler that saves the chosen theme pair, refreshes the settings button and then
 * closes the dialog.
 */
package garteto;

import android.content.DialogInterface;

import kotlin.sequences.SettingActivity;

/**
 * Stores the picked theme and its primary colour as resource ids in decimal text; screens opened
 * from now on apply them.
 */
public final class ThemePickerListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public ThemePickerListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both keys go into one editor and one apply(), so the theme and its colour are stored
        // together, both taken from the same index which.
        activity.application.prefs.edit().putString("APP_THEME", String.valueOf(ThemePickerDialog.THEMES[which]))
                .putString("THEME_PRIMARY_COLOR", String.valueOf(ThemePickerDialog.THEME_COLORS[which])).apply();
        activity.applyThemeButton();
        dialog.dismiss();
    }
}
