package garteto;

import java.util.List;

/**
 * Mutable holder of an untyped entry list and a timeout given in seconds.
 */
public final class RequestOptions {
    public List entries;
    public long timeoutSeconds;
}
