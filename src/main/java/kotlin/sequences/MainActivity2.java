/*
 * Main screen that lists rows from a downloaded SQLite database, pages through them as the user
 * scrolls, mixes native ads into the list and keeps the database in step with a remote API. With
 * no database, downloadDatabase asks the API for a zip URL. DatabaseDownloadTask then fetches or
 * resumes the zip, extracts it, restores favorites and relaunches the activity, whose onCreate
 * opens the database and starts AppListLoadTask. Later pages come from AppPageLoadTask, fired by
 * the scroll listener from pageOffset, pageSize and insertedAdCount, so every full reload or
 * search must reset these together. Ads from the configured provider are spliced into every
 * seventh slot, and the exit dialog shows one ad or a promoted app before finishing.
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.BundleCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import da.law.dsa.R;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import garteto.ItemsObserver;
import garteto.InfoObserver;
import garteto.AppInfo;
import garteto.AppListAdapter;
import garteto.CustomTabsColorScheme;
import garteto.DownloadItem;
import garteto.AdBannerFragment;
import garteto.HtmlHelper;
import garteto.ReviewCompleteListener;
import garteto.ReviewRequestListener;
import garteto.StartAppClickListener;
import garteto.FavoriteDatabase;
import garteto.VersionObserver;
import garteto.ConnectivityChecker;
import garteto.AdmobNativeAdListener;
import garteto.ConfigObserver;
import garteto.ConfigResponse;
import garteto.SearchItem;
import garteto.FbNativeAdListener;
import garteto.ComponentProvider;
import garteto.FbNativeAdsManagerListener;
import garteto.VideoLifecycleListener;
import garteto.AppDatabase;
import garteto.ZipExtractor;
import garteto.ApiService;
import garteto.DownloadResponse;

/**
 * The activity is its own navigation, search-query and adapter listener; the onClick below serves
 * the three views registered with this in onCreate.
 */
