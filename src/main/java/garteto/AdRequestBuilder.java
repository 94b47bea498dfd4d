/*
 * Request fields are set directly as public fields; create wraps this builder in a PendingResult.
 */
package garteto;

public final class AdRequestBuilder {
    public String url;
    public AdRequestConfig listener;
    public int connectTimeout;
    public int readTimeout;
    public boolean followRedirects;

    public PendingResult create() {
        return new PendingResult(this);
    }
}
