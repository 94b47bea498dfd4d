package garteto;

import android.content.pm.Signature;

/**
 * Pairs a version number with a Signature array. The array is stored as passed in.
 */
public final class ConfigBundle {
    public final Signature[] entries;

    @Deprecated
    public ConfigBundle(int version, Signature[] entries) {
        this.version = version;
        this.entries = entries;
    }

    public final int version;
}
