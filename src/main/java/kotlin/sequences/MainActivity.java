/*
 * Main screen of a category-browsing app whose data lives in a SQLite database that is downloaded
 * as a zip archive, unpacked into the app's databases directory and reopened. onCreate either
 * opens the stored database and starts LoadCategoriesTask, network requests and ad loading, or
 * calls downloadDatabase, whose DownloadDatabaseTask restarts the activity on success.
 * LoadCategoriesTask fills listItems, the list shared with AdListAdapter, and native ads from the
 * Facebook, AdMob or StartApp SDKs are spliced into it. The search box re-runs the same task with
 * a filter. Dialogs handle exit, deleting or updating the database and a missing network, and
 * onDestroy disposes every Rx subscription.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.BundleCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import da.law.dsa.R;

import garteto.AdmobNativeAdListener;
import garteto.AdBannerFragment;
import garteto.AdListAdapter;
import garteto.ApiService;
import garteto.ConfigObserver;
import garteto.ConfigResponse;
import garteto.AppDatabase;
import garteto.AppInfo;
import garteto.CategoryItem;
import garteto.ComponentProvider;
import garteto.ConnectivityChecker;
import garteto.CustomTabsColorScheme;
import garteto.FavoriteDatabase;
import garteto.FbNativeAdsManagerListener;
import garteto.FbNativeAdListener;
import garteto.FontUtil;
import garteto.HtmlHelper;
import garteto.InfoObserver;
import garteto.ItemsObserver;
import garteto.DownloadItem;
import garteto.DownloadResponse;
import garteto.ReviewCompleteListener;
import garteto.ReviewRequestListener;
import garteto.StartAppClickListener;
import garteto.StringUtils;
import garteto.VersionObserver;
import garteto.VideoLifecycleListener;
import garteto.ZipExtractor;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * One instance receives the drawer, search-box and adapter callbacks. Its onClick also serves the
 * changeView, moreApps and download-button views registered in onCreate.
 */
