// Stand-in for the Google ad SDK's internal zzba: the flag registry, with no flag set (not the real SDK).
package com.google.android.gms.ads.internal.client;

import garteto.ConfigKey;

public final class zzba {
    private static final zzba INSTANCE = new zzba();

    public static zzba zzc() {
        return INSTANCE;
    }

    // The value of a config key: none is set, so the key's default.
    public Object get(Object key) {
        return key instanceof ConfigKey ? ((ConfigKey) key).defaultValue : null;
    }

    // The value of a feature flag: off.
    public Object a(Object flag) {
        return Boolean.FALSE;
    }
}
