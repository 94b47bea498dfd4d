// Stand-in for StartApp's NativeAdPreferences: settings that no load uses (not the real SDK).
package com.startapp.sdk.ads.nativead;

public class NativeAdPreferences {
    /**
     * Each setter drops its value here; StartApp keeps it for the load.
     */
    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int size) {
        return this;
    }
}
