// Stand-in for a Google ad SDK internal proto message b1: only its default instance (not the real SDK).
package com.google.android.gms.internal.ads;

public final class b1 {
    private static final b1 DEFAULT_INSTANCE = new b1();

    public static b1 z() {
        return DEFAULT_INSTANCE;
    }
}
