/*
 * Holds a Context and an AdSettings, both fixed at construction and readable by any caller.
 */
package garteto;

import android.content.Context;

public final class CookieSyncer {
    public final Context context;
    public final AdSettings settings;

    public CookieSyncer(Context context, AdSettings settings) {
        this.context = context;
        this.settings = settings;
    }
}
