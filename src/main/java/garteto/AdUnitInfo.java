/*
 * Gson fills this plain data holder from the backend's ad_unit JSON by the SerializedName keys,
 * and every getter returns its field unchanged. Each ad network (AdMob, Facebook, StartApp,
 * IronSource, Unity) has one status string next to its unit ids, so a caller checks a network's
 * status before using its ids. Any key that is missing from the JSON leaves its field null.
 */
package garteto;

import com.google.gson.annotations.SerializedName;

/**
 * The ad_unit row as the backend sends it; the keys are the column names.
 */
public class AdUnitInfo {

    /**
     * Kept as the backend's raw string. Nothing is parsed or checked here, so comparing it with an
     * expected value is up to the caller.
     */
    @SerializedName("admob_status")
    public String admobStatus;
    @SerializedName("fb_status")
    public String fbStatus;
    /**
     * A count sent as text. A caller that needs a number must parse it and handle null or
     * non-numeric values, for example by guarding Integer.parseInt against NumberFormatException.
     */
    @SerializedName("ads_click_count")
    public String adsClickCount;
    /**
     * The application id for AdMob, separate from the per-format unit ids that follow it.
     */
    @SerializedName("admob_app_id")
    public String admobAppId;
    @SerializedName("admob_banner")
    public String admobBanner;
    @SerializedName("admob_interstitial")
    public String admobInterstitial;
    @SerializedName("admob_native")
    public String admobNative;
    @SerializedName("admob_reward")
    public String admobReward;
    @SerializedName("fb_banner")
    public String fbBanner;
    @SerializedName("fb_interstitial")
    public String fbInterstitial;
    @SerializedName("fb_native")
    public String fbNative;
    @SerializedName("fb_reward")
    public String fbReward;
    @SerializedName("admob_app_open")
    public String admobAppOpen;
    @SerializedName("admob_rewarded_interstitial")
    public String admobRewardedInterstitial;
    @SerializedName("startapp_status")
    public String startappStatus;
    @SerializedName("startapp_ads_id")
    public String startappAdsId;
    @SerializedName("ironsource_status")
    public String ironsourceStatus;
    @SerializedName("ironsource_ads_id")
    public String ironsourceAdsId;
    @SerializedName("unity_status")
    public String unityStatus;
    @SerializedName("unity_ads_id")
    public String unityAdsId;
    /**
     * Also a string, not a boolean; what it means depends on the values the backend sends.
     */
    @SerializedName("force_update")
    public String forceUpdate;
    /**
     * extra_1 through extra_10 are ten untyped spare columns mapped one to one; nothing here gives
     * them a meaning.
     */
    @SerializedName("extra_1")
    public String extra1;
    @SerializedName("extra_2")
    public String extra2;
    @SerializedName("extra_3")
    public String extra3;
    @SerializedName("extra_4")
    public String extra4;
    @SerializedName("extra_5")
    public String extra5;
    @SerializedName("extra_6")
    public String extra6;
    @SerializedName("extra_7")
    public String extra7;
    @SerializedName("extra_8")
    public String extra8;
    @SerializedName("extra_9")
    public String extra9;
    @SerializedName("extra_10")
    public String extra10;

    /**
     * The getters only read. The public fields can still be written directly, so the values are
     * not fixed after parsing.
     */
    public String getAdmobStatus() { return admobStatus; }

    public String getFbStatus() { return fbStatus; }

    public String getAdsClickCount() { return adsClickCount; }

    public String getAdmobAppId() { return admobAppId; }

    public String getAdmobBanner() { return admobBanner; }

    public String getAdmobInterstitial() { return admobInterstitial; }

    public String getAdmobNative() { return admobNative; }

    public String getAdmobReward() { return admobReward; }

    public String getFbBanner() { return fbBanner; }

    public String getFbInterstitial() { return fbInterstitial; }

    public String getFbNative() { return fbNative; }

    public String getFbReward() { return fbReward; }

    public String getAdmobAppOpen() { return admobAppOpen; }

    public String getAdmobRewardedInterstitial() { return admobRewardedInterstitial; }

    public String getStartappStatus() { return startappStatus; }

    public String getStartappAdsId() { return startappAdsId; }

    public String getIronsourceStatus() { return ironsourceStatus; }

    public String getIronsourceAdsId() { return ironsourceAdsId; }

    public String getUnityStatus() { return unityStatus; }

    public String getUnityAdsId() { return unityAdsId; }

    public String getForceUpdate() { return forceUpdate; }

    public String getExtra1() { return extra1; }

    public String getExtra2() { return extra2; }

    public String getExtra3() { return extra3; }

    public String getExtra4() { return extra4; }

    public String getExtra5() { return extra5; }

    public String getExtra6() { return extra6; }

    public String getExtra7() { return extra7; }

    public String getExtra8() { return extra8; }

    public String getExtra9() { return extra9; }

    public String getExtra10() { return extra10; }
}
