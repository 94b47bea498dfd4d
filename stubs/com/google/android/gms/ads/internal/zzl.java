// Stand-in for the Google ad SDK's internal zzl: an ad that can be paused and resumed (not the real SDK).
package com.google.android.gms.ads.internal;

public interface zzl {
    void zzbj();

    void zzbk();
}
