package garteto;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import kotlin.sequences.FinalContentActivity;

/**
 * Puts FinalContentActivity's single FB native ad into the list once it has loaded.
 */
public final class NativeAdListener implements com.facebook.ads.NativeAdListener {
    public final FinalContentActivity activity;

    public NativeAdListener(FinalContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.fbAds.add((NativeAd) ad);
        FinalContentActivity.addFbAds(activity);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