public class MainActivity2 extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener,
        AppListAdapter.ItemClickListener, AppListAdapter.GroupClickListener {

    /**
     * Zip name written into the app's databases directory during a download; deleteDatabase
     * removes it after extraction, whether extraction succeeds or fails.
     */
    public final String databaseFileName = "database.zip";
    public LinearLayout ownNativeAdsLayout;
    public Button downloadButton;
    /**
     * Collects every pending API subscription started here so onDestroy can dispose them in one
     * call and no callback reaches a destroyed activity.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public ProgressBar progressBar;
    /**
     * Created once in onCreate; if it is RUNNING when the delete or update dialog is confirmed, it
     * is cancelled and the rebuild is skipped for that tap.
     */
    public MoreAppsSaveTask currentTask;

    public ApiService apiService;

    public FavoriteDatabase favoriteDb;

    /**
     * Launch count assumed when the counter preference has never been written.
     */
    public static final int defaultCode = 0;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Launch count including this one, read from and written back to the counter preference in
     * onCreate.
     */
    public int launchCounter;
    public SearchView searchView;
    /**
     * Base64 icon strings built by MoreAppsSaveTask, kept index-aligned with moreApps: icon i
     * belongs to app i.
     */
    public final ArrayList<String> moreAppIcons = new ArrayList<>();

    public FragmentTransaction fragmentTransaction;

    public final ArrayList<AppInfo> moreApps = new ArrayList<>();
    /**
     * Number of ads spliced into the list since the last full reload or search; the scroll
     * listener adds it to pageOffset + pageSize to find the index of the last loaded entry.
     */
    public int insertedAdCount = 0;
    public int adCounter = 0;

    /**
     * Read by onCreate only when already non-null; nothing in this class assigns it.
     */
    public ReviewInfo reviewInfo;
    public ReviewManager reviewManager;

    /**
     * Shows a dialog built from dialog_db_update; its Yes button gets a DbUpdateConfirmListener
     * holding the activity and the dialog, and its No button a DismissOnClickListener holding the
     * dialog.
     */
    public static void showDbUpdateDialog(final MainActivity2 activity) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.dialog_db_update, null, false);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setView(view);
        final AlertDialog dialog = alertBuilder.create();
        dialog.show();
        // Cancelable is switched off after show, so back presses and outside taps cannot close it
        // and the two buttons are left as the way out.
        dialog.setCancelable(false);

        Button dialogYesBtn = (Button) view.findViewById(R.id.BtnYes);
        dialogYesBtn.setOnClickListener(new DbUpdateConfirmListener(activity, dialog));

        Button dialogNoBtn = (Button) view.findViewById(R.id.BtnNo);
        dialogNoBtn.setOnClickListener(new DismissOnClickListener(dialog));
    }

    /**
     * Raw list of loaded AdMob native ads; each read casts the entry to the AdMob NativeAd type,
     * and loadAdmobAds clears the list before every new request.
     */
    public final ArrayList admobAds = new ArrayList();

    /**
     * Facebook native ads ready for insertion; populateFacebookAd and the exit dialog only ever
     * use element 0.
     */
    public final ArrayList<NativeAd> fbAds = new ArrayList<NativeAd>();

    /**
     * Placement id read from the database in onCreate, used for both the single-ad and the manager
     * load paths.
     */
    public String fbPlacementId;

    /**
     * AdMob native unit id read from the database in onCreate and handed to the AdLoader.
     */
    public String admobUnitId;

    public AdLoader admobLoader;


    /**
     * Clears admobAds and starts one AdMob native request with a fresh AdLoader whose ads go to
     * AdmobNativeAdListener. The loader is kept on the activity because AppPageLoadTask treats the
     * ads as ready once admobLoader reports it is no longer loading.
     */
    public static void loadAdmobAds(final MainActivity2 activity) {
        activity.admobAds.clear();
        activity.admobLoader = new AdLoader.Builder(activity, activity.admobUnitId)
                .forNativeAd(new AdmobNativeAdListener(activity)).build();

        activity.admobLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Splices loaded AdMob ads into appList and refreshes the adapter; with no ad loaded, nothing
     * changes. Scrolling is stopped first so a running fling does not keep working on positions
     * that are about to shift.
     */
    public static void addAdmobAds(final MainActivity2 activity) {
        activity.recyclerView.stopScroll();

        if (activity.admobAds.size() > 0) {
            // A list of fewer than six rows gets one ad at the end: five rows at 0 to 4 are
            // followed by the ad at index 5.
            if (activity.appList.size() < 6) {
                activity.appList.add(activity.appList.size(), activity.admobAds.get(0));
                activity.insertedAdCount++;
            } else {
                // Insert an ad after every six items, cycling through the loaded ads.
                int j = 0;
                // With 20 rows the loop inserts at 6 (size 21), 13 (size 22) and 20 (size 23),
                // then stops at 27, so each ad follows six rows. With two loaded ads j runs 0, 1,
                // 0. The bound is re-read on each pass, so the list's own growth is counted.
                for (int i = 6; i < activity.appList.size(); i = i + 7) {
                    activity.appList.add(i, activity.admobAds.get(j));
                    j++;
                    if (j == activity.admobAds.size()) {
                        j = 0;
                    }
                    activity.insertedAdCount++;
                }
            }
            // A whole-set refresh, because insertions happened at several positions at once.
            activity.adapter.notifyDataSetChanged();
        }
    }

    public File databaseFile;

    /**
     * Deletes a file or a directory tree depth-first and returns true only if every entry and the
     * directory itself were removed. It stops at the first child that fails, leaving the rest in
     * place. It returns false for null or for a path that is neither a file nor a directory, such
     * as one that does not exist.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] fileNames = dir.list();
            for (int i = 0; i < fileNames.length; i++) {
                boolean result = deleteRecursively(new File(dir, fileNames[i]));

                if (!result) {
                    return false;
                }
            }
            // The directory itself is removed last, because File.delete fails on a directory that
            // still has entries.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Asks for confirmation, then drops and re-downloads the database. Offline, YES only warns and
     * opens the no-internet dialog. Online with a database, YES either cancels a running
     * currentTask and asks for a retry, or tears down the list and database and calls
     * downloadDatabase in DOWNLOAD mode. The dialog is dismissed in every case.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showDeleteDatabaseDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Delete Database");
        builder.setIcon(getResources().getDrawable(R.drawable.ic_launcher));

        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isNetworkConnected()) {
                    if (application.isDatabaseDownloaded()) {
                        if (currentTask != null && (currentTask.getStatus() == AsyncTask.Status.RUNNING)) {
                            currentTask.cancel(true);
                            Toast.makeText(application, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                        } else {
                            // Order matters: list views and the helper's connection are released
                            // before deleteDatabase removes the file. The downloaded flag is
                            // cleared so this screen's menu actions treat the data as missing
                            // until the new download succeeds.
                            recyclerView.removeAllViews();
                            dbHelper.closeDatabase();

                            deleteDatabase(DATABASE_NAME);
                            Toast.makeText(application, "Database deleted", Toast.LENGTH_SHORT).show();
                            application.setDatabaseDownloaded(false);
                            appList.clear();
                            pageItems.clear();
                            // DOWNLOAD mode makes DatabaseDownloadTask's success toast read as a
                            // download rather than an update.
                            downloadDatabase("DOWNLOAD");


                        }
                    }

                } else {
                    Toast.makeText(application, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
                    showNoInternetDialog();
                }
                dialog.dismiss();
            }
        };
        builder.setPositiveButton("YES", confirmListener);

        DeleteCancelListener cancelListener = new DeleteCancelListener();
        builder.setNegativeButton("CANCEL", cancelListener);


        String message = getString(R.string.database_delete_msg);
        // On API 24 and later the HTML goes through HtmlHelper, before that through the older
        // single-argument Html.fromHtml; both render the same string resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(HtmlHelper.fromHtml(message));
        } else {
            String htmlContent = getString(R.string.database_delete_msg);
            builder.setMessage(Html.fromHtml(htmlContent));
        }


        androidx.appcompat.app.AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * pageOffset is the row offset passed to queryFinalData and pageSize the rows per query. Both
     * count database rows only, never inserted ads, and every full reload resets pageOffset to 0.
     */
    public int pageOffset = 0, pageSize = 50;
    /**
     * Rows of the page most recently loaded by AppPageLoadTask, plus the ads spliced into them,
     * before they are appended to the adapter.
     */
    public final ArrayList<Object> pageItems = new ArrayList<>();
    /**
     * Everything the adapter shows after a full load: database rows as SearchItem objects with ad
     * objects mixed in.
     */
    public final ArrayList<Object> appList = new ArrayList<>();
    /**
     * Lower-cased search text passed to queryFinalData and to ContentDisplayActivity; an empty
     * string means no filter.
     */
    public String filterQuery = "";

    /**
     * Facebook counterpart of addAdmobAds, with the same every-seventh-slot pattern over fbAds.
     * The short-list branch here covers up to six rows, so a six-row list gets its ad appended at
     * index 6.
     */
    public static void addFacebookAds(final MainActivity2 activity) {
        activity.recyclerView.stopScroll();
        if (activity.fbAds.size() > 0) {
            if (activity.appList.size() <= 6) {
                activity.appList.add(activity.appList.size(), activity.fbAds.get(0));
                activity.insertedAdCount++;
            } else {
                // Insert an ad after every six items, cycling through the loaded ads.
                int j = 0;
                for (int i = 6; i < activity.appList.size(); i = i + 7) {
                    activity.appList.add(i, activity.fbAds.get(j));
                    j++;
                    if (j == activity.fbAds.size()) {
                        j = 0;
                    }
                    activity.insertedAdCount++;
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches database info on the io scheduler and handles the answer on the main thread. A
     * success whose status is "true" takes the URL of the first data item and runs
     * DatabaseDownloadTask with that URL and mode; any other status leaves the screen unchanged.
     * An error shows the download button again for a retry. The callback joins subscriptions so
     * onDestroy disposes it.
     */
    public final void downloadDatabase(final String mode) {
        Single source = apiService.getDatabaseInfo(appRequest).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Single single = source.observeOn(scheduler);
        DisposableSingleObserver callback = new DisposableSingleObserver() {
            @Override
            public void onError(Throwable e) {
                downloadButton.setVisibility(View.VISIBLE);
                Toast.makeText(application, "Something Went Wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object result) {
                DownloadResponse response = (DownloadResponse) result;
                if (response.getStatus().equals("true")) {
                    DownloadItem item = (DownloadItem) response.getData().get(0);
                    // The thread-pool executor lets the download run beside other AsyncTasks
                    // instead of queueing behind them on the default serial executor.
                    new DatabaseDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{item.getUrl(), mode});
                }
            }
        };
        single.subscribe(callback);
        subscriptions.add(callback);
    }

    /**
     * Size in bytes of each read during the database download; progress is published once per
     * chunk.
     */
    public static final int BUFFER_SIZE = 8192;

    public NativeAdsManager fbAdsManager;

    /**
     * Ad source chosen in onCreate: FB if the database enables it, otherwise ADMOB if that is
     * enabled. When it stays empty, all ad loading and insertion is skipped.
     */
    public String adProviderName = "";

    /**
     * Full reload of the list. The background step reads one page of rows; the main-thread step
     * replaces appList, handles ads according to the mode and installs a new adapter. Its single
     * String parameter is the mode: SEARCH inserts ads that are already loaded, and any other
     * value starts new ad loads when online. The annotation silences the lint warning that this
     * inner task holds the activity.
     */
    @SuppressLint("StaticFieldLeak")
    public final class AppListLoadTask extends AsyncTask {
        public String mode = "";
        public final ArrayList<Object> rows = new ArrayList<>();

        @Override
        public final Object doInBackground(Object... params) {
            this.mode = ((String[]) params)[0];
            boolean dataExist = false;
            // Reads pageSize rows from pageOffset under filterQuery; callers reset pageOffset to 0
            // first, so a full load always shows the first page. Each row becomes a SearchItem
            // built from columns 0 to 13 in order.
            Cursor cursor = dbHelper.queryFinalData(pageOffset, pageSize, filterQuery);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    SearchItem item = new SearchItem(cursor.getString(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5),
                            cursor.getString(6), cursor.getString(7),
                            cursor.getString(8), cursor.getString(9),
                            cursor.getString(10), cursor.getString(11),
                            cursor.getString(12), cursor.getString(13));
                    rows.add(item);
                } while (cursor.moveToNext());
                dataExist = true;
            }
            cursor.close();
            // True only if at least one row came back; onPostExecute uses it to choose between
            // building the adapter and showing the no-data toast.
            return dataExist;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // a full reload replaces what an earlier, overlapping load put in
            appList.clear();
            appList.addAll(rows);
            if (((Boolean) result)) {
                // A search reuses the ads already in fbAds or admobAds instead of requesting new
                // ones. It then sets searchedFlag to "1", which makes the exit dialog hide the
                // promoted-app panel.
                if (mode.equals("SEARCH")) {
                    if (adProviderName.equals("FB")) {
                        addFacebookAds(MainActivity2.this);
                        searchedFlag = "1";
                    } else if (adProviderName.equals("ADMOB")) {
                        addAdmobAds(MainActivity2.this);
                        searchedFlag = "1";
                    }
                } else {
                    if (isNetworkConnected()) {
                        if (adProviderName.equals("FB")) {
                            final int numberOfItems;
                            // One ad per six rows, clamped to between 1 and 10: 50 rows give 8, 70
                            // rows give 11 clamped to 10, and 5 rows give 0 raised to 1.
                            final int adLimit = appList.size() / 6;
                            if (adLimit >= 10) {
                                numberOfItems = 10;
                            } else if (adLimit == 0) {
                                numberOfItems = 1;
                            } else {
                                numberOfItems = adLimit;
                            }
                            // Ads from an earlier batch are dropped before a new batch is
                            // requested.
                            fbAds.clear();


                            // A single ad is loaded directly, with media caching off. More than
                            // one goes through NativeAdsManager, whose isLoaded state
                            // AppPageLoadTask checks before inserting ads into later pages.
                            if (numberOfItems == 1) {
                                // Single Facebook ad
                                NativeAd nativeAd = new NativeAd(MainActivity2.this, fbPlacementId);
                                FbNativeAdListener fbNativeAdListener = new FbNativeAdListener(MainActivity2.this);
                                nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(fbNativeAdListener)
                                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE).build());
                            } else {
                                // Facebook native ads manager.
                                fbAdsManager = new NativeAdsManager(MainActivity2.this, fbPlacementId, numberOfItems);


                                FbNativeAdsManagerListener nativeAdsManagerListener = new FbNativeAdsManagerListener(MainActivity2.this);
                                fbAdsManager.setListener(nativeAdsManagerListener);

                                fbAdsManager.loadAds();
                            }
                        } else if (adProviderName.equals("ADMOB")) {
                            loadAdmobAds(MainActivity2.this);
                        }

                    }
                }
                // Every full load builds a new adapter with the current LIST or GRID type and this
                // activity as both click listeners; AppPageLoadTask later appends to this
                // adapter's items.
                adapter = new AppListAdapter(MainActivity2.this, application.getItemViewType(), appList,
                        MainActivity2.this, MainActivity2.this);
                recyclerView.setAdapter(adapter);
            } else {
                Toast.makeText(application, "Sorry! No data found.", Toast.LENGTH_SHORT).show();
            }

            // The wait dialog opened in onPreExecute is closed on both outcomes.
            hideWaitDialog();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the query starts, so the wait dialog covers the whole
            // load.
            showWaitDialog();
            recyclerView.removeAllViews();

            // Both branches set 50, so searches and full loads page by the same size.
            if (filterQuery.equals("")) {
                pageSize = 50;
            } else {
                pageSize = 50;
            }
        }
    }


    /**
     * Caches the promoted-app list in the local database. It converts each icon URL in moreApps to
     * a Base64 string, wipes the more_apps table if it has rows, then inserts every app with its
     * icon. moreApps must be filled before it runs, and it is read from the background thread.
     */
    @SuppressLint("StaticFieldLeak")
    public final class MoreAppsSaveTask extends AsyncTask {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // Icons are rebuilt from scratch on each run, which keeps moreAppIcons the same length
            // and order as moreApps.
            moreAppIcons.clear();
            for (int m = 0; m < moreApps.size(); m++) {
                String icon = encodeIconUrlToBase64(moreApps.get(m).getIconUrl());
                moreAppIcons.add(icon);
            }
            AppDatabase database = dbHelper;
            Cursor stored = database.getMoreApps();
            // A delete with a null where clause removes every row of more_apps, so afterwards the
            // table holds only the current list.
            if (stored.getCount() > 0) {
                ((SQLiteDatabase) database.database).delete("more_apps", null, null);
            }
            stored.close();
            // Loops over moreAppIcons' size and reads moreApps at the same index to pair each app
            // with its icon.
            for (int i = 0; i < moreAppIcons.size(); i++) {
                AppInfo appInfo = moreApps.get(i);
                appInfo.setIconBase64(moreAppIcons.get(i));
                dbHelper.insertMoreApp(appInfo);
            }

            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
        }
    }


    /**
     * Fills the Facebook ad area of a dialog view from the first entry of fbAds; with fbAds empty
     * it does nothing. Once fbAds has entries, the placeholder message is hidden even if the ad is
     * still loading, but the ad layout is inflated and bound only once isAdLoaded is true.
     * showExitDialog calls it for the FB provider and as the fallback when no AdMob ad is loaded.
     */
    public final void populateFacebookAd(View nativeAdLayout) {
        LinearLayout adChoicesContainer;
        AdOptionsView adOptionsView;
        NativeAdLayout nativeAdContainer;
        LinearLayout adLayout;
        com.facebook.ads.MediaView nativeAdIcon;
        TextView nativeAdTitle;
        com.facebook.ads.MediaView nativeAdMedia;
        TextView nativeAdSocialContext;
        TextView nativeAdBody;
        TextView sponsoredLabel;
        Button nativeAdCallToAction;

        if (fbAds.size() > 0) {
            nativeAdLayout.findViewById(R.id.msg).setVisibility(View.GONE);
            if (fbAds.get(0).isAdLoaded()) {
                // Unregistering first lets the same ad object be bound to this new dialog's views
                // after an earlier dialog used it.
                fbAds.get(0).unregisterView();
                nativeAdContainer = nativeAdLayout.findViewById(R.id.native_ad_container);
                nativeAdContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(this);

                // Inflated against the container so it gets the right layout params, then attached
                // by hand on the next line.
                adLayout = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_for_dialog, nativeAdContainer, false);
                nativeAdContainer.addView(adLayout);

                adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
                adOptionsView = new AdOptionsView(this, fbAds.get(0), nativeAdContainer);

                // Clearing the container first leaves it holding only this AdChoices view, at
                // index 0.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);

                nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
                nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
                nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
                nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
                sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
                nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(fbAds.get(0).getAdvertiserName());
                nativeAdBody.setText(fbAds.get(0).getAdBodyText());
                nativeAdSocialContext.setText(fbAds.get(0).getAdSocialContext());
                // The call-to-action button is INVISIBLE rather than GONE when the ad has none, so
                // it keeps its space in the layout.
                nativeAdCallToAction.setVisibility(fbAds.get(0).hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(fbAds.get(0).getAdCallToAction());
                sponsoredLabel.setText(fbAds.get(0).getSponsoredTranslation());

                // Only these five views respond to clicks; the title and the sponsored label are
                // left out.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdBody);

                // Binds the ad to the layout so the SDK tracks impressions and clicks on the
                // listed views; the media and icon views get their own arguments.
                fbAds.get(0).registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, clickableViews);
            }
        }
    }


    public StartAppNativeAd startAppNativeAd;
    /**
     * Filled by the StartApp load callback and null until an ad arrives; showExitDialog reads it
     * inside a try block that hides the template on any exception.
     */
    public ArrayList<NativeAdDetails> startAppAds;

    /**
     * Requests one StartApp native ad with automatic bitmap download, but only when the database
     * enables StartApp. A received ad is stored in startAppAds for the exit dialog. A failure
     * calls this method again, starting a fresh request each time. Exceptions during setup are
     * swallowed.
     */
    public final void loadStartAppAds() {
        try {

            if (dbHelper.isStartappEnabled()) {
                startAppNativeAd = new StartAppNativeAd(MainActivity2.this);
                NativeAdPreferences nativeAdPrefs = new NativeAdPreferences().setAdsNumber(1)
                        .setAutoBitmapDownload(true).setPrimaryImageSize(4).setSecondaryImageSize(1);

                AdEventListener nativeAdListener = new AdEventListener() {


                    @Override
                    public void onReceiveAd(Ad ad) {
                        startAppAds = startAppNativeAd.getNativeAds();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        loadStartAppAds();
                    }
                };

                startAppNativeAd.loadAd(nativeAdPrefs, nativeAdListener);

            }

        } catch (Exception e) {

        }
    }

    /**
     * String flag that is "0" until a search with the FB or ADMOB provider has run, then "1";
     * nothing here sets it back.
     */
    public String searchedFlag = "0";
    /**
     * The StartApp ad shown in the most recent exit dialog.
     */
    public NativeAdDetails selectedAd = null;

    /**
     * Builds the exit dialog from dialog_exit, which cannot be cancelled. With a database present
     * it fills an ad slot from the active provider. It then shows either a promoted app from the
     * more_apps table, when the developer status is not "0", or a StartApp template. Yes finishes
     * and clears the cache, Rate opens the store page, and No just dismisses.
     */
    public final void showExitDialog() {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.dialog_exit, null, false);

        ownNativeAdsLayout = (LinearLayout) view.findViewById(R.id.OwnNativeAds);
        final TextView exitConfirm = view.findViewById(R.id.ExitConfirm);
        // Without a downloaded database the dialog shows only its default layout and buttons,
        // since every ad and promoted-app lookup needs dbHelper.
        if (application.isDatabaseDownloaded()) {
            if (adProviderName.equals("FB")) {
                populateFacebookAd(view);
            } else if (adProviderName.equals("ADMOB")) {
                if (admobAds.size() > 0) {
                    view.findViewById(R.id.msg).setVisibility(View.GONE);
                    FrameLayout frameLayout = view.findViewById(R.id.fl_adplaceholder);
                    frameLayout.setVisibility(View.VISIBLE);

                    // Each asset view is registered on the NativeAdView and then filled from
                    // admobAds element 0; any optional asset the ad lacks is hidden rather than
                    // left empty.
                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_for_dialog, null);

                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);

                    // Set the media view.
                    adView.setMediaView((com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media));

                    // Set other ad assets.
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

                    // A missing body, star rating or advertiser becomes INVISIBLE and keeps its
                    // space; a missing call to action, icon, price or store becomes GONE.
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
                        ((ImageView) adView.getIconView()).setImageDrawable(
                                ((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getIcon().getDrawable());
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
                        ((RatingBar) adView.getStarRatingView())
                                .setRating(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }

                    // setNativeAd comes after every asset is filled, tying the ad to the fully
                    // populated view.
                    adView.setNativeAd(((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)));

                    VideoController vc = ((com.google.android.gms.ads.nativead.NativeAd) admobAds.get(0)).getMediaContent().getVideoController();

                    // Video lifecycle callbacks are attached only when the media content really
                    // holds video.
                    if (vc.hasVideoContent()) {
                        vc.setVideoLifecycleCallbacks(new VideoLifecycleListener());
                    }


                } else {
                    // With no AdMob ad loaded, the Facebook path is tried instead; it does nothing
                    // if fbAds is empty too.
                    populateFacebookAd(view);
                }
            }


            // A developer status other than "0" selects the promoted-app panel, fed from the
            // locally cached more_apps table; "0" selects the StartApp template instead.
            if (!dbHelper.getDeveloperStatus().equals("0")) {
                Cursor cursor = dbHelper.getMoreApps();
                int appCount = cursor.getCount();
                if (appCount > 0) {

                    // Positions of apps that are already installed
                    ArrayList<Integer> appPositionList = new ArrayList<>();
                    // Collects the row positions whose package name in column 5 is installed on
                    // the device; the list goes to pickRandomIndex below.
                    cursor.moveToFirst();
                    for (int i = 0; i < appCount; i++) {
                        if (isAppInstalled(cursor.getString(5))) {
                            appPositionList.add(i);
                        }
                        cursor.moveToNext();
                    }
                    // If every listed app is installed, nothing is filled and the panel keeps its
                    // default visibility. Otherwise the cursor moves to the index pickRandomIndex
                    // returns for the installed positions and the last row index, and that row
                    // fills the panel.
                    if (appPositionList.size() != appCount) {
                        cursor.moveToPosition(pickRandomIndex(appPositionList, appCount - 1));
                        // After a search (searchedFlag "1") the panel is still filled but stays
                        // hidden, and the plain confirmation text shows instead.
                        if (searchedFlag.equals("0")) {
                            ownNativeAdsLayout.setVisibility(View.VISIBLE);
                            exitConfirm.setVisibility(View.GONE);
                        } else {
                            ownNativeAdsLayout.setVisibility(View.GONE);
                            exitConfirm.setVisibility(View.VISIBLE);
                        }

                        ImageView ivAdsImage = view.findViewById(R.id.NewApps_Image);

                        // Column 4 holds the icon as the Base64 string written by
                        // MoreAppsSaveTask; it is decoded to bytes and then to a Bitmap. Column 2
                        // gives the name and column 6 the description.
                        byte[] b = Base64.decode(cursor.getString(4), Base64.DEFAULT);
                        Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
                        ivAdsImage.setImageBitmap(bmp);
                        ((TextView) view.findViewById(R.id.Ads_AppName)).setText(cursor.getString(2));
                        ((TextView) view.findViewById(R.id.Ads_App_Des)).setText(cursor.getString(6));
                        ownNativeAdsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (cursor.getString(7).equals("1")) {

                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + dbHelper.getDeveloperName())));
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/search?q=" + dbHelper.getDeveloperName())));
                                    }
                                } else if (cursor.getString(7).equals("2")) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + cursor.getString(5))));
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + cursor.getString(5))));
                                    }
                                } else if (cursor.getString(7).equals("3")) {
                                    // The custom tab gets the app's dark green toolbar colour, a
                                    // visible title and URL-bar hiding.
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                    builder.setToolbarColor(ContextCompat.getColor(getApplication(), R.color.colorPrimaryDarkGreen));
                                    builder.setShowTitle(true);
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
                                        colorBundle.putInt(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, toolbarColor.intValue());
                                    }
                                    intent.putExtras(colorBundle);
                                    intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                                    Uri uri = Uri.parse(cursor.getString(5));
                                    intent.setData(uri);
                                    builder.enableUrlBarHiding();
                                    CustomTabsIntent customTabsIntent = builder.build();
                                    // A custom tab is launched only when that browser package is
                                    // installed; otherwise the URL opens with a plain VIEW intent.
                                    if (isAppInstalled("com.android.chrome")) {
                                        customTabsIntent.intent.setPackage("com.android.chrome");
                                        customTabsIntent.launchUrl(MainActivity2.this, Uri.parse(cursor.getString(5)));
                                    } else {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(cursor.getString(5))));
                                    }

                                } else if (cursor.getString(7).equals("4")) {
                                    // Any exception, not only a missing handler, ends in the
                                    // app-not-found toast.
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("fb://" + cursor.getString(5))));
                                    } catch (Exception e) {
                                        Toast.makeText(getApplication(), "Facebook App not Found.", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (cursor.getString(7).equals("5")) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + cursor.getString(5))));
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + cursor.getString(5))));
                                    }
                                }
                            }
                        });
                    }
                }
            } else {
                // All StartApp binding is wrapped so that any failure still leaves a usable dialog
                // without the template.
                try {
                    if (dbHelper.isStartappEnabled()) {
                        View templateView = view.findViewById(R.id.startapp_native_template);

                        ImageView ivImage = view.findViewById(R.id.startapp_native_image);
                        ImageView ivSecondaryImage = view.findViewById(R.id.startapp_native_secondary_image);
                        TextView tvTitle = view.findViewById(R.id.startapp_native_title);
                        TextView tvDescription = view.findViewById(R.id.startapp_native_description);
                        Button actionButton = view.findViewById(R.id.startapp_native_button);
                        actionButton.setOnClickListener(new StartAppClickListener(templateView));
                        try {
                            // startAppAds may still be null when no ad has arrived, and the inner
                            // catch then hides the template. Otherwise the first ad fills the
                            // template, its button reads Install for apps and Open for anything
                            // else, and the confirmation text is hidden.
                            if (startAppAds.size() > 0) {
                                selectedAd = startAppAds.get(0);
                                if (selectedAd != null) {
                                    ivImage.setImageBitmap(selectedAd.getImageBitmap());
                                    ivSecondaryImage.setImageBitmap(selectedAd.getSecondaryImageBitmap());
                                    tvTitle.setText(selectedAd.getTitle());
                                    tvDescription.setText(selectedAd.getDescription());
                                    actionButton.setText(selectedAd.isApp() ? "Install" : "Open");
                                    // Registering the template view hands click and impression
                                    // tracking for this ad to the StartApp SDK.
                                    selectedAd.registerViewForInteraction(templateView);
                                }
                                templateView.setVisibility(View.VISIBLE);
                                exitConfirm.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            templateView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {

                }

            }
        }
        // The dialog is created only after all content is bound, so it opens fully populated.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setView(view);
        final AlertDialog dialog = alertBuilder.create();
        dialog.show();
        dialog.setCancelable(false);

        Button exitYesBtn = (Button) view.findViewById(R.id.BtnYes);
        // Dismisses before finishing so the dialog's window does not outlive the activity, then
        // deletes the whole cache directory; failures there are ignored.
        exitYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                try {
                    deleteRecursively(getApplicationContext().getCacheDir());
                } catch (Exception e) {

                }
            }
        });


        Button rateBtn = (Button) view.findViewById(R.id.BtnRate);
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + myPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + myPackageName)));
                }
                dialog.dismiss();
            }
        });

        Button exitNoBtn = (Button) view.findViewById(R.id.BtnNo);
        // No only closes the dialog; the activity stays open.
        exitNoBtn.setOnClickListener(new ExitDialogDismissListener(dialog));
    }

    /**
     * Helper for the downloaded database; set in onCreate when a database exists and replaced by
     * DatabaseDownloadTask after a successful download.
     */
    public AppDatabase dbHelper;
    public DrawerLayout drawerLayout;
    public RecyclerView recyclerView;
    public AppListAdapter adapter;

    /**
     * Closes the drawer first, then dispatches on the item id. Settings, favorites, about and more
     * apps need a downloaded database and otherwise show the DatabaseDownload toast; delete,
     * update, privacy, store, share and exit do not. Every id returns true, including unknown
     * ones.
     */
    @Override
    public final boolean onNavigationItemSelected(final MenuItem menuItem) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (menuItem.getItemId()) {
            case R.id.setting_menu:
                if (application.isDatabaseDownloaded()) {
                    startActivity(new Intent(MainActivity2.this, SettingActivity.class));
                } else {
                    Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.delete_app_database:
                // No check is needed here, because the dialog's YES handler checks connectivity
                // and the downloaded flag itself.
                showDeleteDatabaseDialog();
                break;
            case R.id.favorite:
                if (application.isDatabaseDownloaded()) {
                    startActivity(new Intent(MainActivity2.this, FavoriteActivity.class));
                } else {
                    Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://policy.example/privacy_policy.html")));
                break;
            case R.id.update_apps:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                break;
            case R.id.share_apps:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "App Name : " + getString(R.string.app_name)
                                + "\nApp Download Link :\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;

            // Update is gated on connectivity before the dialog appears, and its YES handler
            // checks again.
            case R.id.update_app_database:
                if (isNetworkConnected()) {
                    showUpdateDatabaseDialog();
                } else {
                    showNoInternetDialog();
                }
                break;
            case R.id.about_apps:
                if (application.isDatabaseDownloaded()) {
                    startActivity(new Intent(MainActivity2.this, AboutAppsActivity.class));
                } else {
                    Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.exit_apps:
                showExitDialog();
                break;

            case R.id.more_application:
                if (application.isDatabaseDownloaded()) {
                    // Same branch as the moreApps toolbar icon: a developer status other than "0"
                    // searches the store by developer name, while "0" opens
                    // MoreApplicationActivity.
                    if (!dbHelper.getDeveloperStatus().equals("0")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + dbHelper.getDeveloperName())));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/search?q=" + dbHelper.getDeveloperName())));
                        }
                    } else {
                        startActivity(new Intent(MainActivity2.this, MoreApplicationActivity.class));
                    }
                } else {
                    Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * File name of the extracted database in the databases directory. DatabaseDownloadTask checks
     * that it exists after extraction, and the delete and update dialogs remove it.
     */
    static final String DATABASE_NAME = "database.db";

    /**
     * Shows the no-internet dialog, which cannot be cancelled. The app name is bold and underlined
     * and the noInternetMsg string is rendered as HTML. Open_Internet opens system Settings
     * without closing the dialog, and Close_App only dismisses it through NoInternetCloseListener.
     */
    public final void showNoInternetDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.dialog_no_internet_, null, false);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setView(view);
        final AlertDialog dialog = alertBuilder.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView dbAppName = (TextView) view.findViewById(R.id.Database_AppName);
        dbAppName.setText(Html.fromHtml("<b><u>" + getString(R.string.app_name) + "</b></u>"));

        TextView startingNotice = (TextView) view.findViewById(R.id.Starting_Notice);
        startingNotice.setText(Html.fromHtml(getResources().getString(R.string.noInternetMsg)));

        Button openInternet = (Button) view.findViewById(R.id.Open_Internet);
        openInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

        Button closeApp = (Button) view.findViewById(R.id.Close_App);
        closeApp.setOnClickListener(new NoInternetCloseListener(dialog));
    }


    /**
     * Same confirm, teardown and re-download flow as showDeleteDatabaseDialog, but in UPDATE mode,
     * with no deleted toast, a plain-text message and the platform getDrawable for the icon.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showUpdateDatabaseDialog() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Update Database");

        builder.setIcon(getDrawable(R.drawable.ic_launcher));

        DialogInterface.OnClickListener updateListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isNetworkConnected()) {
                    if (application.isDatabaseDownloaded()) {
                        if (currentTask != null && (currentTask.getStatus() == AsyncTask.Status.RUNNING)) {
                            currentTask.cancel(true);
                            Toast.makeText(application, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                        } else {
                            recyclerView.removeAllViews();
                            // The helper closes its connection before the file is deleted;
                            // DatabaseDownloadTask later opens a new one through
                            // AppDatabase.getInstance.
                            dbHelper.closeDatabase();
                            deleteDatabase(DATABASE_NAME);
                            application.setDatabaseDownloaded(false);
                            appList.clear();
                            pageItems.clear();
                            downloadDatabase("UPDATE");
                        }
                    }

                } else {
                    Toast.makeText(application, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
                    showNoInternetDialog();
                }
                dialog.dismiss();
            }
        };
        builder.setPositiveButton("YES", updateListener);

        UpdateCancelListener cancelListener = new UpdateCancelListener();
        builder.setNegativeButton("CANCEL", cancelListener);

        String message = getString(R.string.update_database_msg);
        builder.setMessage(message);


        androidx.appcompat.app.AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Searches the downloaded database. It resets pageOffset and insertedAdCount so the scroll
     * trigger lines up again, stores the query lower-cased, empties the list and runs
     * AppListLoadTask in SEARCH mode. Without a database it consumes the submit and does nothing.
     * Returning true keeps SearchView from running its default search action.
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        if (!application.isDatabaseDownloaded()) return true;
        pageOffset = 0;
        insertedAdCount = 0;
        filterQuery = query.toLowerCase();
        recyclerView.removeAllViews();
        appList.clear();
        // The null check covers a search submitted before the first full load has built an
        // adapter.
        if (adapter != null) adapter.notifyDataSetChanged();
        pageItems.clear();
        new AppListLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"SEARCH"});
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Text changes are ignored; filtering happens only on submit.
        return true;
    }

    /**
     * Back closes the drawer if it is open and otherwise shows the exit dialog. The superclass is
     * never called, so back alone never finishes the activity. The drawer is looked up again here
     * instead of trusting the field.
     */
    @Override
    public final void onBackPressed() {
        drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {

            showExitDialog();
        }

    }

    /**
     * Handles the three views registered in onCreate. changeView flips the stored view type
     * between LIST and GRID and restarts the activity with a slide transition, because the layout
     * manager is chosen only in onCreate. moreApps mirrors the drawer's more-apps item. The
     * download button starts a DOWNLOAD when online and shows the no-internet dialog otherwise.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.changeView) {
            if (application.isDatabaseDownloaded()) {
                if (application.getItemViewType().equals("LIST")) {
                    application.setItemViewType("GRID");
                } else {
                    application.setItemViewType("LIST");
                }
                startActivity(new Intent(MainActivity2.this, MainActivity2.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.moreApps) {
            if (application.isDatabaseDownloaded()) {
                if (!dbHelper.getDeveloperStatus().equals("0")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + dbHelper.getDeveloperName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/search?q=" + dbHelper.getDeveloperName())));
                    }
                } else {
                    startActivity(new Intent(MainActivity2.this, MoreApplicationActivity.class));
                }
            } else {
                Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.downloadDatabaseBtn) {
            if (isNetworkConnected()) {
                downloadDatabase("DOWNLOAD");
            } else {
                showNoInternetDialog();
            }
        }
    }

    /**
     * Opens ContentDisplayActivity for the chosen row with its ids, title, list position and the
     * current filter, marking the caller as SEARCH_ALL.
     */
    public final void openSearchItem(SearchItem item, int currentPosition) {
        Intent intent = new Intent(this, ContentDisplayActivity.class);
        intent.putExtra("MAIN_ID", item.mainId);
        intent.putExtra("MAIN_TITLE", item.title);
        intent.putExtra("SUB_ID", item.subId);
        intent.putExtra("FINAL_ID", item.id);
        intent.putExtra("CURRENT_POSITION", currentPosition);
        intent.putExtra("FILTER_DATA", filterQuery);
        intent.putExtra("ACTIVITY", "SEARCH_ALL");
        startActivity(intent);
    }


    /**
     * Loads the next page for endless scrolling. The scroll listener advances pageOffset and
     * clears pageItems first; the background step appends the rows to pageItems, and the
     * main-thread step splices ads into that page and appends it to the existing adapter. Unlike
     * AppListLoadTask it never replaces the adapter and always returns true, even for an empty
     * page.
     */
    @SuppressLint("StaticFieldLeak")
    public final class AppPageLoadTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] params) {
            // Uses the pageOffset the scroll listener has already advanced.
            Cursor cursor = dbHelper.queryFinalData(
                    pageOffset,
                    pageSize,
                    filterQuery);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    SearchItem item = new SearchItem(cursor.getString(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5),
                            cursor.getString(6), cursor.getString(7),
                            cursor.getString(8), cursor.getString(9),
                            cursor.getString(10), cursor.getString(11),
                            cursor.getString(12), cursor.getString(13));
                    pageItems.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (adProviderName.equals("FB")) {
                // Ads are spliced in only once the FB manager has loaded, or the AdMob loader has
                // stopped loading; until then pages are appended without ads.
                if (fbAdsManager != null && fbAdsManager.isLoaded()) {
                    MainActivity2.this.recyclerView.stopScroll();

                    if (fbAds.size() > 0) {
                        if (pageItems.size() <= 6) {
                            pageItems.add(pageItems.size(), fbAds.get(0));
                            MainActivity2.this.insertedAdCount++;
                        } else {
                            int j = 0;
                            // Positions are relative to this page, so each page gets its own ads.
                            // A 50-row page gets ads at 6, 13 and so on up to 55, ends with 58
                            // entries, and adds 8 to insertedAdCount.
                            for (int i = 6; i < pageItems.size(); i = i + 7) {
                                pageItems.add(i, fbAds.get(j));
                                j++;
                                if (j == fbAds.size()) {
                                    j = 0;
                                }
                                MainActivity2.this.insertedAdCount++;
                            }
                        }
                    }
                }

            } else if (MainActivity2.this.adProviderName.equals("ADMOB")) {
                if (admobLoader != null && !admobLoader.isLoading()) {
                    MainActivity2.this.recyclerView.stopScroll();
                    if (MainActivity2.this.admobAds.size() > 0) {
                        if (pageItems.size() < 6) {
                            pageItems.add(pageItems.size(), admobAds.get(0));
                            MainActivity2.this.insertedAdCount++;
                        } else {
                            int j = 0;
                            for (int i = 6; i < pageItems.size(); i = i + 7) {
                                pageItems.add(i, admobAds.get(j));
                                j++;
                                if (j == admobAds.size()) {
                                    j = 0;
                                }
                                MainActivity2.this.insertedAdCount++;
                            }
                        }
                    }


                }
            }

            // Appends to the adapter's own item list, not to appList.
            adapter.items.addAll(pageItems);
            adapter.notifyDataSetChanged();
            // Hides the progress bar that onPreExecute showed.
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            pageSize = 50;
        }
    }

    /**
     * Sets up the window, theme colours, launch counter and review request, toolbar, drawer and
     * list, then branches on whether the database is downloaded. With a database it opens it,
     * starts the first AppListLoadTask and reads ad settings. When also online, it fetches config,
     * more apps, info and version through observers, adds the banner fragment and starts ad loads.
     * Without one it downloads at once or shows the offline state. The paging scroll listener is
     * added in both cases.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The translucent-status flag is set before super.onCreate and setContentView, so the
        // window is created with it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LinearLayout llView = (LinearLayout) findViewById(R.id.llView);
        // Colour settings are strings holding colour resource ids, parsed with Integer.parseInt
        // and resolved through getColor; a non-numeric value makes parseInt throw.
        int primaryColor = Integer.parseInt(application.getPrimaryColor());
        llView.setBackgroundColor(getResources().getColor(primaryColor));

        prefs = getSharedPreferences("counter", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Reads the stored count, 0 when absent, and adds one, so a first launch stores 1.
        launchCounter = prefs.getInt("counter", defaultCode) + 1;
        prefsEditor.putInt("counter", launchCounter);
        prefsEditor.apply();


        // Ask for an in-app review after more than 15 launches
        if (launchCounter > 15) {
            // Once the count passes 15, that is on the 16th launch, the stored count resets to 0
            // and a new review-flow request starts with ReviewRequestListener. The flow itself is
            // launched only if reviewInfo is already set on this instance.
            if (reviewInfo != null) {
                reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(new ReviewCompleteListener(MainActivity2.this));
            }
            prefsEditor.putInt("counter", 0);
            prefsEditor.apply();

            Context applicationContext = MainActivity2.this.getApplicationContext();
            // Falls back to the activity as the context if the application context is null.
            if (applicationContext == null) {
                applicationContext = MainActivity2.this;
            }
            reviewManager = ReviewManagerFactory.create(applicationContext);
            reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewRequestListener(MainActivity2.this));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        LinearLayout functionLayout = (LinearLayout) findViewById(R.id.Function_Layout);
        functionLayout.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getPrimaryColor())));

        Button atozButton = (Button) findViewById(R.id.AtoZ_Data);
        atozButton.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getPrimaryColor())));
        atozButton.setTextColor(getResources().getColor(Integer.parseInt(application.getTextColor())));
        atozButton.setTextSize(application.getFontSize());

        ImageView fbLike = (ImageView) findViewById(R.id.FB_Like);
        fbLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fbLink;
                if (application.isDatabaseDownloaded()) {
                    fbLink = "fb://" + dbHelper.getAdsAppExtra();

                } else {
                    fbLink = "fb://page/100000000000000";
                }

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fbLink)));
                } catch (Exception e) {
                    Toast.makeText(application, "Facebook App not Found.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // ConnectivityChecker is built with this activity and run once per launch.
        new ConnectivityChecker(MainActivity2.this).check();

        apiService = ComponentProvider.getInstance().getApiService();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle links the toolbar's navigation icon to the drawer, and syncState draws its
        // initial state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);


        navigationView.setNavigationItemSelectedListener(this);

        // A null tint keeps the menu icons' own colours.
        navigationView.setItemIconTintList(null);

        LinearLayout llNavHeader = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.llNavHeader);
        int headerColor = Integer.parseInt(application.getBgColor());
        llNavHeader.setBackgroundColor(getResources().getColor(headerColor));

        recyclerView = findViewById(R.id.reView);
        // LIST gets a vertical linear layout; any other type gets a two-column grid and the
        // background colour used for grid mode.
        if (application.getItemViewType().equals("LIST")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            llView.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getBgColor())));
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }

        ImageView changeView = (ImageView) findViewById(R.id.changeView);
        changeView.setOnClickListener(this);

        ImageView moreApps = (ImageView) findViewById(R.id.moreApps);
        moreApps.setOnClickListener(this);

        downloadButton = (Button) findViewById(R.id.downloadDatabaseBtn);
        downloadButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        // currentTask is created only here; the delete and update dialogs test its status to
        // decide whether a rebuild may go ahead.
        currentTask = new MoreAppsSaveTask();
        // Favorites live in a separate database opened on every launch, which lets
        // DatabaseDownloadTask copy them into a freshly downloaded database.
        favoriteDb = FavoriteDatabase.getInstance(this);
        favoriteDb.open();

        if (application.isDatabaseDownloaded()) {

            dbHelper = AppDatabase.getInstance(this);
            dbHelper.openDatabase();

            // Reads extra_3 from row 1 of ad_unit; any value other than "0" is shown as a long
            // toast.
            Cursor adCursor = ((SQLiteDatabase) dbHelper.database).
                    rawQuery( "SELECT extra_3 FROM ad_unit WHERE ad_id = ?" , new String[]{"1"});
            adCursor.moveToFirst( );

            if (!adCursor.getString(0).equals("0")) {
                Toast.makeText(getApplication(), adCursor.getString(0), Toast.LENGTH_LONG).show();
            }
            adCursor.close();

            // Starts the first full load with an empty mode, so when it finishes it starts ad
            // loading rather than inserting ads.
            new AppListLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});


            // Ad ids and adProviderName are set after the load task starts but before its
            // onPostExecute can run, because that step is posted to the main thread, which is
            // still busy in onCreate.
            admobUnitId = dbHelper.getAdmobNative();

            fbPlacementId = dbHelper.getFbNative();

            // Network work runs only when online. Four API calls share appRequest; each is
            // subscribed on io and observed on the main thread, and each observer joins
            // subscriptions for disposal in onDestroy.
            if (isNetworkConnected()) {
                Single<ConfigResponse> configCall = apiService.getAppConfig(appRequest);
                Scheduler configScheduler = Schedulers.io();
                Single configSource = configCall.subscribeOn(configScheduler).observeOn(AndroidSchedulers.mainThread());
                ConfigObserver configObserver = new ConfigObserver(this);
                configSource.subscribe(configObserver);
                subscriptions.add(configObserver);

                Single moreAppsCall = apiService.getMoreApps(appRequest);
                Scheduler moreAppsScheduler = Schedulers.io();

                Single moreAppsSource = moreAppsCall.subscribeOn(moreAppsScheduler).observeOn(AndroidSchedulers.mainThread());
                ItemsObserver moreAppsObserver = new ItemsObserver(this);
                moreAppsSource.subscribe(moreAppsObserver);
                subscriptions.add(moreAppsObserver);



                Single infoCall =  apiService.getMoreInfo(appRequest);

                Scheduler infoScheduler = Schedulers.io();
                Single infoSource = infoCall.subscribeOn(infoScheduler).observeOn(AndroidSchedulers.mainThread());
                InfoObserver infoObserver = new InfoObserver(this);
                infoSource.subscribe(infoObserver);
                subscriptions.add(infoObserver);

                // Here the database-info call feeds VersionObserver, whereas downloadDatabase uses
                // the same call to start a download.
                Single versionCall =  apiService.getDatabaseInfo(appRequest);

                Scheduler versionScheduler = Schedulers.io();
                Single versionSource = versionCall.subscribeOn(versionScheduler).observeOn(AndroidSchedulers.mainThread());
                VersionObserver versionObserver = new VersionObserver(this);
                versionSource.subscribe(versionObserver);
                subscriptions.add(versionObserver);


                // Banner ad fragment
                LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.adViewLayout);
                // The banner container is cleared and a fresh AdBannerFragment added before
                // loadAds and loadStartAppAds start.
                adViewLayout.removeAllViews();
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.adViewLayout, new AdBannerFragment());
                fragmentTransaction.commit();
                loadAds();
                loadStartAppAds();

                LinearLayout breakingLayout = (LinearLayout) findViewById(R.id.BreakingLayout);
                TextView breakingText = (TextView) findViewById(R.id.BreakingText);
                try {
                    // Text from getExtra1 longer than five characters becomes a single-line
                    // marquee rendered from HTML; a repeat limit of -1 scrolls forever, and
                    // setSelected(true) is what starts it. Shorter text hides the bar, and any
                    // exception is ignored.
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
                } catch (Exception e) {

                }
            }

            // Read whether or not the device is online.
            fallbackFbAdId = dbHelper.getFbInterstitial();

            // FB wins when both providers are enabled; with neither, adProviderName stays empty
            // and no ads are loaded or inserted.
            if (dbHelper.isFbEnabled()) {
                adProviderName = "FB";
            } else if (dbHelper.isAdmobEnabled()) {
                adProviderName = "ADMOB";
            }

        } else {
            if (isNetworkConnected()) {
                downloadDatabase("DOWNLOAD");
            } else {
                // Offline and without a database, the download button is shown so the user can
                // retry later.
                downloadButton.setVisibility(View.VISIBLE);
                Toast.makeText(application, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
                showNoInternetDialog();
            }
        }


        // Load the next page when the last loaded item becomes visible
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Runs on every scroll-state change and compares the last visible position with the
            // index of the last loaded entry. After a full load of 50 rows with 8 ads, the trigger
            // is 0 + 50 + 8 - 1 = 57 and pageOffset becomes 50. Once the second page's 8 ads are
            // counted, the next trigger is 50 + 50 + 16 - 1 = 115.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastItemPosition = findLastVisibleItemPosition(recyclerView);
                if (lastItemPosition == ((pageOffset + pageSize) + insertedAdCount) - 1) {
                    pageOffset += pageSize;
                    // pageItems is cleared before the task runs, so it holds only the new page.
                    pageItems.clear();
                    new AppPageLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                }
            }
        });
    }

    /**
     * Inflates the main menu and wires the search view: searchable info from SearchManager, this
     * activity as query listener, and a submit button showing the app's search icon.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        ImageView searchGoButton = (ImageView) searchView.findViewById(R.id.search_go_btn);
        searchGoButton.setImageResource(R.drawable.ic_search);


        searchView.setIconifiedByDefault(true);
        // Detaching the search view runs a full unfiltered reload with paging and the ad count
        // reset.
        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

                // A destroyed activity reloads nothing.
                if (application.isDatabaseDownloaded() && !isDestroyed()) {
                    // Same reset as onQueryTextSubmit, but with an empty filter and an empty mode,
                    // so fresh ads are requested rather than reused.
                    pageOffset = 0;
                    insertedAdCount = 0;
                    filterQuery = "";
                    recyclerView.removeAllViews();
                    appList.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    pageItems.clear();
                    new AppListLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                }
            }
        });
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing subscriptions cancels pending API calls so their observers never touch this
        // activity's views after destruction.
        subscriptions.dispose();
    }

    /**
     * Toolbar menu counterpart of the drawer. Update checks connectivity first, settings does
     * nothing without a database, and favorites and about show the DatabaseDownload toast. Returns
     * true for every item.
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
                startActivity(new Intent(MainActivity2.this, SettingActivity.class));
            }
        } else if (item.getItemId() == R.id.delte_database) {
            showDeleteDatabaseDialog();
        } else if (item.getItemId() == R.id.favorite_menu) {
            if (application.isDatabaseDownloaded()) {
                startActivity(new Intent(MainActivity2.this, FavoriteActivity.class));
            } else {
                Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == R.id.about_apps) {
            if (application.isDatabaseDownloaded()) {
                startActivity(new Intent(MainActivity2.this, AboutAppsActivity.class));
            } else {
                Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        }
        return true;

    }

    /**
     * Downloads the database zip into databaseFileName, resuming a partial file with an HTTP Range
     * request, and publishes percent progress. It then extracts the zip next to DATABASE_NAME,
     * deletes the zip and copies favorites into the new database. Parameters are the URL and the
     * mode, and the mode only chooses the success toast. A false result leaves the download button
     * visible for a retry.
     */
    @SuppressLint("StaticFieldLeak")
    public final class DatabaseDownloadTask extends AsyncTask {
        public long downloadedBytes = 0;
        public String downloadType = "";

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                // Params are {url, mode}, exactly as downloadDatabase passes them.
                URL url = new URL(((String[]) params)[0]);
                downloadType = ((String[]) params)[1];
                databaseFile = new File(getDatabasePath(databaseFileName).getAbsolutePath());
                long startByte = 0;
                URLConnection connection = url.openConnection();
                BufferedOutputStream output;
                // A zip left by an interrupted run is the starting point: its length becomes the
                // first requested byte, and the output stream appends to it.
                if (databaseFile.exists()) {
                    // Resume a partial download
                    startByte = databaseFile.length();
                    connection.setRequestProperty("Range", "bytes=" + startByte + "-");
                    output = new BufferedOutputStream(new FileOutputStream(databaseFile, true));
                } else {
                    output = new BufferedOutputStream(new FileOutputStream(databaseFile));
                }
                connection.connect();
                int status = ((HttpURLConnection) connection).getResponseCode();
                // A 200 while resuming means the server sent the whole file, and 416 means the
                // range could not be served. Either way the partial file is truncated and counting
                // restarts at 0; for 416 a new connection without the Range header is opened and
                // its stream is read below.
                if (startByte > 0 && (status == HttpURLConnection.HTTP_OK || status == 416)) {
                    // The server ignored the range or the file is already whole: write it afresh
                    output.close();
                    output = new BufferedOutputStream(new FileOutputStream(databaseFile));
                    startByte = 0;
                    if (status == 416) {
                        connection = url.openConnection();
                    }
                }
                BufferedInputStream input = new BufferedInputStream(connection.getInputStream());

                byte[] data = new byte[BUFFER_SIZE];
                // Total is the bytes still to come plus those already on disk, so percentages
                // cover the whole file. Resuming at 4096 bytes with 12288 to come gives a total of
                // 16384, and the first 8192-byte chunk reports (12288 * 100) / 16384 = 75.
                int total = (int) (connection.getContentLength() + startByte);
                downloadedBytes = startByte;
                while (true) {
                    int count = input.read(data);
                    if (count == -1) {
                        break;
                    }
                    downloadedBytes += (long) count;
                    String[] strArr = new String[1];
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append((int) ((downloadedBytes * 100) / ((long) total)));
                    strArr[0] = sb.toString();
                    // Progress is published before the chunk is written; onProgressUpdate applies
                    // it to downloadDialog on the main thread.
                    publishProgress(strArr);
                    output.write(data, 0, count);
                }
                input.close();
                output.flush();
                output.close();

                String path = getDatabasePath(databaseFileName).getAbsolutePath();
                // Extraction targets the directory that holds DATABASE_NAME, and the check after
                // extraction returns false unless a file of that name now exists there.
                String destinationDir = getDatabasePath(DATABASE_NAME).getParent();
                try {
                    ZipExtractor zipExtractor = new ZipExtractor(path);
                    // An encrypted archive is unlocked through ZipExtractor before extraction.
                    if (zipExtractor.isEncrypted()) {
                        zipExtractor.unlock();
                    }
                    zipExtractor.extractAll(destinationDir);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed extraction deletes the zip, so the next attempt downloads from byte
                    // 0 instead of resuming.
                    deleteDatabase(databaseFileName);
                    return Boolean.FALSE;
                }
                deleteDatabase(databaseFileName);
                if (!getDatabasePath(DATABASE_NAME).exists()) return Boolean.FALSE;
            } catch (Exception e) {
                // Network or file errors end here and leave the partial zip in place, so the next
                // attempt resumes from its length.
                return Boolean.FALSE;
            }

            // Opened on the background thread; from here on dbHelper points at the new database.
            dbHelper = AppDatabase.getInstance(MainActivity2.this);
            dbHelper.openDatabase();

            // Restore favorites into the new database
            Cursor favCursor = favoriteDb.database.rawQuery("SELECT final_id FROM favorite", null);
            if (favCursor.getCount() > 0) {
                favCursor.moveToFirst();
                do {
                    // Every final_id in the separate favorites database is marked "1" in the new
                    // database, so favorites survive a delete or an update.
                    dbHelper.updateFavorite("1", favCursor.getString(0));
                } while (favCursor.moveToNext());
            }
            favCursor.close();
            return Boolean.TRUE;
        }

        @Override
        public final void onProgressUpdate(Object[] values) {
            // Progress arrives as a decimal string and is parsed back to int.
            downloadDialog.setProgress(Integer.parseInt(((String[]) values)[0]));
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            downloadDialog.show();
            // The flag is cleared before downloading, so this screen treats the data as missing
            // until success sets it again.
            application.setDatabaseDownloaded(false);
            recyclerView.removeAllViews();

            appList.clear();
            pageItems.clear();
        }

        @Override
        public final void onPostExecute(Object result) {
            boolean success = (boolean) result;

            if (success) {
                if (downloadType.equals("DOWNLOAD")) {
                    Toast.makeText(MainActivity2.this, "Database Download Successful.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity2.this, "Database Update Successful.", Toast.LENGTH_SHORT).show();
                }
                application.setDatabaseDownloaded(true);
                downloadButton.setVisibility(View.GONE);
                downloadDialog.dismiss();
                // Restarting the activity makes onCreate take the downloaded-database branch with
                // the new data.
                startActivity(new Intent(MainActivity2.this,
                        MainActivity2.class));
                finish();
            } else {
                // On failure the flag stays false, the dialog closes and the download button
                // returns for a retry.
                application.setDatabaseDownloaded(false);
                Toast.makeText(MainActivity2.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
                downloadButton.setVisibility(View.VISIBLE);
                downloadDialog.dismiss();
            }
        }
    }

}
