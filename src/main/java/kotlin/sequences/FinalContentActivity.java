/*
 * Shows the content rows of one main and sub category from the local database, read in pages of
 * fifty, with native ads from either the com.facebook.ads SDK or AdMob mixed into the list.
 * SearchTask loads the first page, or the first page of a search typed into the toolbar
 * SearchView, and builds a new ContentAdapter over items. When the list is scrolled to its last
 * position, LoadMoreTask fetches the next page into pageItems and appends it. offset, pageSize and
 * adCount are shared by both tasks and the scroll listener, and a new search resets them together.
 * fbAds and admobAds are cleared when a load starts and are read by index whenever ads are spliced
 * into the list.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import da.law.dsa.R;

import java.util.ArrayList;

import garteto.AdmobNativeAdListener;
import garteto.FbNativeAdsManagerListener;
import garteto.ContentAdapter;
import garteto.ContentItem;
import garteto.FbNativeAdListener;

public class FinalContentActivity extends androidx.annotation.BaseActivity implements ContentAdapter.ItemListener, ContentAdapter.FavoriteListener, androidx.appcompat.widget.SearchView.OnQueryTextListener {

    public androidx.appcompat.widget.SearchView searchView;
    /**
     * Holds ContentItem rows and native ad objects side by side, so it is typed Object; the
     * adapter is built over this list, and a SEARCH load splices ads into it before that adapter
     * is created.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    public androidx.recyclerview.widget.RecyclerView recyclerView;
    public garteto.ContentAdapter adapter;
    public garteto.AppDatabase dbHelper;
    /**
     * mainId and subId come from the MAIN_ID and SUB_ID extras and filter every page query;
     * mainTitle comes from MAIN_TITLE and becomes the toolbar title. All three stay empty when the
     * intent has no extras.
     */
    public String mainId = "";
    public String mainTitle = "";
    public String subId = "";
    /**
     * The lowercased text of the last debounced search; the scroll listener's later pages use the
     * same value, so more pages keep the search.
     */
    public String searchQuery = "";
    public ProgressBar progressBar;
    /**
     * Row offset of the next database page: it starts at 0, grows by pageSize each time the end of
     * the list is reached, and goes back to 0 when a new search starts.
     */
    public int offset = 0;
    public int pageSize = 50;
    /**
     * Number of ads spliced into the list so far; the scroll listener adds it to the row count to
     * find the last position, so every insertion bumps it.
     */
    public int adCount = 0;
    /**
     * Buffer for one LoadMoreTask page; the scroll listener clears it before each task, and ads
     * are inserted into it before it is appended to the adapter's list.
     */
    public final ArrayList<Object> pageItems = new ArrayList<>();
    /**
     * Kept so each keystroke can cancel the pending search before a new countdown starts.
     */
    public CountDownTimer searchDebounceTimer;
    public int clickCount = 0;

    public androidx.fragment.app.FragmentTransaction fragmentTransaction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_content);
        LinearLayout llView = findViewById(R.id.llView);
        // getBgColor's string is parsed into a color resource ID; a value that is not a number
        // throws NumberFormatException here.
        llView.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getBgColor())));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString returns null for a missing key, so extras without these keys leave
            // null, not empty strings, in the fields.
            mainId = getIntent().getExtras().getString("MAIN_ID");
            mainTitle = getIntent().getExtras().getString("MAIN_TITLE");
            subId = getIntent().getExtras().getString("SUB_ID");
        }

        final androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(mainTitle);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }

        dbHelper = garteto.AppDatabase.getInstance(this);
        dbHelper.openDatabase();

        favoriteDb = garteto.FavoriteDatabase.getInstance(this);
        favoriteDb.open();

        // The ad IDs are read from the app's own database, which is why this comes after
        // openDatabase.
        admobAdUnitId = dbHelper.getAdmobNative();
        fbPlacementId = dbHelper.getFbNative();

        progressBar = findViewById(R.id.progress);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(FinalContentActivity.this, LinearLayoutManager.VERTICAL, false));

        fallbackFbAdId = dbHelper.getFbInterstitial();

        // FB wins when both networks are enabled; with neither, adType stays empty, every adType
        // check in the tasks fails, and no ads are inserted.
        if (dbHelper.isFbEnabled()) {
            adType = "FB";
        } else if (dbHelper.isAdmobEnabled()) {
            adType = "ADMOB";
        }

        // Nothing is listed until the downloaded-database flag is set. The empty mode string means
        // a plain load, so ads are requested fresh instead of being spliced from the current
        // lists.
        if (application.isDatabaseDownloaded()) {
            SearchTask searchTask = new SearchTask();
            searchTask.execute("");
        }

        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView,
                          int newState) {
                // A page ends at position offset + pageSize + adCount - 1. Example: a first page
                // of 50 rows with 8 ads gives 0 + 50 + 8 - 1 = 57, the last of 58 positions;
                // reaching it moves offset to 50 and loads the next 50 rows. The check runs only
                // when the scroll state changes and needs an exact match.
                int currentLastItem = findLastVisibleItemPosition(recyclerView);
                if (currentLastItem == offset + pageSize + adCount - 1) {
                    int currentSize = offset + pageSize;
                    offset = currentSize;
                    // Cleared here so the new page does not carry the previous page's rows.
                    pageItems.clear();
                    LoadMoreTask loadMoreTask = new LoadMoreTask();
                    loadMoreTask.execute("");
                }
            }
        });

        // Ad View Layout and Initialize Ad
        if (isNetworkConnected()) {
            LinearLayout adViewLayout = findViewById(R.id.adViewLayout);
            adViewLayout.removeAllViews();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            garteto.AdBannerFragment adBannerFragment = new garteto.AdBannerFragment();
            fragmentTransaction.add(R.id.adViewLayout, adBannerFragment);
            fragmentTransaction.commit();
            loadAds();
        }
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; the search itself is
        // driven by text changes below.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        if (searchDebounceTimer != null) {
            // Cancelling the previous timer means only text that has stayed unchanged for a full
            // second is searched.
            searchDebounceTimer.cancel();
        }

        // Run the search one second after the text stops changing
        searchDebounceTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // A search restarts paging from the top, so offset and adCount reset with it. The
                // query is lowercased before it reaches the database.
                offset = 0;
                adCount = 0;
                searchQuery = newText.toLowerCase();
                recyclerView.removeAllViews();
                SearchTask searchTask = new SearchTask();
                // SEARCH mode makes SearchTask splice in the ads already loaded instead of
                // requesting new ones.
                searchTask.execute("SEARCH");
            }
        };
        searchDebounceTimer.start();
        return true;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sub_category, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (androidx.appcompat.widget.SearchView) menu.findItem(R.id.action_search).getActionView();
        // The searchable info comes from SearchManager, and this activity is the listener, so
        // typing reaches onQueryTextChange.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(true);
        return true;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so the toolbar arrow and the back key behave
        // alike.
        onBackPressed();
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @SuppressLint("StaticFieldLeak")
    public final class SearchTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Mode string from execute: SEARCH after a typed query, empty for a plain load.
         */
        public String query = "";
        /** The rows read off the main thread; onPostExecute puts them into items. */
        public final ArrayList<Object> rows = new ArrayList<>();

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();

            if (searchQuery.equals("")) {
                pageSize = 50;
            } else {
                pageSize = 50;
            }
        }

        @Override
        public final Boolean doInBackground(String... values) {
            query = values[0];
            boolean flag = false;

            // Reads one page of pageSize rows starting at offset, filtered by the two category IDs
            // and searchQuery. Columns 0 to 12 map in order to the thirteen ContentItem
            // constructor arguments.
            Cursor cursor = dbHelper.queryFinalDataByMain(mainId, subId, offset, pageSize, searchQuery);

            if (cursor.getCount() > 0) {
                flag = true;
                cursor.moveToFirst();
                do {
                    String id = cursor.getString(0);
                    String groupId = cursor.getString(1);
                    // These locals shadow the activity's mainId and subId only inside the loop;
                    // the fields used for the query are untouched.
                    String mainId = cursor.getString(2);
                    String subId = cursor.getString(3);
                    String title = cursor.getString(4);
                    String header = cursor.getString(5);
                    String image = cursor.getString(6);
                    String description = cursor.getString(7);
                    String demo = cursor.getString(8);
                    String extra = cursor.getString(9);
                    String data = cursor.getString(10);
                    String status = cursor.getString(11);
                    String favorite = cursor.getString(12);

                    ContentItem item = new ContentItem(id, groupId, mainId, subId, title,
                            header, image, description, demo, extra,
                            data, status, favorite);
                    rows.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // True only when at least one row came back; onPostExecute uses it to choose between
            // building the list and showing the no-data toast.
            return flag;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // items is replaced in full even when the page is empty, so a search with no match
            // leaves it empty.
            items.clear();
            items.addAll(rows);
            if (result) {
                if (query.equals("SEARCH")) {
                    if (adType.equals("FB")) {
                        // Ads go into items before the new adapter is built below, so that adapter
                        // sees them in place.
                        addFbAds(FinalContentActivity.this);
                    } else if (adType.equals("ADMOB")) {
                        addAdmobAds(FinalContentActivity.this);
                    }
                } else {
                    // Without a network no ads are requested, and the rows are shown without them.
                    if (isNetworkConnected()) {
                        if (adType.equals("FB")) {
                            loadFbAds();
                        } else if (adType.equals("ADMOB")) {
                            loadAdmobAds(FinalContentActivity.this);
                        }
                    }
                }

                // Each successful load builds a fresh adapter over items instead of notifying the
                // previous one.
                adapter = new ContentAdapter(FinalContentActivity.this, items,
                        FinalContentActivity.this, FinalContentActivity.this);
                recyclerView.setAdapter(adapter);

            } else {
                // When an adapter already exists, it is told its data changed before the toast.
                if (adapter != null) adapter.notifyDataSetChanged();
                Toast.makeText(application, "Sorry! No data found.", Toast.LENGTH_SHORT).show();
            }
            // The wait dialog opened in onPreExecute is closed on both outcomes.
            hideWaitDialog();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class LoadMoreTask extends AsyncTask<String, Void, Boolean> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Shown for the whole fetch and hidden again at the end of onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
            pageSize = 50;
        }

        @Override
        public final Boolean doInBackground(String... values) {
            // Same query and column layout as SearchTask, but with the offset the scroll listener
            // has already advanced.
            Cursor cursor = dbHelper.queryFinalDataByMain(mainId, subId, offset, pageSize, searchQuery);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String id = cursor.getString(0);
                    String groupId = cursor.getString(1);
                    String mainId = cursor.getString(2);
                    String subId = cursor.getString(3);
                    String title = cursor.getString(4);
                    String header = cursor.getString(5);
                    String image = cursor.getString(6);
                    String description = cursor.getString(7);
                    String demo = cursor.getString(8);
                    String extra = cursor.getString(9);
                    String data = cursor.getString(10);
                    String status = cursor.getString(11);
                    String favorite = cursor.getString(12);
                    ContentItem item = new ContentItem(id, groupId, mainId, subId, title,
                            header, image, description, demo, extra,
                            data, status, favorite);
                    pageItems.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // Always true, even for an empty page. With an empty page and loaded FB ads, the size
            // ≤ 6 branch still appends one ad.
            return true;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Insert ads into the newly loaded page before it is appended
            if (adType.equals("FB")) {
                // FB ads are spliced only when a NativeAdsManager exists and reports loaded;
                // fbAdsManager is assigned only in loadFbAds's multi-ad branch.
                if (fbAdsManager != null && fbAdsManager.isLoaded()) {
                    recyclerView.stopScroll();
                    if (fbAds.size() > 0) {
                        // Example with 50 rows: ads go in at 6, 13, 20, 27, 34, 41 and 48, and
                        // then at 55 because the list has grown to 57. That gives 58 entries and
                        // raises adCount by 8. The index restarts at 6 on every page, and count
                        // cycles through fbAds, wrapping to 0 at its end.
                        if (pageItems.size() <= 6) {
                            pageItems.add(pageItems.size(), fbAds.get(0));
                            adCount++;
                        } else {
                            int count = 0;
                            for (int i = 6; i <= pageItems.size(); i += 7) {
                                pageItems.add(i, fbAds.get(count));
                                if (++count == fbAds.size()) count = 0;
                                adCount++;
                            }
                        }
                    }
                }
            } else if (adType.equals("ADMOB")) {
                // AdMob ads are spliced only once a loader exists and has finished loading.
                if (admobAdLoader != null && !admobAdLoader.isLoading()) {
                    recyclerView.stopScroll();
                    if (admobAds.size() > 0) {
                        // The strict < checks mean an AdMob ad is never appended as the very last
                        // entry. Example: with 12 rows the FB branch adds ads at 6 and at the end
                        // (13), while this branch adds one only at 6; with exactly six rows
                        // neither branch here inserts one.
                        if (pageItems.size() < 6) {
                            pageItems.add(pageItems.size(), admobAds.get(0));
                            adCount++;
                        } else {
                            int count = 0;
                            for (int i = 6; i < pageItems.size(); i += 7) {
                                pageItems.add(i, admobAds.get(count));
                                if (++count == admobAds.size()) count = 0;
                                adCount++;
                            }
                        }
                    }
                }
            }

            // The page is appended straight to adapter.items, so SearchTask must have built the
            // adapter first; notifyDataSetChanged then redraws the whole list.
            adapter.items.addAll(pageItems);
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    // Add FB Ads to items at specific position
    public static void addFbAds(FinalContentActivity activity) {
        // Scrolling is stopped before positions shift under the inserted ads.
        activity.recyclerView.stopScroll();

        if (activity.fbAds.size() > 0) {
            // Six or fewer items get one ad at the end. Otherwise the loop puts an ad after every
            // six entries, wrapping count back to 0 when fbAds runs out, and adCount records each
            // one for the scroll listener.
            if (activity.items.size() <= 6) {
                activity.items.add(activity.items.size(), activity.fbAds.get(0));
                activity.adCount++;
            } else {
                int count = 0;
                for (int i = 6; i <= activity.items.size(); i += 7) {
                    activity.items.add(i, activity.fbAds.get(count));
                    if (++count == activity.fbAds.size()) count = 0;
                    activity.adCount++;
                }
            }
            // Runs only when at least one ad was available. Called from SearchTask,
            // activity.adapter is still the adapter from the previous load; the new one is created
            // right after.
            activity.adapter.notifyDataSetChanged();
        }
    }

    // Add AdMob Ads to items at specific position
    public static void addAdmobAds(FinalContentActivity activity) {
        activity.recyclerView.stopScroll();

        if (activity.admobAds.size() > 0) {
            // Five or fewer items get one ad appended. From six items up, ads go at 6, 13, 20 and
            // so on only while the index is below the current size, so none lands at the very end.
            if (activity.items.size() < 6) {
                activity.items.add(activity.items.size(), activity.admobAds.get(0));
                activity.adCount++;
            } else {
                int count = 0;
                for (int i = 6; i < activity.items.size(); i += 7) {
                    activity.items.add(i, activity.admobAds.get(count));
                    if (++count == activity.admobAds.size()) count = 0;
                    activity.adCount++;
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    // Load FB Ads
    private void loadFbAds() {
        // Example: 50 items give 50 / 6 = 8 ads requested; 70 give 11, capped to 10; fewer than 6
        // give 0, raised to 1.
        int adRequestCount = items.size() / 6;
        if (adRequestCount >= 10) adRequestCount = 10;
        else if (adRequestCount == 0) adRequestCount = 1;

        fbAds.clear();
        // A single ad uses a lone NativeAd without media caching. More go through
        // NativeAdsManager, whose isLoaded state LoadMoreTask checks before splicing.
        if (adRequestCount == 1) {
            final NativeAd nativeAd = new NativeAd(FinalContentActivity.this, fbPlacementId);
            FbNativeAdListener nativeAdListener = new FbNativeAdListener(FinalContentActivity.this);
            nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                    .withAdListener(nativeAdListener)
                    .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE)
                    .build());
        } else {
            fbAdsManager = new NativeAdsManager(FinalContentActivity.this, fbPlacementId, adRequestCount);
            fbAdsManager.setListener(new FbNativeAdsManagerListener(FinalContentActivity.this));
            fbAdsManager.loadAds();
        }
    }

    // Load AdMobAds
    public static void loadAdmobAds(FinalContentActivity activity) {
        // The old ads are dropped before the new loader is built; each native ad delivered goes to
        // an AdmobNativeAdListener holding this activity.
        activity.admobAds.clear();

        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.admobAdUnitId);
        activity.admobAdLoader = builder.forNativeAd(new AdmobNativeAdListener(activity))
                .build();

        // admobAdLoader is assigned before loadAd, so LoadMoreTask's isLoading check sees this
        // loader from the start.
        activity.admobAdLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Raw list of AdMob native ads fetched for splicing; LoadMoreTask and addAdmobAds read it by
     * index.
     */
    public final ArrayList admobAds = new ArrayList();
    public final ArrayList<NativeAd> fbAds = new ArrayList<>();

    public String fbPlacementId;
    public String admobAdUnitId;
    /**
     * FB, ADMOB or empty, set once in onCreate; it decides which ad list and loader every splice
     * uses.
     */
    public String adType = "";
    public AdLoader admobAdLoader;
    public NativeAdsManager fbAdsManager;
    public garteto.FavoriteDatabase favoriteDb;
}
