package garteto;

/**
 * Holds the ResponseHandler that a Response reaches through its parent field.
 */
public final class ResponseParent {
    public ResponseHandler handler;
}
