/*
 * Shows database rows in a RecyclerView, one page at a time. The list can be filtered by a
 * submitted search query, and native ads from one of two ad networks are mixed in. SearchTask
 * loads the first page into items and builds a new adapter. Scrolling to the last row runs
 * LoadMoreTask, which fills loadedRows with the next page and appends it to the adapter. The tasks
 * and the scroll listener share offset, pageSize and adCount, so every new query resets them
 * together. Ads go at index 6 and every seventh slot after it, and adCount counts them so the
 * paging arithmetic can step past them.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import garteto.AdmobNativeAdListener;
import garteto.FbNativeAdListener;
import garteto.FbNativeAdsManagerListener;
import garteto.SearchResultAdapter;
import garteto.AdBannerFragment;
import garteto.FavoriteDatabase;
import garteto.SearchItem;
import garteto.AppDatabase;

/**
 * Registered as its own query listener in onCreateOptionsMenu, and passed to each adapter as both
 * its selection and its action listener.
 */
public class SearchAllActivity2 extends BaseActivity implements SearchResultAdapter.SelectionListener, SearchResultAdapter.ActionListener, androidx.appcompat.widget.SearchView.OnQueryTextListener {
    public SearchResultAdapter adapter;
    public RecyclerView resultsView;
    public ProgressBar progressBar;
    public AppDatabase dbHelper;
    /**
     * Rows and ad objects for the current list; SearchTask replaces its contents and hands it to
     * each new adapter.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    public FavoriteDatabase favoriteDb;
    public SearchView searchView;
    public String query = "";
    /**
     * Index of the first database row of the page last requested; grows by pageSize for each page
     * loaded by scrolling.
     */
    public int offset = 0;
    public int pageSize = 50;
    /**
     * Ads inserted since the last reset; the scroll listener adds this to offset and pageSize to
     * locate the final list position.
     */
    public int adCount = 0;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    /**
     * Buffer for one page from LoadMoreTask, cleared by the scroll listener before each run.
     */
    public final ArrayList<Object> loadedRows = new ArrayList<>();
    /**
     * Set to FB or ADMOB in onCreate; left empty, no ads are placed or requested.
     */
    public String adNetwork = "";
    public int adSlot = 0;
    public int clickCount = 0;
    public NativeAdsManager fbAdsManager;
    public String fbPlacementId;
    public AdLoader admobLoader;
    public String adUnitId;
    /**
     * Pools of loaded native ads that the insertion loops cycle through.
     */
    public final ArrayList admobAds = new ArrayList<>();
    public final ArrayList<NativeAd> fbAds = new ArrayList<>();

