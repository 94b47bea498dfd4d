/*
 * Gson target for one download entry; both values arrive as strings, so callers parse the version
 * themselves.
 */
package garteto;

import com.google.gson.annotations.SerializedName;

/**
 * Where the zipped content database is, and its update_menu.db_version_name (an integer string).
 */
public class DownloadItem {

    @SerializedName("url")
    public String url;
    @SerializedName("db_version_name")
    public String dbVersionName;

    public String getUrl() { return url; }

    public String getDbVersionName() { return dbVersionName; }
}
