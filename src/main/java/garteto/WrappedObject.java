/*
 * Immutable box around one value of type T, fixed at construction.
 */
package garteto;

/**
 * Wraps an object so it can be handed across the ad service boundary.
 */
public final class WrappedObject<T> {
    public final T value;

    public WrappedObject(T value) {
        this.value = value;
    }
}
