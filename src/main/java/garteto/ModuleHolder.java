/*
 * Pairs an untyped config object with its ConfigSource in final fields set once at construction.
 */
package garteto;

/**
 * A module's config with the source its tasks run on.
 */
public final class ModuleHolder {
    public final Object config;
    public final ConfigSource source;

    public ModuleHolder(Object config, ConfigSource source) {
        this.config = config;
        this.source = source;
    }
}
