/*
 * Checked exception, created either with no cause or wrapping another exception as its cause.
 */
package garteto;

public final class FeedException extends Exception {
    public FeedException() { super(); }
    public FeedException(Exception ex) {
        super(ex);
    }
}
