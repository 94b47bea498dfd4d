/*
 * Holds a Context and an AdSettings, both fixed at construction, for callers to read directly.
 */
package garteto;

import android.content.Context;

public final class CapabilitiesFetcher {
    public final Context context;
    public final AdSettings settings;

    public CapabilitiesFetcher(Context context, AdSettings settings) {
        this.context = context;
        this.settings = settings;
    }
}
