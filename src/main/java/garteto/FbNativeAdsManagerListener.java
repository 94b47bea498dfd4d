/*
 * Handles a batch load from a Facebook NativeAdsManager. When the manager reports that its ads are
 * loaded, every unique ad is moved into the matching screen's fbAds list, and then that screen's
 * static insert method is called. Screens are told apart by concrete class. SubCategoryActivity
 * keeps its manager in adsManager, and the others keep it in fbAdsManager. Load errors are
 * ignored.
 */
package garteto;

import android.app.Activity;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.MainActivity;
import kotlin.sequences.MainActivity2;
import kotlin.sequences.SearchAllActivity2;
import kotlin.sequences.SubCategoryActivity;

/**
 * Takes every FB native ad the manager loaded into the list of one of the ad-carrying screens.
 */
public final class FbNativeAdsManagerListener implements NativeAdsManager.Listener {
    public final Activity activity;

    public FbNativeAdsManagerListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdsLoaded() {
        // Only the first matching class is handled; an activity of any other class gets no ads.
        if (activity instanceof MainActivity) {
            takeAds(((MainActivity) activity).fbAdsManager, ((MainActivity) activity).fbAds);
            MainActivity.insertFbAds((MainActivity) activity);
        } else if (activity instanceof MainActivity2) {
            takeAds(((MainActivity2) activity).fbAdsManager, ((MainActivity2) activity).fbAds);
            MainActivity2.addFacebookAds((MainActivity2) activity);
        } else if (activity instanceof SubCategoryActivity) {
            takeAds(((SubCategoryActivity) activity).adsManager, ((SubCategoryActivity) activity).fbAds);
            SubCategoryActivity.insertFbAds((SubCategoryActivity) activity);
        } else if (activity instanceof SearchAllActivity2) {
            takeAds(((SearchAllActivity2) activity).fbAdsManager, ((SearchAllActivity2) activity).fbAds);
            SearchAllActivity2.addFbAds((SearchAllActivity2) activity);
        } else if (activity instanceof FinalContentActivity) {
            takeAds(((FinalContentActivity) activity).fbAdsManager, ((FinalContentActivity) activity).fbAds);
            FinalContentActivity.addFbAds((FinalContentActivity) activity);
        }
    }

    /**
     * Appends as many ads as the manager's unique count, calling nextNativeAd once for each; a
     * count of 0 leaves the list unchanged. Ads go after whatever the list already holds, so two
     * existing ads plus a count of 3 gives five.
     */
    private static void takeAds(NativeAdsManager manager, ArrayList<NativeAd> ads) {
        int count = manager.getUniqueNativeAdCount();
        for (int i = 0; i < count; i++) {
            ads.add(manager.nextNativeAd());
        }
    }

    @Override
    public void onAdError(AdError adError) {
    }
}
