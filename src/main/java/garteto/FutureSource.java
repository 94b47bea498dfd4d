/*
 * Supplies a Result as a callback-taking source without wrapping it.
 */
package garteto;

public final class FutureSource {
    /**
     * Every Result already takes callbacks, so it is returned as it is.
     */
    public static Result from(Result result) {
        return result;
    }
}
