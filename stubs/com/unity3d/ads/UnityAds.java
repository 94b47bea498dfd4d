// Stand-in for Unity Ads' UnityAds: init does nothing, so the SDK never counts as initialised (not the real SDK).
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public final class UnityAds {
    public enum UnityAdsLoadError {
        INTERNAL_ERROR
    }

    public enum UnityAdsShowError {
        INTERNAL_ERROR
    }

    public enum UnityAdsShowCompletionState {
        SKIPPED, COMPLETED
    }

    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    /**
     * Always false here; Unity Ads returns true once initialize has succeeded.
     */
    public static boolean isInitialized() {
        return false;
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
    }
}
