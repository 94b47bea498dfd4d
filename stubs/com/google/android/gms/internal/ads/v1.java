// Stand-in for a Google ad SDK internal proto message v1: only its default instance (not the real SDK).
package com.google.android.gms.internal.ads;

public final class v1 {
    private static final v1 DEFAULT_INSTANCE = new v1();

    public static v1 y() {
        return DEFAULT_INSTANCE;
    }
}
