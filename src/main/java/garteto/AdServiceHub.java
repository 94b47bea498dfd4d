/*
 * Builds one shared set of four ad helpers (app-open cache, interstitial cache, capabilities
 * fetcher and cookie syncer) from a context and settings, and hands it out through a lazily
 * created singleton.
 */
package garteto;

import android.content.Context;

public final class AdServiceHub {
    public static AdServiceHub instance;
    public Object interstitialCache;
    public Object capabilitiesFetcher;
    public Object cookieSyncer;
    public Object appOpenCache;

    public AdServiceHub(Context context, AdSettings adSettings) {
        // Each helper gets the application context, so none of them keeps the caller's own
        // context.
        Context appContext = context.getApplicationContext();
        this.appOpenCache = new AppOpenCache(appContext, adSettings);
        this.interstitialCache = new InterstitialCache(appContext, adSettings);
        this.capabilitiesFetcher = new CapabilitiesFetcher(appContext, adSettings);
        this.cookieSyncer = new CookieSyncer(appContext, adSettings);
    }

    /**
     * Only the first call's context and settings are used; later calls return the same hub and
     * ignore their arguments.
     */
    public static synchronized AdServiceHub getInstance(Context context, AdSettings adSettings) {
        if (instance == null) {
            instance = new AdServiceHub(context, adSettings);
        }
        return instance;
    }
}
