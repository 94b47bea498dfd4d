// Stand-in for Facebook Audience Network's NativeAdsManager: loads never deliver ads and never fail (not the real SDK).
package com.facebook.ads;

import android.content.Context;

public final class NativeAdsManager {
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
    }

    public boolean isLoaded() {
        return false;
    }

    public int getUniqueNativeAdCount() {
        return 0;
    }

    public NativeAd nextNativeAd() {
        return null;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
