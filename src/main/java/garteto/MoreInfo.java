/*
 * Holds one developer and house-ad record as Gson fills it from the backend JSON; the getters only
 * return the fields.
 */
package garteto;

import com.google.gson.annotations.SerializedName;

/**
 * The more_info row as the backend sends it; the keys are the column names.
 */
public class MoreInfo {

    /**
     * Gson matches on the annotation string, so renaming the Java field keeps parsing working but
     * changing the string does not.
     */
    @SerializedName("developer_name")
    public String developerName;
    @SerializedName("developer_status")
    public String developerStatus;
    @SerializedName("welcome_message")
    public String welcomeMessage;
    @SerializedName("info_extra")
    public String infoExtra;
    @SerializedName("info_demo")
    public String infoDemo;
    /**
     * The ads_app fields describe a single advertised app. A key that is absent from the JSON
     * leaves its field null.
     */
    @SerializedName("ads_app_name")
    public String adsAppName;
    @SerializedName("ads_app_link")
    public String adsAppLink;
    @SerializedName("ads_app_description")
    public String adsAppDescription;
    @SerializedName("ads_app_extra")
    public String adsAppExtra;

    public String getDeveloperName() { return developerName; }

    public String getDeveloperStatus() { return developerStatus; }

    public String getWelcomeMessage() { return welcomeMessage; }

    public String getInfoExtra() { return infoExtra; }

    public String getInfoDemo() { return infoDemo; }

    public String getAdsAppName() { return adsAppName; }

    public String getAdsAppLink() { return adsAppLink; }

    public String getAdsAppDescription() { return adsAppDescription; }

    public String getAdsAppExtra() { return adsAppExtra; }
}
