// Stand-in for AdMob's UnifiedNativeAdMapper: a native ad mapped from a mediation network (not the real SDK).
package com.google.android.gms.ads.mediation;

public class UnifiedNativeAdMapper {
}
