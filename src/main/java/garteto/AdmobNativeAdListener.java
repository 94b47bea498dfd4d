/*
 * Receives each AdMob native ad and appends it to the host activity's admobAds list. Only when
 * that activity's loader reports isLoading false does it call the activity's static insert method.
 * Ads from one multi-ad load are therefore gathered first and put into the list together after the
 * last callback. The activity's type decides which list, loader and insert method are used.
 */
package garteto;

import android.app.Activity;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;
import kotlin.sequences.SearchAllActivity2;
import kotlin.sequences.SubCategoryActivity;

/**
 * Collects the AdMob native ads of one of the ad-carrying lists and puts them into that list once
 * the loader has finished.
 */
public final class AdmobNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    /**
     * Its type is checked with instanceof on every callback; for an activity of any other type the
     * ad is not stored anywhere.
     */
    public final Activity activity;

    public AdmobNativeAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.admobAds.add(nativeAd);
            // isLoading stays true while more ads of the same request are pending. For example,
            // with three ads requested, the first two callbacks only add to the list and the third
            // one triggers the insert.
            if (!mainActivity.admobLoader.isLoading()) {
                MainActivity.insertAdMobAds(mainActivity);
            }
        } else if (activity instanceof MainActivity2) {
            MainActivity2 mainActivity2 = (MainActivity2) activity;
            mainActivity2.admobAds.add(nativeAd);
            if (!mainActivity2.admobLoader.isLoading()) {
                MainActivity2.addAdmobAds(mainActivity2);
            }
        } else if (activity instanceof SubCategoryActivity) {
            SubCategoryActivity subCategoryActivity = (SubCategoryActivity) activity;
            subCategoryActivity.admobAds.add(nativeAd);
            // In this activity the loader field is named adLoader, and in FinalContentActivity it
            // is admobAdLoader, unlike the admobLoader of the others.
            if (!subCategoryActivity.adLoader.isLoading()) {
                SubCategoryActivity.insertAdmobAds(subCategoryActivity);
            }
        } else if (activity instanceof SearchAllActivity2) {
            SearchAllActivity2 searchActivity = (SearchAllActivity2) activity;
            searchActivity.admobAds.add(nativeAd);
            if (!searchActivity.admobLoader.isLoading()) {
                SearchAllActivity2.addAdmobAds(searchActivity);
            }
        } else if (activity instanceof FinalContentActivity) {
            FinalContentActivity contentActivity = (FinalContentActivity) activity;
            contentActivity.admobAds.add(nativeAd);
            if (!contentActivity.admobAdLoader.isLoading()) {
                FinalContentActivity.addAdmobAds(contentActivity);
            }
        }
    }
}
