/*
 * Gson target for the reply to the database call; data is a list even though one item is expected,
 * and it stays null when the key is absent.
 */
package garteto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of the database call: a status ("true" when it worked) and one DownloadItem.
 */
public class DownloadResponse {

    @SerializedName("status")
    public String status;
    @SerializedName("data")
    public List<DownloadItem> data;

    public String getStatus() { return status; }

    public List<DownloadItem> getData() { return data; }
}
