/*
 * Holds a version number and an array of package signatures in final fields.
 */
package garteto;

import android.content.pm.Signature;

public final class ConfigBundle {
    public final Signature[] signatures;

    @Deprecated
    public ConfigBundle(int version, Signature[] signatures) {
        this.version = version;
        this.signatures = signatures;
    }

    public final int version;
}
