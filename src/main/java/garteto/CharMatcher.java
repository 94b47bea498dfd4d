/*
 * Splits text on the single character of a CharPattern, scanning the text once and gathering every
 * piece into a list before returning that list's iterator.
 */
package garteto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Splits text at each separator character. Pieces are not trimmed and empty pieces are kept, so
 * there is always at least one: "a;;b" gives "a", "", "b".
 */
public final class CharMatcher {
    private final CharPattern separator;

    private CharMatcher(CharPattern separator) {
        this.separator = separator;
    }

    public static CharMatcher on(CharPattern separator) {
        return new CharMatcher(separator);
    }

    public Iterator<String> split(CharSequence text) {
        List<String> pieces = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            // Each separator ends the piece that runs from start up to here, and start moves just
            // past the separator.
            if (text.charAt(i) == separator.value) {
                pieces.add(text.subSequence(start, i).toString());
                start = i + 1;
            }
        }
        // The tail after the last separator is always added, so "" gives one empty piece and "a;"
        // gives "a" and "".
        pieces.add(text.subSequence(start, text.length()).toString());
        return pieces.iterator();
    }
}
