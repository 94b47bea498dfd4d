// Stand-in for a Google ad SDK internal proto message h0: only its default instance (not the real SDK).
package com.google.android.gms.internal.ads;

public final class h0 {
    private static final h0 DEFAULT_INSTANCE = new h0();

    public static h0 y() {
        return DEFAULT_INSTANCE;
    }
}
