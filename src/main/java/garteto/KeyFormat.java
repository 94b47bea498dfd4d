/*
 * Holds only the parameter class, set once at construction.
 */
package garteto;

/**
 * Serializes key parameters of formatClass.
 */
public final class KeyFormat {
    public final Class formatClass;

    public KeyFormat(Class formatClass) {
        this.formatClass = formatClass;
    }
}
