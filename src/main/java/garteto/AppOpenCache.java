/*
 * Holds a Context and an AdSettings, both fixed at construction; no other behaviour is defined.
 */
package garteto;

import android.content.Context;

public final class AppOpenCache {
    public final Context context;
    public final AdSettings settings;

    public AppOpenCache(Context context, AdSettings settings) {
        this.context = context;
        this.settings = settings;
    }
}
