/*
 * Builds a pending ad request for one URL. Connect and read timeouts come from the config's
 * settings, and redirects are always followed.
 */
package garteto;

public final class RequestBuilderTask implements RequestBuilder {

    public final boolean forceRefresh;
    public final AdRequestConfig config;
    public final String url;

    public RequestBuilderTask(AdRequestConfig config, String url, boolean forceRefresh) {
        this.config = config;
        this.url = url;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final PendingResult build() {
        AdRequestBuilder builder = new AdRequestBuilder();
        builder.url = this.url;
        // The config is attached as listener only for a forced refresh; otherwise the request has
        // no listener.
        builder.listener = forceRefresh ? config : null;
        builder.connectTimeout = config.settings.connectTimeout;
        builder.readTimeout = config.settings.readTimeout;
        builder.followRedirects = true;

        return builder.create();
    }
}
