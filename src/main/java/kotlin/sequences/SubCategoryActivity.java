/*
 * Loads the sub categories of one main category from the local database on a background task and
 * shows them in a RecyclerView. Native ads from whichever network the database enables are mixed
 * into the rows, one in every seventh position. Typing restarts a one-second timer whose end
 * reruns the load in SEARCH mode with the current query, and closing the search view reruns a full
 * load. A full load requests a fresh batch of ads and refills the adapter's moreApps list from the
 * database. A search instead inserts the ads already held at once.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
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

import da.law.dsa.R;

import garteto.AdBannerFragment;
import garteto.AdmobNativeAdListener;
import garteto.AppDatabase;
import garteto.AppInfo;
import garteto.SubCategoryItem;
import garteto.FbNativeAdListener;
import garteto.FbNativeAdsManagerListener;
import garteto.ItemAdapter;

/**
 * Lists the sub categories of MAIN_ID from the local database, with native ads placed between
 * rows, and filters them through the search view callback onQueryTextChange.
 */
public class SubCategoryActivity extends BaseActivity implements ItemAdapter.ItemClickListener, ItemAdapter.AdClickListener, androidx.appcompat.widget.SearchView.OnQueryTextListener{
    /**
     * Holds both SubCategoryItem rows and ad objects, hence the Object element type.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    /**
     * query holds the lower-cased search text passed to querySubCategories. It is empty for a full
     * load.
     */
    public RecyclerView recyclerView; public AdLoader adLoader; public SearchView searchView; public String query = "";
    public String mainId = "", mainTitle = ""; public ItemAdapter adapter; public final ArrayList<AppInfo> moreApps = new ArrayList<>();

    /**
     * admobAds is raw-typed, so it holds whatever objects the native ad listener adds.
     * insertAdmobAds places them into items.
     */
    public NativeAdsManager adsManager; public int clickCount = 0; public final ArrayList admobAds = new ArrayList();
    /**
     * adNetwork is "FB", "ADMOB" or empty, set in onCreate from the database flags. When empty, no
     * native ads are loaded or inserted.
     */
    public final ArrayList<NativeAd> fbAds = new ArrayList<>(); public String fbPlacementId, admobNativeId, adNetwork = "";
    public androidx.fragment.app.FragmentTransaction transaction; public AppDatabase dbHelper; public CountDownTimer searchTimer;

    @Override
    public boolean onQueryTextChange(String newText) {
        // query is updated on every change, even for blank text, but only non-blank text starts a
        // search. Clearing the box therefore leaves the list unchanged until the search view
        // closes.
        query = newText.toLowerCase();

        if (!newText.trim().equals("")) {
            // Cancelling the previous timer means only the last keystroke within one second
            // triggers a load.
            if(searchTimer!=null) searchTimer.cancel();

            // waits a second after the last keystroke before searching
            searchTimer = new CountDownTimer(1000, 1000) {
                public void onTick(long mills) { }//do nothing
                public void onFinish() {
                    recyclerView.removeAllViews();
                    // The list is emptied while the search runs; ItemLoadTask puts the found rows
                    // into it when it ends.
                    items.clear();
                    if (adapter != null) {
                        // The adapter's moreApps entries are cleared too. Search results show
                        // without them, and they return only after a full load.
                        adapter.moreApps.clear();
                        adapter.notifyDataSetChanged();
                    }
                    new ItemLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "SEARCH");
                }
            }.start();
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling. Searching is driven
        // only by text changes.
        return false;
    }

    @Override
    public void onItemClick(String id) {
    }

    @SuppressLint("StaticFieldLeak")
    public final class ItemLoadTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Either "SEARCH" or "", taken from params[0]. onPostExecute uses it to choose between
         * inserting held ads and loading new ones, and to decide whether more apps are reloaded.
         */
        String loadMode = "";
        /** The rows read off the main thread; onPostExecute puts them into items. */
        final ArrayList<Object> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            loadMode = params[0];
            Boolean isSuccess = false;
            String image="";
            String id="", title="", description="", header="";

            // Columns are read by index: 0 id, 3 title, 4 description, 5 header, 6 image.
            Cursor cursor = dbHelper.querySubCategories(mainId, query);

