/*
 * Keeps app-wide settings in the private SharedPreferences file "PREF", and each getter falls back
 * to a field default when its key is absent. When the process starts, it also initializes Mobile
 * Ads, the Facebook Audience Network and OneSignal. onCreate must run before any getter or setter,
 * since prefs is assigned there, while the static instance is set as soon as the object is built.
 */
package androidx.annotation;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import da.law.dsa.R;

public class MyApplication extends Application {

    public SharedPreferences prefs;

    /** The running application, for code without a Context at hand (ComponentProvider). */
    public static MyApplication instance;

    {
        // Instance initializer, so instance is set during construction, before onCreate runs.
        instance = this;
    }

    /**
     * Stored as the resource ID in decimal text, so readers parse it back with Integer.parseInt.
     */
    public String defaultTheme = String.valueOf(R.style.AppTheme_Green);
    public String defaultPrimaryColor = String.valueOf(R.color.colorPrimaryGreen);
    public boolean databaseDownloaded = false;
    public String itemViewType = "LIST";
    public String bgColorDefault = String.valueOf(R.color.colorPrimaryIndigo);
    public String textColorDefault = String.valueOf(R.color.white);
    public int fontSize = 16;
    public int contentFontSize = 16;

    /**
     * The stored preference wins over the field; the field is only the default when the key was
     * never written.
     */
    public final boolean isDatabaseDownloaded() {
        return prefs.getBoolean("DATABASE_DOWNLOADED", databaseDownloaded);
    }

    public final void setDatabaseDownloaded(boolean databaseDownloaded) {
        this.databaseDownloaded = databaseDownloaded;
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean("DATABASE_DOWNLOADED", databaseDownloaded);
        edt.apply();
    }

    public final String getPrimaryColor() {
        // Reads the key twice. Red is returned only when the first read is null; otherwise the
        // stored value, or green by default, is returned.
        return prefs.getString("THEME_PRIMARY_COLOR", defaultPrimaryColor) == null ? String.valueOf(R.color.colorPrimaryRed) : prefs.getString("THEME_PRIMARY_COLOR", defaultPrimaryColor);
    }

    public final String getItemViewType() {
        return prefs.getString("ITEM_VIEW_TYPE", itemViewType) == null ? "LIST" : prefs.getString("ITEM_VIEW_TYPE", itemViewType);
    }

    public final void setItemViewType(String itemViewType) {
        this.itemViewType = itemViewType;
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString("ITEM_VIEW_TYPE", itemViewType);
        edt.apply();
    }


    @Override
    public final void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("PREF", Context.MODE_PRIVATE);
        // Initialized here with a listener that ignores the result; BaseActivity initializes
        // Mobile Ads again with a logging listener.
        MobileAds.initialize(this,
                new NoOpInitListener());

        AudienceNetworkAds.initialize(this);
        //OneSignal
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
    }

    public final int getFontSize() {
        return prefs.getInt("FONT_SIZE",
                fontSize);
    }

    public final int getContentFontSize() {
        return prefs.getInt("CONTENT_FONT_SIZE", contentFontSize);
    }

    public final String getBgColor() {
        return prefs.getString("BG_COLOR", bgColorDefault);
    }

    public final String getTextColor() {
        return prefs.getString("TEXT_COLOR", textColorDefault);
    }

}
