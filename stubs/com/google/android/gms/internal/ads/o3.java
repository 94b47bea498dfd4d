// Stand-in for a Google ad SDK internal proto message o3: only its default instance (not the real SDK).
package com.google.android.gms.internal.ads;

public final class o3 {
    private static final o3 DEFAULT_INSTANCE = new o3();

    public static o3 y() {
        return DEFAULT_INSTANCE;
    }
}
