/*
 * Stores the default instance a build starts from; no building happens here.
 */
package garteto;

/**
 * Builds a message starting from its default instance.
 */
public class LiteBuilder {
    public final Object defaultInstance;

    public LiteBuilder(Object defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
