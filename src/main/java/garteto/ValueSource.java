/*
 * Pairs a Result with a numeric code; the default get lets it serve wherever a plain getter is
 * expected.
 */
package garteto;

/**
 * A signal source: getResult gives its signal, getCode says which source it is. Read as a
 * provider, get gives the same Result unless an implementation gives its own value.
 */
public interface ValueSource {
    Result getResult();

    int getCode();

    default Object get() {
        return getResult();
    }
}
