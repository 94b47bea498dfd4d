// Stand-in for the Google ad SDK's internal logger zze: logs nothing (not the real SDK).
package com.google.android.gms.ads.internal.util;

public final class zze {
    public static void zzb(String message, Throwable throwable) {
    }
}
