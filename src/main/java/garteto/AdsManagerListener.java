package garteto;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

import kotlin.sequences.FinalContentActivity;

/**
 * Takes every FB native ad the manager loaded into FinalContentActivity's list.
 */
public final class AdsManagerListener implements NativeAdsManager.Listener {
    public final FinalContentActivity activity;

    public AdsManagerListener(FinalContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdsLoaded() {
        int count = activity.fbAdsManager.getUniqueNativeAdCount();
        for (int i = 0; i < count; i++) {
            activity.fbAds.add(activity.fbAdsManager.nextNativeAd());
        }
        FinalContentActivity.addFbAds(activity);
    }

    @Override
    public void onAdError(AdError adError) {
    }
}
