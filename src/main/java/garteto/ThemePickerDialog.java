/*
 * Colour picker dialog whose swatches stand for app themes; ThemePickerListener resolves the
 * chosen index.
 */
package garteto;

import android.content.Context;

import da.law.dsa.R;

/**
 * The settings' theme list: each theme shown by its primary colour. THEMES and THEME_COLORS pair
 * up by index.
 */
public final class ThemePickerDialog extends ColorPickerDialog {
    /**
     * A new theme needs its style here and its colour at the same index below. For example,
     * picking index 1 means AppTheme_Indigo with colorPrimaryIndigo.
     */
    public static final int[] THEMES = {R.style.AppTheme_Green, R.style.AppTheme_Indigo, R.style.AppTheme_Red};
    public static final int[] THEME_COLORS = {R.color.colorPrimaryGreen, R.color.colorPrimaryIndigo, R.color.colorPrimaryRed};

    public ThemePickerDialog(Context context, ThemePickerListener listener) {
        super(context, THEME_COLORS, listener);
    }
}