    /**
     * A list of six rows or fewer gets one ad appended at its end. Otherwise ads go to positions
     * 6, 13, 20 and so on, and each insert grows the list before the next size check. For 14 rows:
     * an ad at 6 makes the size 15, one at 13 makes it 16, then 20 exceeds 16 and the loop stops.
     * Because the test is <=, an ad can land at the very end: with 12 rows, the second ad goes to
     * 13.
     */
    public static void addFbAds(SearchAllActivity2 searchAllActivity) {
        searchAllActivity.resultsView.stopScroll();
        ArrayList ads = searchAllActivity.fbAds;
        if (ads.size() > 0) {
            ArrayList<Object> items = searchAllActivity.items;
            if (items.size() <= 6) {
                items.add(searchAllActivity.items.size(), ads.get(0));
                searchAllActivity.adCount++;
            } else {
                // Put an ad after every six rows, cycling through the loaded ads
                int position = 6;
                int adIndex = 0;
                while (position <= searchAllActivity.items.size()) {
                    searchAllActivity.items.add(position, ads.get(adIndex));
                    adIndex++;
                    // Wraps to the first ad, so a pool smaller than the number of slots is reused
                    // in order.
                    if (adIndex == ads.size()) {
                        adIndex = 0;
                    }
                    searchAllActivity.adCount++;
                    position += 7;
                }
            }
            // Each inserted ad has already raised adCount, so the next scroll trigger moves past
            // it.
            searchAllActivity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same placement as addFbAds, but with strict comparisons. Exactly six rows get no ad, since
     * the append needs fewer than six and the loop needs 6 < size. With 12 rows only one ad lands,
     * at 6, because 13 < 13 then fails.
     */
    public static void addAdmobAds(SearchAllActivity2 searchAllActivity) {
        searchAllActivity.resultsView.stopScroll();
        ArrayList ads = searchAllActivity.admobAds;
        if (ads.size() > 0) {
            ArrayList<Object> items = searchAllActivity.items;
            if (items.size() < 6) {
                searchAllActivity.items.add(searchAllActivity.items.size(), ads.get(0));
                searchAllActivity.adCount++;
            } else {
                // Put an ad after every six rows, cycling through the loaded ads
                int adIndex = 0;
                for (int position = 6; position < searchAllActivity.items.size(); position += 7) {
                    searchAllActivity.items.add(position, ads.get(adIndex));
                    adIndex++;
                    if (adIndex == ads.size()) {
                        adIndex = 0;
                    }
                    searchAllActivity.adCount++;
                }
            }
            searchAllActivity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the AdMob pool and starts a fresh request. The loader is kept in admobLoader so
     * LoadMoreTask can check isLoading before placing ads.
     */
    public static void loadAdmobAd(SearchAllActivity2 searchAllActivity) {
        searchAllActivity.admobAds.clear();
        AdLoader adLoader = new AdLoader.Builder(searchAllActivity, searchAllActivity.adUnitId).forNativeAd(new AdmobNativeAdListener(searchAllActivity)).build();
        searchAllActivity.admobLoader = adLoader;
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public final boolean onQueryTextChange(String text) {
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String text) {
        this.offset = 0;
        this.adCount = 0;
        this.query = text.toLowerCase();
        this.resultsView.removeAllViews();
        this.items.clear();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        this.loadedRows.clear();
        new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "SEARCH");
        return true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(da.law.dsa.R.layout.activity_search_all2);
        ((LinearLayout) findViewById(da.law.dsa.R.id.llView)).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getBgColor())));
        Toolbar toolbar = (Toolbar) findViewById(da.law.dsa.R.id.toolbar);
        toolbar.setTitle(getResources().getString(da.law.dsa.R.string.search_all));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }
        this.dbHelper = AppDatabase.getInstance(this);
        this.dbHelper.openDatabase();
        this.favoriteDb = FavoriteDatabase.getInstance(this);
        this.favoriteDb.open();
        // Ad ids are read from the database, so it must already be open.
        this.adUnitId = this.dbHelper.getAdmobNative();
        this.fbPlacementId = this.dbHelper.getFbNative();
        this.progressBar = (ProgressBar) findViewById(da.law.dsa.R.id.progress);
        this.resultsView = (RecyclerView) findViewById(da.law.dsa.R.id.recyclerView);
        this.resultsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The first page loads only once the database has been downloaded. The empty action makes
        // SearchTask request fresh ads.
        if (application.isDatabaseDownloaded()) {
            new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
        this.resultsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load the next page once the last row of the current page is visible
                int lastVisibleItemPos = BaseActivity.findLastVisibleItemPosition(recyclerView);
                // With pageSize 50 and 8 ads on the first page, this fires when position 57
                // becomes visible. Offset then moves to 50, and the next trigger is 99 plus all
                // ads added so far. A page shorter than pageSize leaves the list too short for the
                // exact match, so paging stops there.
                if (lastVisibleItemPos == (offset + pageSize + adCount) - 1) {
                    offset += pageSize;
                    // Cleared before the task starts because LoadMoreTask fills it from its
                    // background thread.
                    loadedRows.clear();
                    new SearchAllActivity2.LoadMoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                }
            }
        });
        this.fallbackFbAdId = this.dbHelper.getFbInterstitial();
        // FB is checked first, so when both networks are enabled FB is used.
        if (this.dbHelper.isFbEnabled()) {
            this.adNetwork = "FB";
        } else if (this.dbHelper.isAdmobEnabled()) {
            this.adNetwork = "ADMOB";
        }
        // Without a connection, both the banner fragment and the native-ad requests are skipped.
        if (isNetworkConnected()) {
            ((LinearLayout) findViewById(da.law.dsa.R.id.adViewLayout)).removeAllViews();
            androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            this.fragmentTransaction = fragmentManager.beginTransaction();
            this.fragmentTransaction.add(da.law.dsa.R.id.adViewLayout, new AdBannerFragment(), null);
            this.fragmentTransaction.commit();
            loadAds();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(da.law.dsa.R.menu.sub_category, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        this.searchView = (SearchView) menu.findItem(da.law.dsa.R.id.action_search).getActionView();
        this.searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        this.searchView.setOnQueryTextListener(this);
        // Shows a submit button, the only path into onQueryTextSubmit, since text changes are
        // ignored.
        this.searchView.setSubmitButtonEnabled(true);
        ((ImageView) this.searchView.findViewById(da.law.dsa.R.id.search_go_btn)).setImageResource(da.law.dsa.R.drawable.ic_search);
        this.searchView.setIconifiedByDefault(true);
        this.searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewAttachedToWindow(View view) {
            }

            // Closing the search view reloads the unfiltered list; a destroyed activity reloads nothing
            @Override
            public final void onViewDetachedFromWindow(View view) {
                if (isDestroyed()) {
                    return;
                }
                // Same reset as onQueryTextSubmit, but with an empty query and an empty action, so
                // the full list reloads and new ads are requested.
                offset = 0;
                adCount = 0;
                query = "";
                resultsView.removeAllViews();
                items.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadedRows.clear();
                new SearchAllActivity2.SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            }
        });
        return true;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @SuppressLint({"StaticFieldLeak"})
    public final class LoadMoreTask extends AsyncTask {
        public LoadMoreTask() {
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Cursor cursor = SearchAllActivity2.this.dbHelper.queryFinalData(SearchAllActivity2.this.offset, SearchAllActivity2.this.pageSize, SearchAllActivity2.this.query);
            // An empty page still returns TRUE, so onPostExecute runs with an empty loadedRows and
            // appends nothing.
            if (cursor.getCount() <= 0) {
                cursor.close();
                return Boolean.TRUE;
            }
            cursor.moveToFirst();
            do {
                // Columns 0 to 13 are read as strings, in order, into one SearchItem per row.
                loadedRows.add(new SearchItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13)));
            } while (cursor.moveToNext());
            cursor.close();
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (SearchAllActivity2.this.adNetwork.equals("FB")) {
                NativeAdsManager nativeAdsManager = SearchAllActivity2.this.fbAdsManager;
                // FB ads are placed only once the manager reports loaded; otherwise the page is
                // appended without ads.
                if (nativeAdsManager != null && nativeAdsManager.isLoaded()) {
                    SearchAllActivity2.this.resultsView.stopScroll();
                    if (SearchAllActivity2.this.fbAds.size() > 0) {
                        // Positions are relative to this page, so each page restarts the pattern
                        // at index 6 and adIndex restarts at the first ad.
                        if (loadedRows.size() <= 6) {
                            loadedRows.add(loadedRows.size(), SearchAllActivity2.this.fbAds.get(0));
                            SearchAllActivity2.this.adCount++;
                        } else {
                            int position = 6;
                            int adIndex = 0;
                            while (position <= loadedRows.size()) {
                                loadedRows.add(position, SearchAllActivity2.this.fbAds.get(adIndex));
                                adIndex++;
                                if (adIndex == SearchAllActivity2.this.fbAds.size()) {
                                    adIndex = 0;
                                }
                                SearchAllActivity2.this.adCount++;
                                position += 7;
                            }
                        }
                    }
                }
            } else if (SearchAllActivity2.this.adNetwork.equals("ADMOB") && SearchAllActivity2.this.admobLoader != null && !SearchAllActivity2.this.admobLoader.isLoading()) {
                SearchAllActivity2.this.resultsView.stopScroll();
                if (SearchAllActivity2.this.admobAds.size() > 0) {
                    if (loadedRows.size() < 6) {
                        loadedRows.add(loadedRows.size(), SearchAllActivity2.this.admobAds.get(0));
                        SearchAllActivity2.this.adCount++;
                    } else {
                        int adIndex = 0;
                        for (int position = 6; position < loadedRows.size(); position += 7) {
                            loadedRows.add(position, SearchAllActivity2.this.admobAds.get(adIndex));
                            adIndex++;
                            if (adIndex == SearchAllActivity2.this.admobAds.size()) {
                                adIndex = 0;
                            }
                            SearchAllActivity2.this.adCount++;
                        }
                    }
                }
            }
            SearchResultAdapter searchResultAdapter = SearchAllActivity2.this.adapter;
            // The page, with its ads, is appended to the adapter's own list rather than to items.
            searchResultAdapter.mItems.addAll(loadedRows);
            searchResultAdapter.notifyDataSetChanged();
            SearchAllActivity2.this.progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            SearchAllActivity2.this.progressBar.setVisibility(View.VISIBLE);
            // Paging always uses 50 rows, the same value the scroll listener relies on.
            SearchAllActivity2.this.pageSize = 50;
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public final class SearchTask extends AsyncTask {
        public String action = "";
        /** Filled off the main thread; onPostExecute moves it into items. */
        public final ArrayList<Object> rows = new ArrayList<>();

        public SearchTask() {
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // SEARCH comes from onQueryTextSubmit; the other callers pass an empty string.
            this.action = (String) params[0];
            Cursor cursor = SearchAllActivity2.this.dbHelper.queryFinalData(SearchAllActivity2.this.offset, SearchAllActivity2.this.pageSize, SearchAllActivity2.this.query);
            if (cursor.getCount() <= 0) {
                cursor.close();
                // FALSE here leads to the no-data toast in onPostExecute.
                return Boolean.FALSE;
            }
            cursor.moveToFirst();
            do {
                rows.add(new SearchItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13)));
            } while (cursor.moveToNext());
            cursor.close();
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean result = (Boolean) obj;
            super.onPostExecute(result);
            // items is replaced even when nothing was found, so an empty result clears the earlier
            // rows.
            items.clear();
            items.addAll(rows);
            if (result) {
                // A submitted search places ads already in the pools. Other loads only request new
                // ads and insert none here.
                if (this.action.equals("SEARCH")) {
                    if (SearchAllActivity2.this.adNetwork.equals("FB")) {
                        SearchAllActivity2.addFbAds(SearchAllActivity2.this);
                    } else if (SearchAllActivity2.this.adNetwork.equals("ADMOB")) {
                        SearchAllActivity2.addAdmobAds(SearchAllActivity2.this);
                    }
                } else if (SearchAllActivity2.this.isNetworkConnected()) {
                    if (SearchAllActivity2.this.adNetwork.equals("FB")) {
                        // One ad per six rows, between 1 and 10 ads
                        int adsToLoad = (int) Math.ceil((double) (items.size() / 6));
                        if (adsToLoad >= 10) {
                            adsToLoad = 10;
                        } else if (adsToLoad == 0) {
                            adsToLoad = 1;
                        }
                        fbAds.clear();
                        // One ad uses a single NativeAd with its own listener. More use a
                        // NativeAdsManager asking for adsToLoad ads, whose isLoaded state
                        // LoadMoreTask later checks.
                        if (adsToLoad == 1) {
                            NativeAd nativeAd = new NativeAd(SearchAllActivity2.this, fbPlacementId);
                            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new FbNativeAdListener(SearchAllActivity2.this)).withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE).build());
                        } else {
                            fbAdsManager = new NativeAdsManager(SearchAllActivity2.this, fbPlacementId, adsToLoad);
                            fbAdsManager.setListener(new FbNativeAdsManagerListener(SearchAllActivity2.this));
                            fbAdsManager.loadAds();
                        }
                    } else if (SearchAllActivity2.this.adNetwork.equals("ADMOB")) {
                        SearchAllActivity2.loadAdmobAd(SearchAllActivity2.this);
                    }
                }
                // A new adapter is built on every successful load, with this activity as both of
                // its listeners.
                adapter = new SearchResultAdapter(SearchAllActivity2.this, items, SearchAllActivity2.this, SearchAllActivity2.this);
                resultsView.setAdapter(adapter);
            } else {
                Toast.makeText(application, "Sorry! No data found.", Toast.LENGTH_SHORT).show();
            }
            // Runs on both outcomes, so the dialog shown in onPreExecute is always dismissed.
            SearchAllActivity2.this.hideWaitDialog();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            SearchAllActivity2.this.showWaitDialog();
            // Both branches set 50, so searches and the full list page alike.
            if (SearchAllActivity2.this.query.equals("")) {
                SearchAllActivity2.this.pageSize = 50;
            } else {
                SearchAllActivity2.this.pageSize = 50;
            }
        }
    }
}
