/*
 * Immutable wrapper for the single character that CharMatcher compares against.
 */
package garteto;

/**
 * Matches one character.
 */
public final class CharPattern {
    public final char value;

    public CharPattern(char value) {
        this.value = value;
    }
}
