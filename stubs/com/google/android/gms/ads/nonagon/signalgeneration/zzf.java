// Stand-in for the Google ad SDK's internal zzf: the kind of a signal error, always unknown (0) (not the real SDK).
package com.google.android.gms.ads.nonagon.signalgeneration;

public final class zzf {
    public static int zze(Object signalError) {
        return 0;
    }
}
