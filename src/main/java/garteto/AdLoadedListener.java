package garteto;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.sequences.FinalContentActivity;

/**
 * Collects the AdMob native ads of FinalContentActivity and puts them into the list once the loader
 * has finished.
 */
public final class AdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final FinalContentActivity activity;

    public AdLoadedListener(FinalContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        activity.admobAds.add(nativeAd);
        if (!activity.admobAdLoader.isLoading()) {
            FinalContentActivity.addAdmobAds(activity);
        }
    }
}
