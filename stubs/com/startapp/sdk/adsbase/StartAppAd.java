// Stand-in for StartApp's StartAppAd: a load never delivers an ad and never fails (not the real SDK).
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {
    private AdEventListener listener;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    /**
     * Never calls the listener, unlike StartApp, which reports the load result.
     */
    public void loadAd(AdEventListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return false;
    }

    public boolean showAd() {
        return false;
    }
}
