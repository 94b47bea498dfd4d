/*
 * Show listener for Unity interstitials that asks the activity for a fresh ad whenever a show
 * ends.
 */
package garteto;

import androidx.annotation.BaseActivity;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

/**
 * Loads the next Unity interstitial once the shown one has finished or failed.
 */
public final class UnityShowListener implements IUnityAdsShowListener {
    public final BaseActivity activity;

    public UnityShowListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        // A failed show reloads just as a completed one does, so either way the next ad is
        // requested.
        activity.loadUnityAd();
    }

    /**
     * Start and click need no action.
     */
    @Override
    public void onUnityAdsShowStart(String placementId) {
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        activity.loadUnityAd();
    }
}
