/*
 * Receives one loaded Facebook native ad and routes it by the activity's concrete class. The ad is
 * appended to that screen's fbAds list, and then the screen's own static insert method is called
 * to place the list's ads. Activities of any other class are ignored, and the media, error, click
 * and impression events do nothing.
 */
package garteto;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;
import kotlin.sequences.SearchAllActivity2;
import kotlin.sequences.SubCategoryActivity;

/**
 * Puts the single FB native ad of one of the ad-carrying lists into that list once it has loaded.
 */
public final class FbNativeAdListener implements com.facebook.ads.NativeAdListener {
    /**
     * The screen the ad was requested for; its class decides which list receives the ad.
     */
    public final Activity activity;

    public FbNativeAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the first matching class is handled. The ad is appended before the insert method
        // runs, so it is already in fbAds when that method is called.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).fbAds.add((NativeAd) ad);
            MainActivity.insertFbAds((MainActivity) activity);
        } else if (activity instanceof MainActivity2) {
            ((MainActivity2) activity).fbAds.add((NativeAd) ad);
            MainActivity2.addFacebookAds((MainActivity2) activity);
        } else if (activity instanceof SubCategoryActivity) {
            ((SubCategoryActivity) activity).fbAds.add((NativeAd) ad);
            SubCategoryActivity.insertFbAds((SubCategoryActivity) activity);
        } else if (activity instanceof SearchAllActivity2) {
            ((SearchAllActivity2) activity).fbAds.add((NativeAd) ad);
            SearchAllActivity2.addFbAds((SearchAllActivity2) activity);
        } else if (activity instanceof FinalContentActivity) {
            ((FinalContentActivity) activity).fbAds.add((NativeAd) ad);
            FinalContentActivity.addFbAds((FinalContentActivity) activity);
        }
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    /**
     * A failed load adds nothing, so the screen's list stays as it was.
     */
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
