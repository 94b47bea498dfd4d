// Stand-in for the Google ad SDK's internal service registry zzt: every service is neutral (not the real SDK).
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.os.Looper;
import android.webkit.CookieManager;

public final class zzt {
    private static final zzt INSTANCE = new zzt();

    public static zzt zzA() {
        return INSTANCE;
    }

    public static zzt zzo() {
        return INSTANCE;
    }

    public static zzt zzp() {
        return INSTANCE;
    }

    public static zzt zzq() {
        return INSTANCE;
    }

    public static zzt zzt() {
        return INSTANCE;
    }

    // The cookie manager for ad web views: none here.
    public CookieManager zzb(Context context) {
        return null;
    }

    // The looper of the ads background thread: none here.
    public Looper zzb() {
        return null;
    }

    // Reports an exception.
    public void h(String where, Throwable throwable) {
    }
}
