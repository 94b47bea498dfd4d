// Stand-in for AdMob's FullScreenContentCallback: events of a shown full-screen ad (not the real SDK).
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdShowedFullScreenContent, onAdImpression and onAdClicked.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
