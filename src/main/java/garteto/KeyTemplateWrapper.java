/*
 * Holds the type URL as KeyData bytes, fixed at construction.
 */
package garteto;

/**
 * Parses keys whose type URL is typeUrl.
 */
public final class KeyTemplateWrapper {
    public final KeyData typeUrl;

    public KeyTemplateWrapper(KeyData typeUrl) {
        this.typeUrl = typeUrl;
    }
}
