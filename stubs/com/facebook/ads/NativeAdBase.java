// Stand-in for Facebook Audience Network's NativeAdBase: a load never delivers an ad and never fails (not the real SDK).
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {
    /**
     * Only NONE here; the SDK also has ALL.
     */
    public enum MediaCacheFlag {
        NONE
    }

    NativeAdBase(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void unregisterView() {
    }

    /**
     * Null here, as are the other text getters below; the SDK returns the loaded ad's texts.
     */
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public static final class NativeLoadAdConfig {
        private final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
