/*
 * When the full-screen ad is dismissed or fails to show, both callbacks set the activity's
 * mInterstitialAd to null, so the same ad object is never taken from that field again.
 */
package androidx.annotation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * An AdMob interstitial shows once: after it is closed or fails to show, the activity drops it.
 */
public final class InterstitialContentCallback extends FullScreenContentCallback {
    /**
     * The activity whose mInterstitialAd field both callbacks clear; it is fixed at construction.
     */
    public final BaseActivity activity;

    public InterstitialContentCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        activity.mInterstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        activity.mInterstitialAd = null;
    }
}
