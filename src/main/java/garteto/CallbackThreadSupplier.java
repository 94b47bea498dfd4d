/*
 * Holds a single immutable track type, set at construction.
 */
package garteto;

public final class CallbackThreadSupplier {
    public final int trackType;

    public CallbackThreadSupplier(int trackType) {
        this.trackType = trackType;
    }
}
