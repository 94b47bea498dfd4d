/*
 * Parses HTML with AndroidX HtmlCompat in legacy mode, where block elements are separated by blank
 * lines.
 */
package garteto;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/**
 * Turns an HTML string resource into styled text for dialogs.
 */
public final class HtmlHelper {

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
