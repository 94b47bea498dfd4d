/*
 * RecyclerView holder that looks up native_ad_container once, at construction, so every bind can
 * reuse it.
 */
package garteto;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;

import da.law.dsa.R;

/**
 * Holds a FB native ad row (facebook_native_ad_row / facebook_native_ad_grid); the adapters inflate
 * the ad's own views into its NativeAdLayout on every bind.
 */
public final class FacebookAdHolder extends RecyclerView.ViewHolder {
    public final NativeAdLayout nativeAdLayout;

    public FacebookAdHolder(View view) {
        super(view);
        // This is null when the inflated layout lacks native_ad_container, so both ad row layouts
        // must include that id.
        nativeAdLayout = view.findViewById(R.id.native_ad_container);
    }
}