            // An empty result returns false. The user then sees a toast and an emptied list.
            if (cursor.getCount() > 0){
                cursor.moveToFirst();
                do {
                    id = cursor.getString(0);
                    title = cursor.getString(3);
                    description = cursor.getString(4);
                    header = cursor.getString(5);
                    image = cursor.getString(6);

                    SubCategoryItem item = new SubCategoryItem(id, title, description, header, image);
                    rows.add(item);

                } while (cursor.moveToNext());

                isSuccess = true;
            }
            cursor.close();

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // items is replaced, not appended to, so earlier rows and inserted ads are dropped.
            // This runs on the main thread, where the adapter reads items.
            items.clear();
            items.addAll(rows);

            if(isSuccess){
                if(loadMode.equals("SEARCH")){
                    if(adNetwork.equals("FB")){
                        // A search reuses ads held from the last full load. With none held, both
                        // insert methods return without change.
                        insertFbAds(SubCategoryActivity.this);
                    } else if(adNetwork.equals("ADMOB")){
                        insertAdmobAds(SubCategoryActivity.this);
                    }
                } else {
                    if(isNetworkConnected()) {
                        if (adNetwork.equals("FB")) {
                            // For 25 rows this gives 4 ads. For 3 rows it gives 0, which is raised
                            // to 1. For 70 rows it gives 11, which is capped at 10.
                            int adCount = items.size() / 6;
                            if(adCount >= 10){
                                adCount = 10;
                            } else if(adCount == 0){
                                adCount = 1;
                            }
                            fbAds.clear();

                            // A single ad uses a lone NativeAd with media caching off. Two or more
                            // use NativeAdsManager to request adCount ads in one batch.
                            if(adCount == 1) {
                                NativeAd fbNativeAd = new NativeAd(SubCategoryActivity.this, fbPlacementId);

                                FbNativeAdListener listener = new FbNativeAdListener(SubCategoryActivity.this);
                                fbNativeAd.loadAd(fbNativeAd.buildLoadAdConfig().withAdListener(listener)
                                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE).build());
                            } else {
                                adsManager = new NativeAdsManager(SubCategoryActivity.this, fbPlacementId, adCount);
                                adsManager.setListener(new FbNativeAdsManagerListener(SubCategoryActivity.this));
                                adsManager.loadAds();
                            }

                        } else if (adNetwork.equals("ADMOB")) {
                            loadAdmobAds(SubCategoryActivity.this);
                        }
                    }
                }

