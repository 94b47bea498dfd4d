// Stand-in for StartApp's StartAppSDK: initialisation and consent do nothing (not the real SDK).
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    /**
     * Empty here; StartApp starts its SDK with this id.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
