/*
 * Pairs a context with the ad settings; both are fixed at construction.
 */
package garteto;

import android.content.Context;

public final class InterstitialCache {
    public final Context context;
    public final AdSettings settings;

    public InterstitialCache(Context context, AdSettings settings) {
        this.context = context;
        this.settings = settings;
    }
}