                // A new adapter is built on every successful load. It is given the items list
                // itself, so later inserts into items appear after notifyDataSetChanged.
                adapter = new ItemAdapter(SubCategoryActivity.this , items, SubCategoryActivity.this, SubCategoryActivity.this);
                recyclerView.setAdapter(adapter);
            }
            else{
                // On an empty result items is already cleared, so notifying the old adapter
                // empties the shown list.
                if (adapter != null) adapter.notifyDataSetChanged();
                Toast.makeText(application, "Sorry! No data found.", Toast.LENGTH_SHORT).show();
            }

            hideWaitDialog();

            // Only a full load rereads the more apps rows; a search keeps them cleared.
            if(!loadMode.equals("SEARCH")) {
                moreApps.clear();
                Cursor cursor = dbHelper.getMoreApps();
                if (cursor.getCount() > 0){
                    cursor.moveToFirst();
                    do {
                        AppInfo appInfo = new AppInfo();
                        // Name and package name both come from column 2, and rating and link both
                        // from column 5.
                        appInfo.setId(cursor.getString(0));
                        appInfo.setName(cursor.getString(2));
                        appInfo.setPackageName(cursor.getString(2));
                        appInfo.setIcon(cursor.getString(4));
                        appInfo.setDescription(cursor.getString(6));
                        appInfo.setRating(cursor.getString(5));
                        appInfo.setLink(cursor.getString(5));
                        appInfo.setStatus(cursor.getString(7));
                        moreApps.add(appInfo);

                    } while (cursor.moveToNext());
                }
                cursor.close();

                // If no adapter exists yet because the load found nothing, the rows stay only in
                // moreApps.
                if (adapter != null) {
                    adapter.moreApps.clear();
                    adapter.moreApps.addAll(moreApps);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public static void loadAdmobAds(SubCategoryActivity activity) {
        // Held ads are cleared before a new request, so a fresh full load does not mix batches.
        activity.admobAds.clear();

        activity.adLoader = new AdLoader.Builder(activity, activity.admobNativeId)
                .forNativeAd(new AdmobNativeAdListener(activity))
                .build();

        activity.adLoader.loadAd(new AdRequest.Builder().build());
    }

    public static void insertAdmobAds(SubCategoryActivity activity) {
        activity.recyclerView.stopScroll();

        // Ads go at positions 6, 13, 20 and so on, cycling through admobAds. With 20 rows: an ad
        // goes at 6 (size 21), then 13 (22), then 20 (23), and 27 stops the loop. With fewer than
        // 6 rows, one ad is appended at the end.
        if (activity.admobAds.size() > 0) {
            int index = 0, fixedPos = 6;

            if (activity.items.size() < fixedPos) {
                activity.items.add(activity.items.size(), activity.admobAds.get(0));
            } else {
                while (fixedPos < activity.items.size()) {
                    activity.items.add(fixedPos, activity.admobAds.get(index));
                    index++;

                    if (index == activity.admobAds.size()) {
                        index = 0;
                    }
                    fixedPos += 7;
                }
            }

            activity.adapter.notifyDataSetChanged();
        }
    }

    public static void insertFbAds(SubCategoryActivity activity) {
        activity.recyclerView.stopScroll();

        if (activity.fbAds.size() > 0) {
            int index = 0, fixedPos = 6;

            // Unlike the AdMob version, the bounds use <=, so an ad can land at the very end. With
            // exactly 6 rows one ad is appended at 6. With 13 rows ads go at 6 (size 14) and 13
            // (size 15).
            if (activity.items.size() <= fixedPos) {
                activity.items.add(activity.items.size(), activity.fbAds.get(0));
            } else {
                while (fixedPos <= activity.items.size()) {
                    activity.items.add(fixedPos, activity.fbAds.get(index));
                    index++;

                    if (index == activity.fbAds.size()) {
                        index = 0;
                    }
                    fixedPos += 7;
                }
            }

            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        dbHelper = AppDatabase.getInstance(this);
        dbHelper.openDatabase();

        // The native ad ids are read here, before any load, so the ad requests made in
        // onPostExecute have them.
        admobNativeId = dbHelper.getAdmobNative();
        fbPlacementId = dbHelper.getFbNative();

        LinearLayout llView = (LinearLayout) findViewById(R.id.llView);
        llView.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getBgColor())));

        // Without extras, mainId and mainTitle stay empty. The query then uses an empty main id
        // and the toolbar title is blank.
        if(getIntent().getExtras()!=null) {
            mainId = getIntent().getExtras().getString("MAIN_ID");
            mainTitle = getIntent().getExtras().getString("MAIN_TITLE");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(mainTitle);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The task starts before adNetwork is chosen below. Its onPostExecute runs on the main
        // thread only after onCreate returns, so it sees the chosen network. Without a downloaded
        // database the list stays empty.
        if(application.isDatabaseDownloaded()) {
            new ItemLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }

        fallbackFbAdId = dbHelper.getFbInterstitial();

        // FB takes precedence when both networks are enabled.
        if (dbHelper.isFbEnabled()){
            adNetwork = "FB";
        } else if (dbHelper.isAdmobEnabled()){
            adNetwork = "ADMOB";
        }

        // The banner fragment and loadAds run only when a network connection is present.
        if(isNetworkConnected()) {
            LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.adViewLayout);
            adViewLayout.removeAllViews();

            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.adViewLayout, new AdBannerFragment(), null);
            transaction.commit();

            loadAds();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sub_category, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);

        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(SubCategoryActivity.this);

        // The search view starts collapsed to an icon; expanding and closing it drives the detach
        // listener below.
        searchView.setIconifiedByDefault(true);

        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Closing the search view resets the query and reruns a full load, which also
                // requests ads again. A destroyed activity reloads nothing.
                if (isDestroyed()) {
                    return;
                }
                // Clearing the query before the task runs makes doInBackground read every sub
                // category again.
                query = "";
                recyclerView.removeAllViews();
                items.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                new ItemLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow goes through the same back handling as the system back button.
        onBackPressed();
        return true;
    }

}
