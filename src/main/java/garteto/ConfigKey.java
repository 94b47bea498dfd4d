/*
 * Holds one immutable default value of any type; the key has no name field of its own.
 */
package garteto;

/**
 * A config key; defaultValue is its value while the registry holds none.
 */
public final class ConfigKey {
    public final Object defaultValue;

    public ConfigKey(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
