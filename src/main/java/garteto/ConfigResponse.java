/*
 * Gson target shared by the config-style replies: each field is filled from its serialized key,
 * and any part a reply does not carry stays null.
 */
package garteto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of the app_config, more_info and more_apps calls: a status ("true" when it worked) and
 * the part that call asks for.
 */
public class ConfigResponse {

    /**
     * These JSON keys map onto the fields below; a given call's reply fills only the part it
     * carries.
     */
    @SerializedName("status")
    public String status;
    @SerializedName("ad_unit")
    public AdUnitInfo adUnit;
    @SerializedName("more_info")
    public MoreInfo moreInfo;
    @SerializedName("more_apps")
    public List<AppInfo> moreApps;

    public String getStatus() { return status; }

    public AdUnitInfo getAdUnit() { return adUnit; }

    public MoreInfo getMoreInfo() { return moreInfo; }

    public List<AppInfo> getMoreApps() { return moreApps; }
}
