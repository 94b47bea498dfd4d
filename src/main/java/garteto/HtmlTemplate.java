/*
 * Concatenates header, sub-header and body unescaped into a UTF-8 page sized to device width, so
 * each fragment must already be HTML.
 */
package garteto;

/**
 * Wraps the reader's HTML fragments into one page.
 */
public final class HtmlTemplate {
    public static String page(String header, String subHeader, String body) {
        return "<html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>"
                + header + subHeader + body + "</body></html>";
    }
}
