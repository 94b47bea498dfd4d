/*
 * Several getter and setter names reach the same field: getTitle and getIconUrl alias getAppTitle
 * and getAppDemo. setType, setStatus and setCategory all overwrite appExtra, so the last call
 * wins. AppListAdapter reads the title, description and image data to draw a more-apps row.
 */
package garteto;

import com.google.gson.annotations.SerializedName;

/**
 * One more_apps row, as the backend sends it (keys are the column names) and as the screens read
 * it from the table: app_id, app_id_manual, app_title, app_demo (icon URL), app_image (icon as
 * Base64), app_link (package, URL or fb path), app_description, app_extra (action code "1".."5").
 */
public class AppInfo {

    @SerializedName("app_id")
    public String appId;
    @SerializedName("app_id_manual")
    public String appIdManual;
    @SerializedName("app_title")
    public String appTitle;
    @SerializedName("app_demo")
    public String appDemo;
    @SerializedName("app_image")
    public String appImage;
    @SerializedName("app_link")
    public String appLink;
    @SerializedName("app_description")
    public String appDescription;
    @SerializedName("app_extra")
    public String appExtra;
    /**
     * Has no SerializedName, so Gson matches it by the field name rating. Only setRating writes
     * it, and no getter reads it.
     */
    public String rating;

    public String getAppId() { return appId; }

    public String getAppIdManual() { return appIdManual; }

    public String getAppTitle() { return appTitle; }

    public String getTitle() { return appTitle; }

    public String getAppDemo() { return appDemo; }

    public String getIconUrl() { return appDemo; }

    public String getAppImage() { return appImage; }

    public String getImageData() { return appImage; }

    public String getAppLink() { return appLink; }

    public String getAppDescription() { return appDescription; }

    public String getAppExtra() { return appExtra; }

    public void setId(String id) { appId = id; }

    public void setServerId(String serverId) { appIdManual = serverId; }

    public void setName(String name) { appTitle = name; }

    public void setIconUrl(String iconUrl) { appDemo = iconUrl; }

    public void setIcon(String icon) { appImage = icon; }

    /**
     * Writes the same field as setIcon; either one replaces the Base64 icon data that
     * AppListAdapter decodes.
     */
    public void setIconBase64(String icon) { appImage = icon; }

    public void setPackageName(String packageName) { appLink = packageName; }

    /**
     * Writes the same appLink field as setPackageName.
     */
    public void setLink(String link) { appLink = link; }

    public void setDescription(String description) { appDescription = description; }

    public void setType(String type) { appExtra = type; }

    public void setStatus(String status) { appExtra = status; }

    public void setCategory(String category) { appExtra = category; }

    public void setRating(String rating) { this.rating = rating; }
}
