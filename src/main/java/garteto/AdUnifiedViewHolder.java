/*
 * Wires one inflated native-ad row into its NativeAdView. The constructor looks up each asset view
 * by id and registers it with the ad view. AppListAdapter can then set the texts through the
 * getters and bind the ad with setNativeAd.
 */
package garteto;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import da.law.dsa.R;

/**
 * Holds an AdMob native ad row (ad_unified / ad_unified_grid, whose root is the NativeAdView) with
 * its asset views registered, so the adapters can fill them through the NativeAdView getters.
 */
public final class AdUnifiedViewHolder extends RecyclerView.ViewHolder {
    public final NativeAdView adView;
    /** The grid card background; null in the list layout. */
    public final View container;
    /**
     * May be null if the inflated layout has no R.id.divider, because findViewById returns null
     * for a missing id.
     */
    public final View divider;

    public AdUnifiedViewHolder(View view) {
        super(view);
        // The cast throws ClassCastException if the inflated root is not a NativeAdView.
        adView = (NativeAdView) view;
        container = view.findViewById(R.id.llView);
        divider = view.findViewById(R.id.divider);
        // Once each asset view is registered, the SDK can track impressions and clicks on it.
        // AppListAdapter later reads the headline and body views back through getHeadlineView and
        // getBodyView.
        adView.setMediaView((MediaView) view.findViewById(R.id.ad_media));
        adView.setHeadlineView(view.findViewById(R.id.ad_headline));
        adView.setBodyView(view.findViewById(R.id.ad_body));
        adView.setCallToActionView(view.findViewById(R.id.ad_call_to_action));
        adView.setIconView(view.findViewById(R.id.ad_app_icon));
        adView.setPriceView(view.findViewById(R.id.ad_price));
        adView.setStarRatingView(view.findViewById(R.id.ad_stars));
        adView.setStoreView(view.findViewById(R.id.ad_store));
        adView.setAdvertiserView(view.findViewById(R.id.ad_advertiser));
    }
}
