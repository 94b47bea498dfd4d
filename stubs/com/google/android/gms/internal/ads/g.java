// Stand-in for a Google ad SDK internal proto message g: only its default instance (not the real SDK).
package com.google.android.gms.internal.ads;

public final class g {
    private static final g DEFAULT_INSTANCE = new g();

    public static g y() {
        return DEFAULT_INSTANCE;
    }
}
