/*
 * Precondition helpers that throw IllegalStateException without a message when a check fails;
 * checkStateNotNull also returns the reference, so it can be used inline.
 */
package garteto;

public final class Checks {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static <T> T checkStateNotNull(T reference) {
        if (reference == null) {
            throw new IllegalStateException();
        }
        return reference;
    }
}
