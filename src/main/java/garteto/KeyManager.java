/*
 * Holds only the key class, set once at construction.
 */
package garteto;

/**
 * Serializes keys of keyClass.
 */
public final class KeyManager {
    public final Class keyClass;

    public KeyManager(Class keyClass) {
        this.keyClass = keyClass;
    }
}
