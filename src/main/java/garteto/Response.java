package garteto;

/**
 * Holds only a mutable link to its ResponseParent.
 */
public final class Response {
    public ResponseParent parent;
}
