// Stand-in for IronSource's IronSource: init does nothing and no interstitial is ever ready (not the real SDK).
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    private static InterstitialListener interstitialListener;

    public static void init(Activity activity, String appKey) {
    }

    public static void setMetaData(String key, String value) {
    }

    public static void loadInterstitial() {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Always false here, whereas IronSource returns true once an interstitial has loaded.
     */
    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
    }
}
