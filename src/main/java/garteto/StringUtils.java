/*
 * Plain concatenation of prefix, value and suffix; a null part becomes the text null.
 */
package garteto;

/**
 * Joins the parts of a LIKE pattern.
 */
public final class StringUtils {
    public static String concat(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }
}
