// Stand-in for Facebook Audience Network's AudienceNetworkAds: initialisation does nothing (not the real SDK).
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
