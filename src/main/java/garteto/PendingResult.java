/*
 * Immutable snapshot of an AdRequestBuilder's url, listener, timeouts and redirect flag.
 */
package garteto;

/**
 * A built request, with the builder's values at create time.
 */
public final class PendingResult {
    public final String url;
    public final AdRequestConfig listener;
    public final int connectTimeout;
    public final int readTimeout;
    public final boolean followRedirects;

    /**
     * Each value is copied once. Later changes to the builder leave this object as it was, but the
     * listener object is shared by reference.
     */
    public PendingResult(AdRequestBuilder builder) {
        this.url = builder.url;
        this.listener = builder.listener;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.followRedirects = builder.followRedirects;
    }
}
