/*
 * Pairs a KeyParseFunction with the KeyData it applies to; both are fixed at construction.
 */
package garteto;

/**
 * Parses keys whose type URL is typeUrl with parser.
 */
public final class PrimitiveSet {
    public final KeyParseFunction parser;
    public final KeyData typeUrl;

    public PrimitiveSet(KeyParseFunction parser, KeyData typeUrl) {
        this.parser = parser;
        this.typeUrl = typeUrl;
    }
}