public class MainActivity
        extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        AdListAdapter.ActionListener,
        SearchView.OnQueryTextListener,
        AdListAdapter.ItemListener {

    public static final int NO_VALUE = 0;
    public RecyclerView recyclerView;
    public DrawerLayout drawerLayout;
    public int clickCount;
    public AppDatabase dbHelper;
    public FavoriteDatabase favoriteDb;
    /**
     * Replaced by every LoadCategoriesTask that finds rows, so it stays null until the first
     * successful load; the search and detach handlers check for null before notifying it.
     */
    public AdListAdapter adapter;
    public Button atozButton;
    public TextView searchResultsView;
    public SearchView searchView;
    public Button downloadButton;
    /**
     * Used only when more than one Facebook ad is requested; a single ad goes through a plain
     * NativeAd instead.
     */
    public NativeAdsManager fbAdsManager;
    public StartAppNativeAd startAppNativeAd;
    /**
     * Null until StartApp delivers an ad. showExitDialog reads it inside a try, so an unloaded
     * list just leaves the StartApp template hidden.
     */
    public ArrayList<NativeAdDetails> startAppAds;
    public NativeAdDetails selectedStartAppAd;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Launch number for this start, read from the "counter" preference plus one.
     */
    public int launchCount;
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;
    /**
     * Target of the zip download inside the databases directory. A partial file left behind by a
     * failed attempt is resumed on the next one.
     */
    public File databaseFile;
    public final String databaseFileName = "database.zip";
    /**
     * Holds CategoryItem rows mixed with native ad objects, which is why it is typed Object. The
     * adapter shares this list, so every change here must be followed by a notify call on the main
     * thread.
     */
    public final ArrayList<Object> listItems = new ArrayList<>();
    /**
     * The delete and update dialogs refuse to touch the database while this task exists and has
     * not FINISHED.
     */
    public UpdateMoreAppsTask moreAppsTask;
    /**
     * Lowercased search filter that LoadCategoriesTask reads on its background thread; an empty
     * value means all categories.
     */
    public String searchQuery = "";
    /**
     * Copy of the more_apps table rows, rebuilt after every non-search load and handed to the
     * adapter's moreApps list.
     */
    public final ArrayList<AppInfo> moreAppItems = new ArrayList<>();
    /**
     * Every Rx observer is added here so that onDestroy can cut off callbacks to this activity.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Parallel to moreApps: index i holds the encoded icon for moreApps entry i.
     */
    public final ArrayList<String> moreAppIcons = new ArrayList<>();
    /**
     * Source list that UpdateMoreAppsTask writes into the more_apps table.
     */
    public final ArrayList<AppInfo> moreApps = new ArrayList<>();
    public ApiService apiService;
    public LinearLayout ownNativeAdsLayout;
    /**
     * Raw list of AdMob native ads, emptied at the start of every loadAdMobAds call.
     */
    public final ArrayList admobAds = new ArrayList();
    public AdLoader admobLoader;
    public final ArrayList<NativeAd> fbAds = new ArrayList<>();
    public String fbPlacementId;
    public String admobUnitId;
    /**
     * Either "", "FB" or "ADMOB", set at the end of onCreate. With "" no native ads are requested,
     * spliced or shown in the exit dialog.
     */
    public String adNetwork = "";
    /**
     * Set to "1" once search results have had ads spliced in. From then on showExitDialog hides
     * the own-app promotion and shows the exit text.
     */
    public String searchedFlag = "0";
    public CountDownTimer searchTimer;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;

    /**
     * Static helper that builds a custom-layout, non-cancelable dialog. Yes goes to
     * DbUpdateYesListener, which receives both the activity and the dialog; No only dismisses.
     */
    public static void showDbUpdateDialog(MainActivity activity) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_db_update, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Calling setCancelable(false) after show still takes effect. Back and outside touches no
        // longer close the dialog, so one of the two buttons must be used.
        dialog.setCancelable(false);
        ((Button) dialogView.findViewById(R.id.BtnYes)).setOnClickListener(new DbUpdateYesListener(activity, dialog));
        ((Button) dialogView.findViewById(R.id.BtnNo)).setOnClickListener(new DismissOnClickListener(dialog));
    }

    // Inserts an ad after every sixth list item, cycling through the loaded ads.
    public static void insertFbAds(MainActivity activity) {
        // Scrolling is stopped before the list under the RecyclerView is rebuilt.
        activity.recyclerView.stopScroll();
        ArrayList ads = activity.fbAds;
        if (ads.size() > 0) {
            ArrayList<Object> list = activity.listItems;
            int size = list.size();
            // Each insert shifts later rows by one, so slots step by seven. With 14 items an ad
            // goes to 6 (size 15), then to 13 (size 16), and 20 > 16 ends the loop. That gives six
            // items, ad, six items, ad, two items.
            int position = 6;
            // A list of at most six items, including an empty one, gets a single ad appended at
            // its end, always the first loaded ad.
            if (size <= 6) {
                list.add(list.size(), ads.get(0));
            } else {
                int adIndex = 0;
                // The bound is <= the growing size, so an ad can also land at the very end. Twelve
                // items get ads at 6 and 13, the last row.
                for (; position <= list.size(); position += 7) {
                    list.add(position, ads.get(adIndex));
                    adIndex++;
                    // With fewer ads than slots, the index wraps to 0 and the same ad objects
                    // appear again further down.
                    if (adIndex == ads.size()) {
                        adIndex = 0;
                    }
                }
            }
            // A full data-set change is signalled because many positions shifted at once.
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same splicing as insertFbAds but with strict bounds. A list of exactly six items gets no ad,
     * since 6 < 6 fails in both tests. No ad is ever appended after the last row: 12 items get
     * only the ad at index 6, because 13 < 13 fails.
     */
    public static void insertAdMobAds(MainActivity activity) {
        activity.recyclerView.stopScroll();
        ArrayList ads = activity.admobAds;
        if (ads.size() > 0) {
            ArrayList<Object> list = activity.listItems;
            int size = list.size();
            int position = 6;
            if (size < 6) {
                list.add(list.size(), ads.get(0));
            } else {
                int adIndex = 0;
                for (; position < list.size(); position += 7) {
                    list.add(position, ads.get(adIndex));
                    adIndex++;
                    if (adIndex == ads.size()) {
                        adIndex = 0;
                    }
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears earlier AdMob ads, then requests new ones. Results are handed to
     * AdmobNativeAdListener, which receives this activity.
     */
    public static void loadAdMobAds(MainActivity activity) {
        activity.admobAds.clear();
        (activity.admobLoader = new AdLoader.Builder(activity, activity.admobUnitId).forNativeAd(new AdmobNativeAdListener(activity)).build()).loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns false as soon as one archive entry would resolve outside destination after
     * getCanonicalPath has resolved ".." parts and links. An archive with no entries passes.
     */
    private static boolean entriesStayInside(String zipPath, String destination) throws IOException {
        // The trailing separator stops a sibling such as databases2 from passing the prefix test
        // for databases. It is added to each target too, so an entry that resolves to the
        // destination directory itself still matches.
        String base = new File(destination).getCanonicalPath() + File.separator;
        // try-with-resources closes the ZipFile on the early false return as well.
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String target = new File(destination, entries.nextElement().getName()).getCanonicalPath() + File.separator;
                if (!target.startsWith(base)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * non-empty directory. It stops at the first child that cannot be removed and leaves the rest.
     * It returns false for null or for a path that is neither a file nor a directory, such as one
     * that does not exist.
     */
    public static boolean deleteRecursive(File file) {
        if (file != null && file.isDirectory()) {
            String[] names = file.list();
            for (int i = 0; i < names.length; i++) {
                if (!deleteRecursive(new File(file, names[i]))) {
                    return false;
                }
            }
            return file.delete();
        }
        if (file != null && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Confirms and then replaces the database with a fresh download, using the AppCompat builder's
     * standard YES and CANCEL buttons rather than a custom layout.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showDeleteDatabaseDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Delete Database");
        builder.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int which) {
                MainActivity activity = MainActivity.this;
                // The network is checked only after the user confirms. When offline, both a toast
                // and the no-internet dialog appear.
                if (activity.isNetworkConnected()) {
                    // If no database was ever downloaded, YES does nothing but dismiss.
                    if (activity.application.isDatabaseDownloaded()) {
                        AsyncTask task = activity.moreAppsTask;
                        // A task that has not finished, PENDING included, is cancelled instead of
                        // deleting the database it may be writing to. The user has to confirm
                        // again.
                        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                            activity.moreAppsTask.cancel(true);
                            Toast.makeText(activity.application, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                        } else {
                            activity.recyclerView.removeAllViews();
                            // The open handle is closed before deleteDatabase removes database.db
                            // and before downloadDatabase brings the replacement.
                            activity.dbHelper.closeDatabase();
                            activity.deleteDatabase("database.db");
                            Toast.makeText(activity.application, "Database deleted", Toast.LENGTH_SHORT).show();
                            // The flag is cleared first, so menu actions show the download toast
                            // until DownloadDatabaseTask succeeds.
                            activity.application.setDatabaseDownloaded(false);
                            activity.downloadDatabase("DOWNLOAD");
                        }
                    }
                } else {
                    Toast.makeText(activity.application, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
                    activity.showNoInternetDialog();
                }
                di.dismiss();
            }
        };
        builder.setPositiveButton("YES", yesListener);
        CancelDialogListener cancelListener = new CancelDialogListener();
        builder.setNegativeButton("CANCEL", cancelListener);
        // From API 24 the message goes through HtmlHelper; older releases use the one-argument
        // Html.fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(HtmlHelper.fromHtml(getString(R.string.database_delete_msg)));
        } else {
            builder.setMessage(Html.fromHtml(getString(R.string.database_delete_msg)));
        }
        builder.create().show();
    }

    /**
     * Builds the non-cancelable exit dialog. With a downloaded database it first fills in a native
     * ad, then either a promotion for one app from the more_apps table or a StartApp ad, depending
     * on the developer status. Without a database only the three buttons are wired.
     */
    public final void showExitDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null, false);
        // Kept in a field because the promotion branch below toggles its visibility against the
        // exit text.
        ownNativeAdsLayout = (LinearLayout) dialogView.findViewById(R.id.OwnNativeAds);
        View exitConfirm = (TextView) dialogView.findViewById(R.id.ExitConfirm);
        if (application.isDatabaseDownloaded()) {
            // Facebook takes priority. When AdMob is chosen but none of its ads has loaded, the
            // Facebook renderer is tried, and it shows nothing if fbAds is empty too.
            if (adNetwork.equals("FB")) {
                populateFbAd(dialogView);
            } else if (adNetwork.equals("ADMOB")) {
                if (admobAds.size() > 0) {
                    dialogView.findViewById(R.id.msg).setVisibility(View.GONE);
                    FrameLayout layout = (FrameLayout) dialogView.findViewById(R.id.fl_adplaceholder);
                    layout.setVisibility(View.VISIBLE);
                    // Only the first loaded AdMob ad is shown. Each asset view is registered with
                    // the NativeAdView so the SDK can attribute clicks to it.
                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_for_dialog, null);
                    layout.removeAllViews();
                    layout.addView(adView);
                    adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                    ((TextView) adView.getHeadlineView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getHeadline());
                    adView.getMediaView().setMediaContent(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getMediaContent());
                    // For missing optional assets, body, star rating and advertiser become
                    // INVISIBLE and keep their space, while call to action, icon, price and store
                    // become GONE.
                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getBody() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getBody());
                    }
                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getCallToAction() == null) {
                        adView.getCallToActionView().setVisibility(View.GONE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getCallToAction());
                    }
                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getPrice() == null) {
                        adView.getPriceView().setVisibility(View.GONE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getPrice());
                    }
                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getStore() == null) {
                        adView.getStoreView().setVisibility(View.GONE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getStore());
                    }
                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                    // The ad is attached only after every asset view is filled and registered.
                    adView.setNativeAd((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0));
                    VideoController videoController = ((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getMediaContent().getVideoController();
                    // Video lifecycle callbacks are installed only when the media actually carries
                    // video.
                    if (videoController.hasVideoContent()) {
                        videoController.setVideoLifecycleCallbacks(new VideoLifecycleListener());
                    }
                } else {
                    populateFbAd(dialogView);
                }
            }
            // A developer status other than "0" shows the own-app promotion; "0" falls through to
            // the StartApp ad.
            if (!dbHelper.getDeveloperStatus().equals("0")) {
                Cursor cursor = dbHelper.getMoreApps();
                int count = cursor.getCount();
                if (count > 0) {
                    // Positions of apps that are already installed on the device
                    ArrayList installedPositions = new ArrayList<>();
                    // Column 5 holds the package name passed to isAppInstalled. Columns 2 (name),
                    // 4 (Base64 icon), 6 (description) and 7 (link type) are read below, the same
                    // layout LoadCategoriesTask uses.
                    cursor.moveToFirst();
                    for (int i = 0; i < count; i++) {
                        if (isAppInstalled(cursor.getString(5))) {
                            installedPositions.add(i);
                        }
                        cursor.moveToNext();
                    }
                    // When every listed app is installed, no promotion is filled in. Otherwise
                    // pickRandomIndex gets the installed positions and the highest index, count -
                    // 1, and the cursor is moved to its result.
                    if (installedPositions.size() != count) {
                        cursor.moveToPosition(pickRandomIndex(installedPositions, count - 1));
                        // Before any ad-spliced search the promotion replaces the exit text; after
                        // one, the text is shown instead.
                        if (searchedFlag.equals("0")) {
                            ownNativeAdsLayout.setVisibility(View.VISIBLE);
                            exitConfirm.setVisibility(View.GONE);
                        } else {
                            ownNativeAdsLayout.setVisibility(View.GONE);
                            exitConfirm.setVisibility(View.VISIBLE);
                        }
                        ImageView iconView = (ImageView) dialogView.findViewById(R.id.NewApps_Image);
                        // The icon is stored in the table as Base64 text and decoded here into a
                        // bitmap.
                        byte[] bytes = Base64.decode(cursor.getString(4), Base64.DEFAULT);
                        iconView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                        ((TextView) dialogView.findViewById(R.id.Ads_AppName)).setText(cursor.getString(2));
                        ((TextView) dialogView.findViewById(R.id.Ads_App_Des)).setText(cursor.getString(6));
                        // The listener reads the cursor only at click time, so the cursor must
                        // still be open and on the chosen row when the user taps.
                        ownNativeAdsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Column 7 selects the action. Type 1 searches the store for the
                                // developer name, types 2 and 5 open column 5 as a store package,
                                // type 3 treats column 5 as a web address, and type 4 opens it
                                // under the fb scheme.
                                boolean opensDeveloperPage = cursor.getString(7).equals("1");
                                MainActivity activity = MainActivity.this;
                                if (opensDeveloperPage) {
                                    try {
                                        // When no app handles the market scheme,
                                        // ActivityNotFoundException sends the user to the same
                                        // page on the store's website.
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + activity.dbHelper.getDeveloperName())));
                                    } catch (ActivityNotFoundException e2) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + activity.dbHelper.getDeveloperName())));
                                    }
                                } else if (cursor.getString(7).equals("2")) {
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + cursor.getString(5))));
                                    } catch (ActivityNotFoundException e2) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + cursor.getString(5))));
                                    }
                                } else if (cursor.getString(7).equals("3")) {
                                    // The custom tab is given the toolbar color, a share item and
                                    // URL-bar hiding. It is pinned to the com.android.chrome
                                    // package when that is installed; otherwise a plain
                                    // ACTION_VIEW opens the address.
                                    CustomTabsIntent.Builder tabBuilder = new CustomTabsIntent.Builder();
                                    tabBuilder.setToolbarColor(ContextCompat.getColor(activity.getApplication(), R.color.colorPrimaryDarkGreen));
                                    tabBuilder.addDefaultShareMenuItem();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    CustomTabsColorScheme colorScheme = new CustomTabsColorScheme();
                                    if (!intent.hasExtra(CustomTabsIntent.EXTRA_SESSION)) {
                                        Bundle sessionBundle = new Bundle();
                                        BundleCompat.putBinder(sessionBundle, CustomTabsIntent.EXTRA_SESSION, null);
                                        intent.putExtras(sessionBundle);
                                    }
                                    intent.putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true);
                                    Integer toolbarColor = colorScheme.toolbarColor;
                                    Bundle colorBundle = new Bundle();
                                    if (toolbarColor != null) {
                                        colorBundle.putInt(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, toolbarColor);
                                    }
                                    intent.putExtras(colorBundle);
                                    intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                                    Uri uri = Uri.parse(cursor.getString(5));
                                    intent.setData(uri);
                                    tabBuilder.enableUrlBarHiding();
                                    CustomTabsIntent built = tabBuilder.build();
                                    if (activity.isAppInstalled("com.android.chrome")) {
                                        built.intent.setPackage("com.android.chrome");
                                        built.launchUrl(activity, Uri.parse(cursor.getString(5)));
                                    } else {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cursor.getString(5))));
                                    }
                                } else if (cursor.getString(7).equals("4")) {
                                    try {
                                        // Any Exception is caught here, not just
                                        // ActivityNotFoundException, so a missing handler ends in
                                        // a toast.
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://" + cursor.getString(5))));
                                    } catch (Exception e2) {
                                        Toast.makeText(activity.getApplication(), "Facebook App not Found.", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (cursor.getString(7).equals("5")) {
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + cursor.getString(5))));
                                    } catch (ActivityNotFoundException e2) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + cursor.getString(5))));
                                    }
                                }
                            }
                        });
                    }
                }
            } else {
                try {
                    // Everything on the StartApp path sits inside a catch-all, so an ad problem
                    // never stops the dialog from being built.
                    if (dbHelper.isStartappEnabled()) {
                        View templateView = dialogView.findViewById(R.id.startapp_native_template);
                        ImageView imageView = (ImageView) dialogView.findViewById(R.id.startapp_native_image);
                        ImageView secondaryImageView = (ImageView) dialogView.findViewById(R.id.startapp_native_secondary_image);
                        TextView titleView = (TextView) dialogView.findViewById(R.id.startapp_native_title);
                        TextView descriptionView = (TextView) dialogView.findViewById(R.id.startapp_native_description);
                        Button button = (Button) dialogView.findViewById(R.id.startapp_native_button);
                        // The button gets StartAppClickListener with the template view before any
                        // ad is bound.
                        button.setOnClickListener(new StartAppClickListener(templateView));
                        try {
                            // A null startAppAds throws here and the catch hides the template; an
                            // empty list leaves the template in its layout state.
                            if (startAppAds.size() > 0) {
                                NativeAdDetails details = startAppAds.get(0);
                                selectedStartAppAd = details;
                                if (details != null) {
                                    imageView.setImageBitmap(details.getImageBitmap());
                                    secondaryImageView.setImageBitmap(selectedStartAppAd.getSecondaryImageBitmap());
                                    titleView.setText(selectedStartAppAd.getTitle());
                                    descriptionView.setText(selectedStartAppAd.getDescription());
                                    // App ads are labelled "Install" and all others "Open".
                                    button.setText(selectedStartAppAd.isApp() ? "Install" : "Open");
                                    // Registering the template lets the SDK handle clicks anywhere
                                    // on it, not just on the button.
                                    selectedStartAppAd.registerViewForInteraction(templateView);
                                }
                                templateView.setVisibility(View.VISIBLE);
                                exitConfirm.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            templateView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // The dialog is created only after the layout has been fully filled.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Not cancelable, so Back cannot close the dialog; only Yes, Rate or No can.
        dialog.setCancelable(false);
        ((Button) dialogView.findViewById(R.id.BtnYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog is dismissed before finish so that the finishing activity does not
                // still own a showing window.
                dialog.dismiss();
                MainActivity activity = MainActivity.this;
                activity.finish();
                Context applicationContext = activity.getApplicationContext();
                try {
                    // deleteRecursive also removes the cache directory itself. Any failure is
                    // ignored because the activity is already finishing.
                    deleteRecursive(applicationContext.getCacheDir());
                } catch (Exception e) {
                }
            }
        });
        ((Button) dialogView.findViewById(R.id.BtnRate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = MainActivity.this;
                try {
                    // Rate opens this app's own store page, with the same web fallback as the
                    // other store links.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e2) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                dialog.dismiss();
            }
        });
        ((Button) dialogView.findViewById(R.id.BtnNo)).setOnClickListener(new DismissOnClickListener(dialog));
    }

    /**
     * Asks the API for the database location on an IO thread and handles the answer on the main
     * thread. The mode, "DOWNLOAD" or "UPDATE", only picks the success toast in
     * DownloadDatabaseTask.
     */
    public final void downloadDatabase(String mode) {
        Single source = apiService.getDatabaseInfo(appRequest).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Single singleSource = source.observeOn(scheduler);
        DisposableSingleObserver observer = new DisposableSingleObserver() {
            @Override
            public final void onError(Throwable error) {
                MainActivity activity = MainActivity.this;
                // The download button is revealed on error so the user can retry by hand.
                activity.downloadButton.setVisibility(View.VISIBLE);
                Toast.makeText(activity.application, "Something Went Wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public final void onSuccess(Object value) {
                DownloadResponse response = (DownloadResponse) value;
                // Only status "true" starts a download, from the URL of the first data item. Any
                // other status ends silently, with no toast and no button.
                if (response.getStatus().equals("true")) {
                    DownloadItem item = (DownloadItem) response.getData().get(0);
                    // THREAD_POOL_EXECUTOR lets the download run beside other AsyncTasks instead
                    // of queueing behind them on the serial default.
                    new DownloadDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{item.getUrl(), mode});
                }
            }
        };
        singleSource.subscribe(observer);
        // Registration means onDestroy disposes the observer, so a late reply never reaches a
        // destroyed activity.
        subscriptions.add(observer);
    }

    /**
     * A main category with any subcategory opens the subcategory list; one without opens content
     * directly with SUB_ID "1".
     */
    public final void openCategory(String mainId, String mainTitle) {
        Cursor subCategories = dbHelper.querySubCategories(mainId, "");
        int subCount = subCategories.getCount();
        // The cursor is used only for its count and is closed before the next screen starts.
        subCategories.close();
        if (subCount > 0) {
            startActivity(new Intent(this, SubCategoryActivity.class).putExtra("MAIN_ID", mainId).putExtra("MAIN_TITLE", mainTitle));
        } else {
            startActivity(new Intent(this, FinalContentActivity.class).putExtra("MAIN_ID", mainId).putExtra("MAIN_TITLE", mainTitle).putExtra("SUB_ID", "1"));
        }
    }

    /**
     * Requests one StartApp native ad, with bitmaps downloaded automatically, only when the
     * database enables StartApp. All exceptions are swallowed.
     */
    public final void loadStartAppAds() {
        try {
            if (dbHelper.isStartappEnabled()) {
                startAppNativeAd = new StartAppNativeAd(this);
                NativeAdPreferences preferences = new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true).setPrimaryImageSize(4).setSecondaryImageSize(1);
                AdEventListener listener = new AdEventListener() {
                    @Override
                    public final void onFailedToReceiveAd(Ad ad) {
                        // A failure immediately calls loadStartAppAds again with a new
                        // StartAppNativeAd. The retries have no delay or limit, for as long as the
                        // database enables StartApp.
                        MainActivity.this.loadStartAppAds();
                    }

                    @Override
                    public final void onReceiveAd(Ad ad) {
                        MainActivity activity = MainActivity.this;
                        // Received ads replace the whole list; showExitDialog uses only the first.
                        activity.startAppAds = activity.startAppNativeAd.getNativeAds();
                    }
                };
                startAppNativeAd.loadAd(preferences, listener);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Non-cancelable dialog for missing connectivity, used both at startup and when a database
     * action needs the network.
     */
    public final void showNoInternetDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_internet_, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Set after show; Back cannot close it, so Close_App is the way out.
        dialog.setCancelable(false);
        ((TextView) dialogView.findViewById(R.id.Database_AppName)).setText(Html.fromHtml("<b><u>" + getString(R.string.app_name) + "</b></u>"));
        ((TextView) dialogView.findViewById(R.id.Starting_Notice)).setText(Html.fromHtml(getResources().getString(R.string.noInternetMsg)));
        ((Button) dialogView.findViewById(R.id.Open_Internet)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the system Settings screen without dismissing, so the dialog is still
                // there when the user comes back.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                MainActivity.this.startActivity(intent);
            }
        });
        ((Button) dialogView.findViewById(R.id.Close_App)).setOnClickListener(new CloseAppListener(dialog));
    }

    /**
     * Same flow as showDeleteDatabaseDialog but with mode "UPDATE" and no "Database deleted"
     * toast. It confirms, refuses while moreAppsTask is unfinished, closes and deletes
     * database.db, then downloads again.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showUpdateDatabaseDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Update Database");
        builder.setIcon(getDrawable(R.drawable.ic_launcher));
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int which) {
                MainActivity activity = MainActivity.this;
                if (activity.isNetworkConnected()) {
                    // Without a downloaded database, YES only dismisses.
                    if (activity.application.isDatabaseDownloaded()) {
                        AsyncTask task = activity.moreAppsTask;
                        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                            activity.moreAppsTask.cancel(true);
                            Toast.makeText(activity.application, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                        } else {
                            activity.recyclerView.removeAllViews();
                            activity.dbHelper.closeDatabase();
                            activity.deleteDatabase("database.db");
                            activity.application.setDatabaseDownloaded(false);
                            activity.downloadDatabase("UPDATE");
                        }
                    }
                } else {
                    Toast.makeText(activity.application, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
                    activity.showNoInternetDialog();
                }
                di.dismiss();
            }
        };
        builder.setPositiveButton("YES", yesListener);
        DismissDialogListener dismissListener = new DismissDialogListener();
        builder.setNegativeButton("CANCEL", dismissListener);
        builder.setMessage(getString(R.string.update_database_msg));
        builder.create().show();
    }

    /**
     * Renders the first Facebook native ad into the dialog's NativeAdLayout. The placeholder
     * message is hidden as soon as the list is non-empty, even if that ad has not finished
     * loading.
     */
    public final void populateFbAd(View view) {
        ArrayList<NativeAd> ads = this.fbAds;
        if (ads.size() > 0) {
            view.findViewById(R.id.msg).setVisibility(View.GONE);
            if (ads.get(0).isAdLoaded()) {
                // insertFbAds puts these same NativeAd objects into the list, so any earlier view
                // binding is released before the ad is registered with the dialog's layout.
                ads.get(0).unregisterView();
                NativeAdLayout layout = (NativeAdLayout) view.findViewById(R.id.native_ad_container);
                layout.setVisibility(View.VISIBLE);
                View adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fb_native_ad_for_dialog, layout, false);
                layout.addView(adView);
                ViewGroup group = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                // The ad-choices view is created for this ad and placed first in its container
                // after the old children are removed.
                AdOptionsView optionsView = new AdOptionsView(this, ads.get(0), layout);
                group.removeAllViews();
                group.addView(optionsView, 0);
                com.facebook.ads.MediaView iconView = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_icon);
                TextView titleView = (TextView) adView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView mediaView = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);
                TextView socialContextView = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView bodyView = (TextView) adView.findViewById(R.id.native_ad_body);
                TextView sponsoredView = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                Button button = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                titleView.setText(ads.get(0).getAdvertiserName());
                bodyView.setText(ads.get(0).getAdBodyText());
                socialContextView.setText(ads.get(0).getAdSocialContext());
                // 0 and 4 are View.VISIBLE and View.INVISIBLE, so a missing call to action keeps
                // its space.
                button.setVisibility(ads.get(0).hasCallToAction() ? 0 : 4);
                button.setText(ads.get(0).getAdCallToAction());
                sponsoredView.setText(ads.get(0).getSponsoredTranslation());
                // Only these five views react to clicks; the title and the sponsored label are
                // shown but not registered as clickable.
                ArrayList<View> clickable = new ArrayList<>();
                clickable.add(button);
                clickable.add(iconView);
                clickable.add(mediaView);
                clickable.add(socialContextView);
                clickable.add(bodyView);
                ads.get(0).registerViewForInteraction(adView, mediaView, iconView, clickable);
            }
        }
    }

    /**
     * Closes the drawer first, then routes the item. Screens that need data show the
     * DatabaseDownload toast while no database is downloaded. Returns true for every item, unknown
     * ones included.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawers();
        switch (item.getItemId()) {
            case R.id.about_apps:
                if (application.isDatabaseDownloaded()) {
                    startActivity(new Intent(this, AboutAppsActivity.class));
                    break;
                }
                Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                break;
            case R.id.delete_app_database:
                showDeleteDatabaseDialog();
                break;
            case R.id.exit_apps:
                showExitDialog();
                break;
            case R.id.favorite:
                if (application.isDatabaseDownloaded()) {
                    startActivity(new Intent(this, FavoriteActivity.class));
                    break;
                }
                Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                break;
            case R.id.more_application:
                if (application.isDatabaseDownloaded()) {
                    // A developer status other than "0" sends the user to the store search for the
                    // developer; "0" opens MoreApplicationActivity.
                    if (!dbHelper.getDeveloperStatus().equals("0")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + dbHelper.getDeveloperName())));
                            // This break leaves the switch, so MoreApplicationActivity below is
                            // reached only when the status is "0".
                            break;
                        } catch (ActivityNotFoundException e1) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + dbHelper.getDeveloperName())));
                            break;
                        }
                    }
                    startActivity(new Intent(this, MoreApplicationActivity.class));
                    break;
                }
                Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/privacy_policy.html")));
                break;
            case R.id.setting_menu:
                if (application.isDatabaseDownloaded()) {
                    startActivity(new Intent(this, SettingActivity.class));
                    break;
                }
                Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                break;
            case R.id.share_apps: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The shared text carries the app name and a store link built from this package
                // name.
                intent.putExtra(Intent.EXTRA_TEXT, "App Name : " + getString(R.string.app_name) + "\nApp Download Link :\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "Share via"));
                break;
            }
            case R.id.update_app_database:
                // Update checks the network before asking; delete asks first and checks
                // afterwards.
                if (isNetworkConnected()) {
                    showUpdateDatabaseDialog();
                    break;
                }
                showNoInternetDialog();
                break;
            case R.id.update_apps:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Debounces typing into a LoadCategoriesTask search run on the main thread; always returns
     * true so the SearchView does nothing more on text change.
     */
    @Override
    public final boolean onQueryTextChange(String query) {
        // Empty text schedules nothing, so the last results stay until the search view leaves the
        // window.
        if (application.isDatabaseDownloaded() && !query.equals("")) {
            CountDownTimer timer = searchTimer;
            if (timer != null) {
                // Each keystroke cancels the pending timer. Typing "tax" quickly schedules three
                // timers and cancels two, so one search runs, for "tax".
                timer.cancel();
            }
            // Runs the search one second after the last keystroke
            searchTimer = new CountDownTimer(1000L, 1000L) {
                @Override
                public final void onFinish() {
                    // Lowercased to match the LOWER() columns in the search query.
                    String lowerQuery = query.toLowerCase();
                    MainActivity activity = MainActivity.this;
                    activity.searchQuery = lowerQuery;
                    activity.recyclerView.removeAllViews();
                    activity.listItems.clear();
                    AdListAdapter adapterRef = activity.adapter;
                    if (adapterRef != null) {
                        // The adapter's more-apps rows are emptied too, and a search run never
                        // refills them.
                        adapterRef.moreApps.clear();
                        adapterRef.notifyDataSetChanged();
                    }
                    activity.atozButton.setVisibility(View.GONE);
                    activity.searchResultsView.setVisibility(View.VISIBLE);
                    // "SEARCH" makes the task splice already-loaded ads and skip both new ad
                    // requests and the more-apps reload.
                    activity.new LoadCategoriesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"SEARCH"});
                }

                @Override
                public final void onTick(long remaining) {
                }
            }.start();
        }
        return true;
    }

    /**
     * Returns false so the SearchView performs its default submit action; filtering already
     * happens on text change.
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * super is never called, so Back only closes an open drawer or shows the exit dialog. The
     * activity finishes only through that dialog's Yes.
     */
    @Override
    public final void onBackPressed() {
        if ((drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(androidx.core.view.GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            showExitDialog();
        }
    }

    /**
     * Shared click handler for the view-type toggle, the more-apps icon and the download button.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.changeView) {
            if (application.isDatabaseDownloaded()) {
                if (application.getItemViewType().equals("LIST")) {
                    application.setItemViewType("GRID");
                } else {
                    application.setItemViewType("LIST");
                }
                // The layout manager is chosen only in onCreate, so the activity restarts itself
                // to apply the toggled LIST or GRID type.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            }
            Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.moreApps) {
            if (application.isDatabaseDownloaded()) {
                if (!dbHelper.getDeveloperStatus().equals("0")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + dbHelper.getDeveloperName())));
                    } catch (ActivityNotFoundException e1) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + dbHelper.getDeveloperName())));
                    }
                } else {
                    startActivity(new Intent(this, MoreApplicationActivity.class));
                }
            } else {
                Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.downloadDatabaseBtn) {
            if (isNetworkConnected()) {
                downloadDatabase("DOWNLOAD");
            } else {
                showNoInternetDialog();
            }
        }
    }

    /**
     * Builds the screen, then branches: with a database it opens it, loads categories, starts four
     * API calls and ad loading and picks the ad network; without one it downloads or asks for a
     * connection.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The translucent status bar flag is set before super.onCreate and setContentView.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        View llView = (LinearLayout) findViewById(R.id.llView);
        // Colors come from application as resource ids in text form, parsed to int and then
        // resolved with getColor. A non-numeric value throws NumberFormatException.
        llView.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getPrimaryColor())));
        prefs = getSharedPreferences("counter", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Worked example: a stored 15 gives launchCount 16, which is above 15, so the review
        // request runs and 0 is stored. The next launch then counts 1.
        launchCount = prefs.getInt("counter", 0) + 1;
        prefsEditor.putInt("counter", launchCount);
        prefsEditor.apply();
        // Asks for an in-app review after every 15 launches
        if (launchCount > 15) {
            // The flow is launched only when reviewInfo is already non-null at this point. The
            // request below delivers its result to ReviewRequestListener.
            if (reviewInfo != null) {
                reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(new ReviewCompleteListener(this));
            }
            // The reset overwrites the count just written, in a second apply.
            prefsEditor.putInt("counter", 0);
            prefsEditor.apply();
            // The review manager uses the application context when one is available, otherwise the
            // activity.
            reviewManager = ReviewManagerFactory.create(getApplicationContext() != null ? getApplicationContext() : this);
            reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewRequestListener(this));
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        ((LinearLayout) findViewById(R.id.Function_Layout)).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getPrimaryColor())));
        atozButton = (Button) findViewById(R.id.AtoZ_Data);
        atozButton.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getPrimaryColor())));
        atozButton.setTextColor(getResources().getColor(Integer.parseInt(application.getTextColor())));
        atozButton.setTextSize(application.getFontSize());
        atozButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainActivity activity = MainActivity.this;
                if (activity.application.isDatabaseDownloaded()) {
                    activity.startActivity(new Intent(activity, SearchAllActivity2.class));
                } else {
                    Toast.makeText(activity.application, activity.getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
            }
        });
        searchResultsView = (TextView) findViewById(R.id.Search_Results);
        searchResultsView.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getPrimaryColor())));
        Resources resources = getResources();
        FontUtil.applyStyle(application, resources, searchResultsView);
        searchResultsView.setTextSize(application.getFontSize());
        findViewById(R.id.all_divider).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getTextColor())));
        ((ImageView) findViewById(R.id.FB_Like)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainActivity activity = MainActivity.this;
                // With a database, the fb address comes from getAdsAppExtra; otherwise a built-in
                // page address is used. A missing handler ends in a toast.
                String url = activity.application.isDatabaseDownloaded() ? "fb://" + activity.dbHelper.getAdsAppExtra() : "fb://page/000000000000000";
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e1) {
                    Toast.makeText(activity.application, "Facebook App not Found.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        new ConnectivityChecker(this).check();
        apiService = ComponentProvider.getInstance().getApiService();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navView = (NavigationView) findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the drawer icons' own colors.
        navView.setItemIconTintList(null);
        LinearLayout linearLayout = (LinearLayout) navView.getHeaderView(0).findViewById(R.id.llNavHeader);
        linearLayout.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getBgColor())));
        recyclerView = (RecyclerView) findViewById(R.id.reView);
        // LIST uses a vertical linear layout. Anything else uses a two-column grid and also
        // repaints llView with the background color.
        if (application.getItemViewType().equals("LIST")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        } else {
            llView.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getBgColor())));
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        ((ImageView) findViewById(R.id.changeView)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.moreApps)).setOnClickListener(this);
        downloadButton = (Button) findViewById(R.id.downloadDatabaseBtn);
        downloadButton.setOnClickListener(this);
        // The favorites database is opened even without app data, because DownloadDatabaseTask
        // reads it to restore favorites.
        favoriteDb = FavoriteDatabase.getInstance(this);
        favoriteDb.open();
        if (application.isDatabaseDownloaded()) {
            dbHelper = AppDatabase.getInstance(this);
            dbHelper.openDatabase();
            // Row ad_id 1 of ad_unit carries a text in extra_3 that is shown as a long toast
            // unless it is "0".
            Cursor cursor = ((SQLiteDatabase) dbHelper.database).rawQuery("SELECT extra_3 FROM ad_unit WHERE ad_id = ?", new String[]{"1"});
            cursor.moveToFirst();
            if (!cursor.getString(0).equals("0")) {
                Toast.makeText(getApplication(), cursor.getString(0), Toast.LENGTH_LONG).show();
            }
            cursor.close();
            // onPostExecute runs on the main thread only after onCreate returns. By then the ad
            // unit ids and adNetwork assigned below are already set.
            new LoadCategoriesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
            admobUnitId = dbHelper.getAdmobNative();
            fbPlacementId = dbHelper.getFbNative();
            if (isNetworkConnected()) {
                // Config, more apps, more info and database info are each fetched on an IO thread,
                // delivered on the main thread to an observer holding this activity, and
                // registered for disposal.
                Single<ConfigResponse> configCall = apiService.getAppConfig(appRequest);
                Scheduler backgroundScheduler = Schedulers.io();
                Single configRequest = configCall.subscribeOn(backgroundScheduler);
                Scheduler configScheduler = AndroidSchedulers.mainThread();
                Single configSource = configRequest.observeOn(configScheduler);
                ConfigObserver configObserver = new ConfigObserver(this);
                configSource.subscribe(configObserver);
                subscriptions.add(configObserver);
                Single moreAppsRequest = apiService.getMoreApps(appRequest).subscribeOn(backgroundScheduler);
                Scheduler moreAppsScheduler = AndroidSchedulers.mainThread();
                Single moreAppsSource = moreAppsRequest.observeOn(moreAppsScheduler);
                ItemsObserver moreAppsObserver = new ItemsObserver(this);
                moreAppsSource.subscribe(moreAppsObserver);
                subscriptions.add(moreAppsObserver);
                Single infoRequest = apiService.getMoreInfo(appRequest).subscribeOn(backgroundScheduler);
                Scheduler infoScheduler = AndroidSchedulers.mainThread();
                Single infoSource = infoRequest.observeOn(infoScheduler);
                InfoObserver infoObserver = new InfoObserver(this);
                infoSource.subscribe(infoObserver);
                subscriptions.add(infoObserver);
                Single versionRequest = apiService.getDatabaseInfo(appRequest).subscribeOn(backgroundScheduler);
                Scheduler versionScheduler = AndroidSchedulers.mainThread();
                Single versionSource = versionRequest.observeOn(versionScheduler);
                VersionObserver versionObserver = new VersionObserver(this);
                versionSource.subscribe(versionObserver);
                subscriptions.add(versionObserver);
                ((LinearLayout) findViewById(R.id.adViewLayout)).removeAllViews();
                // A fresh AdBannerFragment fills adViewLayout after its old children are removed.
                androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.adViewLayout, new AdBannerFragment(), null);
                fragmentTransaction.commit();
                loadAds();
                loadStartAppAds();
                LinearLayout breakingLayout = (LinearLayout) findViewById(R.id.BreakingLayout);
                TextView breakingText = (TextView) findViewById(R.id.BreakingText);
                try {
                    // The breaking-news bar appears only for text longer than five characters,
                    // which may contain HTML. The marquee scrolls only while the view is selected
                    // and single-line, and -1 repeats it forever.
                    if (dbHelper.getExtra1().length() > 5) {
                        breakingLayout.setVisibility(View.VISIBLE);
                        breakingText.setText(Html.fromHtml(dbHelper.getExtra1()));
                        breakingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        breakingText.setMarqueeRepeatLimit(-1);
                        breakingText.setSelected(true);
                        breakingText.setSingleLine(true);
                    } else {
                        breakingLayout.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }
            }
            fallbackFbAdId = dbHelper.getFbInterstitial();
            // Facebook wins when both networks are enabled. With neither, adNetwork stays "" and
            // no native ads are used.
            if (dbHelper.isFbEnabled()) {
                adNetwork = "FB";
            } else if (dbHelper.isAdmobEnabled()) {
                adNetwork = "ADMOB";
            }
        } else if (isNetworkConnected()) {
            downloadDatabase("DOWNLOAD");
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            Toast.makeText(application, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
            showNoInternetDialog();
        }
    }

    /**
     * Wires the search action view to the system searchable configuration and to this activity's
     * query callbacks.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(true);
        // When the search view leaves the window, the search state is undone and the full category
        // list is reloaded, with the A-Z button back in place.
        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewDetachedFromWindow(View view) {
                MainActivity activity = MainActivity.this;
                // A destroyed activity reloads nothing.
                if (activity.application.isDatabaseDownloaded() && !activity.isDestroyed()) {
                    activity.searchQuery = "";
                    activity.recyclerView.removeAllViews();
                    activity.listItems.clear();
                    if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
                    activity.atozButton.setVisibility(View.VISIBLE);
                    activity.searchResultsView.setVisibility(View.GONE);
                    activity.new LoadCategoriesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                }
            }

            @Override
            public final void onViewAttachedToWindow(View view) {
            }
        });
        return true;
    }

    /**
     * All Rx observers are disposed. A composite that is already disposed also disposes anything
     * added to it later.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        subscriptions.dispose();
    }

    /**
     * Toolbar menu actions. Settings is silently ignored without a database, while favorites and
     * about show the download toast.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_update_database) {
            if (isNetworkConnected()) {
                showUpdateDatabaseDialog();
            } else {
                showNoInternetDialog();
            }
        } else if (item.getItemId() == R.id.action_setting) {
            if (application.isDatabaseDownloaded()) {
                startActivity(new Intent(this, SettingActivity.class));
            }
        } else if (item.getItemId() == R.id.delte_database) {
            showDeleteDatabaseDialog();
        } else if (item.getItemId() == R.id.favorite_menu) {
            if (application.isDatabaseDownloaded()) {
                startActivity(new Intent(this, FavoriteActivity.class));
            } else {
                Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == R.id.about_apps) {
            if (application.isDatabaseDownloaded()) {
                startActivity(new Intent(this, AboutAppsActivity.class));
            } else {
                Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    @Override
    public final void onAdapterItemClick(String query) {
    }

    /**
     * Background task that replaces the more_apps table with the apps in moreApps. Each icon is
     * stored as the text returned by encodeIconUrlToBase64. moreApps must not change while it
     * runs, because both loops index it.
     */
    @SuppressLint("StaticFieldLeak")
    public final class UpdateMoreAppsTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] params) {
            // Icons are rebuilt from scratch, one per app in order, so icon i always belongs to
            // app i.
            moreAppIcons.clear();
            int i = 0;
            int j = 0;
            ArrayList<AppInfo> list;
            ArrayList<String> icons;
            while (true) {
                list = moreApps;
                int size = list.size();
                icons = moreAppIcons;
                if (j >= size) {
                    break;
                }
                icons.add(encodeIconUrlToBase64(list.get(j).getIconUrl()));
                j++;
            }
            AppDatabase db = dbHelper;
            Cursor stored = db.getMoreApps();
            // Existing rows are deleted before inserting. An empty moreApps therefore leaves the
            // table empty.
            if (stored.getCount() > 0) {
                ((SQLiteDatabase) db.database).delete("more_apps", null, null);
            }
            stored.close();
            // The loop is bounded by the icon count, which equals the app count built above.
            for (; i < icons.size(); i++) {
                AppInfo info = list.get(i);
                info.setIcon(icons.get(i));
                dbHelper.insertMoreApp(info);
            }
            // onPostExecute does nothing with this result.
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Loads main_category rows, filtered by searchQuery when it is non-empty, into CategoryItems
     * off the main thread. Back on the main thread it swaps them into listItems, requests or
     * splices ads, rebuilds the adapter and, outside search, attaches the more-apps rows.
     */
    @SuppressLint("StaticFieldLeak")
    public final class LoadCategoriesTask extends AsyncTask {
        /**
         * Holds "SEARCH" or "", taken from the first execute argument.
         */
        public String searchMode = "";
        /**
         * Filled on the worker thread and copied into listItems only in onPostExecute, so this
         * task never touches the shared list off the main thread.
         */
        public final ArrayList<Object> rows = new ArrayList<>();

        @Override
        public final Object doInBackground(Object[] params) {
            searchMode = ((String[]) params)[0];
            Boolean result = Boolean.FALSE;
            AppDatabase db = dbHelper;
            // searchQuery is read once, so text typed later does not change a query already
            // running.
            String query = searchQuery;
            Cursor cursor;
            if (query.equals("")) {
                cursor = ((SQLiteDatabase) db.database).rawQuery("SELECT * FROM main_category ORDER BY main_manual_id ASC", null);
            } else {
                // The query "tax" becomes the bound pattern %tax% for title, description and
                // header. Any % or _ typed by the user also act as LIKE wildcards.
                cursor = ((SQLiteDatabase) db.database).rawQuery("SELECT * FROM main_category where LOWER(main_title) LIKE ? OR LOWER(main_description) LIKE ? OR LOWER(main_header) LIKE ? ORDER BY main_manual_id ASC", new String[]{StringUtils.concat("%", query, "%"), StringUtils.concat("%", query, "%"), StringUtils.concat("%", query, "%")});
            }
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Column 1 is skipped; 0 is the id passed to openCategory, and 2 to 5 are
                    // title, description, header and extra.
                    String id = cursor.getString(0);
                    String title = cursor.getString(2);
                    String description = cursor.getString(3);
                    String header = cursor.getString(4);
                    String extra = cursor.getString(5);
                    CategoryItem item = new CategoryItem(id, title, description, header, extra);
                    rows.add(item);
                } while (cursor.moveToNext());
                // TRUE only when at least one row matched, which decides between building the
                // adapter and the no-data toast.
                result = Boolean.TRUE;
            }
            cursor.close();
            return result;
        }

        @Override
        public final void onPostExecute(Object result) {
            Boolean resultValue = (Boolean) result;
            super.onPostExecute(resultValue);
            boolean hasData = resultValue;
            MainActivity activity = MainActivity.this;
            // a full reload replaces what an earlier, overlapping load put in
            listItems.clear();
            listItems.addAll(rows);
            if (hasData) {
                // Search reuses the ads from the last full load, so no new request is made.
                // searchedFlag changes only when a network is configured.
                if (searchMode.equals("SEARCH")) {
                    if (adNetwork.equals("FB")) {
                        MainActivity.insertFbAds(activity);
                        searchedFlag = "1";
                    } else if (adNetwork.equals("ADMOB")) {
                        MainActivity.insertAdMobAds(activity);
                        searchedFlag = "1";
                    }
                } else if (isNetworkConnected()) {
                    if (adNetwork.equals("FB")) {
                        // One ad per six items, between 1 and 10 ads
                        int adCount = listItems.size() / 6;
                        // Worked counts: 40 rows give 6 ads, 3 rows give 0 raised to 1, and 70
                        // rows give 11 capped at 10.
                        if (adCount >= 10) {
                            adCount = 10;
                        } else if (adCount == 0) {
                            adCount = 1;
                        }
                        // Old Facebook ads are dropped before the new request. The listeners
                        // receive the activity and handle the results.
                        fbAds.clear();
                        // A single ad goes through NativeAd without media caching; several go
                        // through NativeAdsManager with the computed count.
                        if (adCount == 1) {
                            NativeAdBase base = new NativeAd(MainActivity.this, fbPlacementId);
                            FbNativeAdListener nativeListener = new FbNativeAdListener(activity);
                            base.loadAd(base.buildLoadAdConfig().withAdListener(nativeListener).withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE).build());
                        } else {
                            fbAdsManager = new NativeAdsManager(MainActivity.this, fbPlacementId, adCount);
                            fbAdsManager.setListener(new FbNativeAdsManagerListener(activity));
                            fbAdsManager.loadAds();
                        }
                    } else if (activity.adNetwork.equals("ADMOB")) {
                        loadAdMobAds(activity);
                    }
                }
                // A new adapter is built on every successful load, over the same listItems list.
                adapter = new AdListAdapter(activity, activity.application.getItemViewType(), listItems, activity, activity);
                recyclerView.setAdapter(adapter);
            } else {
                Toast.makeText(activity.application, "Sorry! No data found.", Toast.LENGTH_SHORT).show();
            }
            // The wait dialog opened in onPreExecute is closed on both outcomes.
            activity.hideWaitDialog();
            // More-apps rows are attached only on full loads; search mode leaves them cleared.
            if (!searchMode.equals("SEARCH")) {
                activity.recyclerView.stopScroll();
                ArrayList<AppInfo> list = moreAppItems;
                list.clear();
                // The column layout matches the one showExitDialog reads, from id in 0 to link
                // type in 7.
                Cursor cursor = activity.dbHelper.getMoreApps();
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        AppInfo info = new AppInfo();
                        info.setId(cursor.getString(0));
                        info.setServerId(cursor.getString(1));
                        info.setName(cursor.getString(2));
                        info.setIconUrl(cursor.getString(3));
                        info.setIcon(cursor.getString(4));
                        info.setPackageName(cursor.getString(5));
                        info.setDescription(cursor.getString(6));
                        info.setType(cursor.getString(7));
                        list.add(info);
                    } while (cursor.moveToNext());
                    AdListAdapter adListAdapter = activity.adapter;
                    ArrayList<AppInfo> items = adListAdapter.moreApps;
                    items.clear();
                    items.addAll(list);
                    adListAdapter.notifyDataSetChanged();
                }
                cursor.close();
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            MainActivity activity = MainActivity.this;
            activity.showWaitDialog();
            activity.recyclerView.removeAllViews();
        }
    }

    /**
     * Downloads the zip from params[0], resuming a leftover partial file, then checks and extracts
     * it into the databases directory, reopens AppDatabase and copies favorites back. params[1] is
     * the mode used for the toast. Returns TRUE only if every step finished.
     */
    @SuppressLint("StaticFieldLeak")
    public final class DownloadDatabaseTask extends AsyncTask {
        /**
         * Bytes on disk so far, counting a resumed prefix, used for the progress percentage.
         */
        public long downloadedBytes = 0L;
        public String downloadMode = "";

        @Override
        public final Object doInBackground(Object[] params) {
            String[] ss = (String[]) params;
            MainActivity activity = MainActivity.this;
            try {
                URL url = new URL(ss[0]);
                downloadMode = ss[1];
                // getDatabasePath places database.zip in the same directory that extraction later
                // writes to.
                activity.databaseFile = new File(activity.getDatabasePath(activity.databaseFileName).getAbsolutePath());
                URLConnection connection = url.openConnection();
                BufferedOutputStream output;
                long existingLength;
                // Resume a partial download by requesting only the missing bytes
                if (activity.databaseFile.exists()) {
                    // A network failure returns through the outer catch without deleting the zip,
                    // so the next attempt resumes here. Append mode keeps the bytes already on
                    // disk.
                    existingLength = activity.databaseFile.length();
                    connection.setRequestProperty("Range", "bytes=" + existingLength + "-");
                    output = new BufferedOutputStream(new FileOutputStream(activity.databaseFile, true));
                } else {
                    existingLength = 0;
                    output = new BufferedOutputStream(new FileOutputStream(activity.databaseFile));
                }
                connection.connect();
                int status = ((HttpURLConnection) connection).getResponseCode();
                if (existingLength > 0 && (status == HttpURLConnection.HTTP_OK || status == 416)) {
                    // The server ignored the range or the file is already whole: write it afresh
                    output.close();
                    output = new BufferedOutputStream(new FileOutputStream(activity.databaseFile));
                    existingLength = 0;
                    // 416 means the range was rejected, so a new connection without the Range
                    // header fetches the whole file. For 200 the current response already carries
                    // it.
                    if (status == 416) {
                        connection = url.openConnection();
                    }
                }
                BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
                byte[] buffer = new byte[8192];
                // Worked example: resuming with 3,000,000 bytes on disk and a Content-Length of
                // 7,000,000 gives a total of 10,000,000. After 2,000,000 more bytes the progress
                // is 50.
                int total = (int) (connection.getContentLength() + existingLength);
                downloadedBytes = existingLength;
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    downloadedBytes += read;
                    // The percentage is computed in long before the cast and sent as text, which
                    // onProgressUpdate parses.
                    publishProgress(new String[]{"" + (int) ((downloadedBytes * 100L) / total)});
                    output.write(buffer, 0, read);
                }
                input.close();
                output.flush();
                output.close();
                String absolutePath = activity.getDatabasePath(activity.databaseFileName).getAbsolutePath();
                // Extraction targets the directory holding database.db, with a trailing slash.
                String destination = activity.getDatabasePath("database.db").getParent() + "/";
                try {
                    // Entries are checked before anything is written. Any failure in checking or
                    // extracting deletes the zip, so the next attempt starts from zero.
                    if (!entriesStayInside(absolutePath, destination)) {
                        throw new IOException("Archive entry outside of " + destination);
                    }
                    ZipExtractor extractor = new ZipExtractor(absolutePath);
                    // Encrypted archives are unlocked by ZipExtractor before extractAll.
                    if (extractor.isEncrypted()) {
                        extractor.unlock();
                    }
                    extractor.extractAll(destination);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    activity.deleteDatabase(activity.databaseFileName);
                    return Boolean.FALSE;
                }
                // Context.deleteDatabase removes the file named database.zip from the databases
                // directory once it has been extracted.
                activity.deleteDatabase(activity.databaseFileName);
            } catch (Exception e1) {
                return Boolean.FALSE;
            }
            // The new database is opened on the worker thread before favorites are copied into it.
            activity.dbHelper = AppDatabase.getInstance(activity);
            activity.dbHelper.openDatabase();
            // Restore the favorites into the freshly downloaded database
            Cursor cursor = activity.favoriteDb.database.rawQuery("SELECT final_id FROM favorite", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Every final_id kept in the favorites database is flagged "1" again in the
                    // new data.
                    activity.dbHelper.updateFavorite("1", cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object result) {
            // Success restarts the activity, so the new instance's onCreate takes the
            // database-present branch.
            boolean success = (Boolean) result;
            MainActivity activity = MainActivity.this;
            if (success) {
                if (downloadMode.equals("DOWNLOAD")) {
                    Toast.makeText(activity, "Database Download Successful.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Database Update Successful.", Toast.LENGTH_SHORT).show();
                }
                // The flag is set before the restart so that the new instance sees the database as
                // present.
                activity.application.setDatabaseDownloaded(true);
                activity.downloadButton.setVisibility(View.GONE);
                activity.downloadDialog.dismiss();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            } else {
                // Failure keeps the flag false and shows the download button for a manual retry.
                activity.application.setDatabaseDownloaded(false);
                Toast.makeText(activity, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
                activity.downloadButton.setVisibility(View.VISIBLE);
                activity.downloadDialog.dismiss();
            }
            activity.downloadDialog.dismiss();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            MainActivity activity = MainActivity.this;
            // The flag is cleared and the list emptied before any bytes arrive, so the screen
            // reports no data while the download runs.
            activity.downloadDialog.show();
            activity.application.setDatabaseDownloaded(false);
            activity.recyclerView.removeAllViews();
            activity.listItems.clear();
        }

        /**
         * Shows the percentage published by doInBackground in the download dialog.
         */
        @Override
        public final void onProgressUpdate(Object[] values) {
            String[] ss = (String[]) values;
            MainActivity activity = MainActivity.this;
            activity.downloadDialog.setProgress(Integer.parseInt(ss[0]));
        }
    }
}
