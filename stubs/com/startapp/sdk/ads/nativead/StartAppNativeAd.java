// Stand-in for StartApp's StartAppNativeAd: a load never delivers ads and never fails (not the real SDK).
package com.startapp.sdk.ads.nativead;

import android.content.Context;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private AdEventListener listener;

    public StartAppNativeAd(Context context) {
    }

    /**
     * Never calls the listener, which StartApp does once ads load or fail.
     */
    public boolean loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        this.listener = listener;
        return false;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<>();
    }
}
