/*
 * Keeps an IronSource interstitial ready. The only event it acts on is the close, which requests
 * the next load; every other event is ignored.
 */
package garteto;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Loads the next IronSource interstitial once the shown one is closed.
 */
public final class IronSourceAdListener implements InterstitialListener {

    @Override
    public void onInterstitialAdReady() {
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
    }

    @Override
    public void onInterstitialAdOpened() {
    }

    @Override
    public void onInterstitialAdClosed() {
        // No other event here starts a load, so this call is what gives the following show a fresh
        // interstitial.
        IronSource.loadInterstitial();
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
    }

    @Override
    public void onInterstitialAdClicked() {
    }
}
