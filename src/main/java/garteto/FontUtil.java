/*
 * Applies the configured text colour to one TextView.
 */
package garteto;

import android.content.res.Resources;
import android.widget.TextView;

import androidx.annotation.MyApplication;

/**
 * Gives a list text the text colour chosen in the settings.
 */
public final class FontUtil {
    public static void applyStyle(MyApplication application, Resources resources, TextView textView) {
        // The setting holds a colour resource id as decimal text, which is parsed and then
        // resolved through resources.
        textView.setTextColor(resources.getColor(Integer.parseInt(application.getTextColor())));
    }
}
