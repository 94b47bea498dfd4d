// Stand-in for the Google ad SDK's internal zzs: no offline ping scheduler is available (not the real SDK).
package com.google.android.gms.ads.internal.util;

import android.content.Context;

public final class zzs {
    public static zzbr zzv(Context context) {
        return null;
    }
}
