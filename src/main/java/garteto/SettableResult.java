/*
 * Exposes Result's protected complete as set for a value and setException for an error. Each
 * returns false if the result was already done.
 */
package garteto;

/**
 * A Result completed by whoever holds it; only the first set or setException counts.
 */
public class SettableResult extends Result {
    public boolean set(Object value) {
        return complete(value, null);
    }

    public boolean setException(Throwable error) {
        return complete(null, error);
    }
}
