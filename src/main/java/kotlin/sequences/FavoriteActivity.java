/*
 * Lists favourite rows grouped by category title in an expandable RecyclerView, with a debounced
 * search box. onCreate applies the theme colours stored in the application object, opens both
 * databases and, if the database has been downloaded, starts LoadFavoritesTask. The task deletes
 * favourite rows flagged "0", reads queryBySearch(searchQuery), and groups consecutive rows with
 * the same column 13 title. onPostExecute copies those groups into favoriteGroups behind a new
 * adapter and expands them all. Each text change restarts a one-second timer, and only when it
 * runs out is the lowercased query stored and the task run again.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;

import da.law.dsa.R;
import garteto.AdBannerFragment;
import garteto.AppDatabase;
import garteto.ChildItem;
import garteto.ExpandableGroupAdapter;
import garteto.FavoriteDatabase;
import garteto.FavoriteGroup;
import garteto.ToggleClickListener;

public class FavoriteActivity extends BaseActivity implements SearchView.OnQueryTextListener, ExpandableGroupAdapter.ChildClickListener, ExpandableGroupAdapter.GroupClickListener {
    public static final int DEFAULT_INDEX = 0;
    public SearchView searchView;
    public Button toggleButton;
    /**
     * Backing list for the adapter. Its contents are replaced on the main thread after each load
     * and cleared before a search reload.
     */
    public final ArrayList<FavoriteGroup> favoriteGroups = new ArrayList<>();

    /**
     * Lowercased search text handed to queryBySearch. Empty for the first load.
     */
    public String searchQuery = "";
    /**
     * Whether the last toggleAllGroups call expanded the groups; the button text reflects the
     * opposite action.
     */
    public boolean allExpanded = false;
    public AppDatabase contentDb;
    public FavoriteDatabase favoriteDb;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public ExpandableGroupAdapter adapter;
    /**
     * Every child built by LoadFavoritesTask is also appended to this flat list.
     */
    public final ArrayList<ChildItem> favoriteItems = new ArrayList<>();
    public int counter = 0;
    public androidx.fragment.app.FragmentTransaction adTransaction;
    /**
     * Only the newest timer is kept, so older pending searches can be cancelled.
     */
    public CountDownTimer searchDebounceTimer;

    public final int getDrawableId(String imageName) {
        String drawable = "@drawable/" + imageName.trim();
        int imageResource = getResources().getIdentifier(drawable, null, this.getPackageName());
        return imageResource;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // intitialize the layout
        setContentView(R.layout.activity_favorite);
        // set background color
        LinearLayout rootView = findViewById(R.id.llView);
        // The colour setting is a resource id stored as a decimal string. Integer.parseInt throws
        // if it is not numeric.
        rootView.setBackgroundColor(getResources().getColor(Integer.parseInt(this.application.getBgColor())));
        // make toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Favorite Items");
        setSupportActionBar(toolbar);

        // Enable back button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }


        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Turns off change animations so rebinding a row does not run a cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        emptyText = findViewById(R.id.noFavorite);
        emptyText.setTextColor(getResources().getColor(Integer.parseInt(this.application.getTextColor())));
        this.contentDb = AppDatabase.getInstance(FavoriteActivity.this);
        this.contentDb.openDatabase();

        this.favoriteDb = FavoriteDatabase.getInstance(FavoriteActivity.this);
        this.favoriteDb.open();

        // Without a downloaded database no load runs, and the empty-state text keeps its layout
        // visibility.
        if (this.application.isDatabaseDownloaded()) {
            // Load favorites
            new LoadFavoritesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }

        this.toggleButton = findViewById(R.id.toggleList);
        this.toggleButton.setBackgroundColor(getResources().getColor(Integer.parseInt(this.application.getPrimaryColor())));
        this.toggleButton.setOnClickListener(new ToggleClickListener(this));
        if (this.isNetworkConnected()) {
            // load ad especially banner ad
            LinearLayout adViewLayout = this.findViewById(R.id.adViewLayout);
            adViewLayout.removeAllViews();
            this.adTransaction = this.getSupportFragmentManager().beginTransaction();
            this.adTransaction.add(R.id.adViewLayout, new AdBannerFragment());
            this.adTransaction.commit();
            this.loadAds();
        }
    }

    /**
     * Flips allExpanded first, then toggles only groups not already in the target state, so
     * already expanded or collapsed groups are left alone. It needs adapter to be set, which
     * onPostExecute does before calling it.
     */
    public final void toggleAllGroups() {
        if (allExpanded) {
            allExpanded = false;
            toggleButton.setText(getResources().getString(R.string.expand_list));
            // Collapse all
            for (int i = 0; i < favoriteGroups.size(); i++) {
                if (adapter.isGroupExpanded(favoriteGroups.get(i))) {
                    adapter.toggleGroup(favoriteGroups.get(i));
                }

            }

        } else {
            allExpanded = true;
            toggleButton.setText(getResources().getString(R.string.collapse_list));
            // Expand all
            for (int i = 0; i < favoriteGroups.size(); i++) {
                if (!adapter.isGroupExpanded(favoriteGroups.get(i))) {
                    adapter.toggleGroup(favoriteGroups.get(i));
                }
            }

        }
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The search action is taken from the sub_category menu and wired to this activity's query
        // listener.
        getMenuInflater().inflate(R.menu.sub_category, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public final boolean onQueryTextChange(final String query) {
        // Cancelling the pending timer makes a burst of typing trigger one load. Typing "abc"
        // quickly loads once, for "abc".
        if (searchDebounceTimer != null) {
            searchDebounceTimer.cancel();
        }
        // The interval equals the duration, so onTick does nothing useful and only onFinish
        // matters.
        searchDebounceTimer = new CountDownTimer(1000L, 1000L) {
            @Override
            public final void onFinish() {
                // This is called after 1 second of no new query
                searchQuery = query.toLowerCase();
                // Old groups are cleared and the adapter notified before the new load, so it never
                // binds groups that are gone.
                recyclerView.removeAllViews();
                favoriteGroups.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                // Load favorites
                new LoadFavoritesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "SEARCH");

            }

            @Override
            public final void onTick(long millisUntilFinished) {}
        };
        searchDebounceTimer.start();
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra; searching happens only through the debounce timer.
        return false;
    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    public final class LoadFavoritesTask extends AsyncTask<String, Void, Boolean> {
        /**
         * groupTitle is the trimmed title of the group being built. itemIndex numbers rows across
         * all groups and starts at 0 because each load uses a new task.
         */
        public String groupTitle;
        public int itemIndex = 0;
        /** The groups read off the main thread; onPostExecute puts them into favoriteGroups. */
        public final ArrayList<FavoriteGroup> groups = new ArrayList<>();
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        public final Boolean doInBackground(String... params) {
            ((SQLiteDatabase) favoriteDb.database).delete("favorite", "favorite = ?", new String[]{"0"});
            Cursor cursor = favoriteDb.queryBySearch(searchQuery);

            // Grouping relies on rows with equal titles being adjacent. Titles A, A, B, A give
            // three groups: A with 2 rows, B with 1 and A with 1.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                groupTitle = cursor.getString(13).trim();
                ArrayList<ChildItem> groupItems = new ArrayList<>();

                // Each group takes its icon from column 6 of its first row. The comparison trims
                // the title, but the label keeps it as read.
                groups.add(new FavoriteGroup(cursor.getString(13), groupItems, getDrawableId(cursor.getString(6))));
                do {
                    if (groupTitle.equals(cursor.getString(13).trim())) {
                        ChildItem childItem = new ChildItem(
                                cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                                cursor.getString(5),cursor.getString(6), cursor.getString(7), cursor.getString(8),
                                cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), itemIndex
                        );
                        groupItems.add(childItem);
                        favoriteItems.add(childItem);
                    }
                    else
                    {
                        groupTitle = cursor.getString(13).trim();
                        // A new list starts the next group, and the previous group keeps its own
                        // list.
                        groupItems = new ArrayList<>();
                        ChildItem childItem = new ChildItem(
                                cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                                cursor.getString(5),cursor.getString(6), cursor.getString(7), cursor.getString(8),
                                cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), itemIndex
                        );
                        groupItems.add(childItem);
                        favoriteItems.add(childItem);
                        // The group is added after its first child. Later children still reach it
                        // because they go into the same groupItems list.
                        groups.add(new FavoriteGroup(cursor.getString(13), groupItems, getDrawableId(cursor.getString(6))));
                    }
                    itemIndex++;
                } while (cursor.moveToNext());
                cursor.close();
                // True only when at least one row was read, which tells onPostExecute whether to
                // build an adapter.
                return true;
            }
            cursor.close();
            return false;
        }

        @Override
        public final void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Copied on the main thread because the adapter reads favoriteGroups.
            favoriteGroups.clear();
            favoriteGroups.addAll(groups);
            if (success) {
                adapter = new ExpandableGroupAdapter(favoriteGroups, FavoriteActivity.this, FavoriteActivity.this, FavoriteActivity.this);
                recyclerView.setAdapter(adapter);
                // Reset to false so the following toggleAllGroups expands every group and labels
                // the button for collapsing.
                allExpanded = false;
                toggleAllGroups();
                emptyText.setVisibility(View.GONE);
            } else {
                // favoriteGroups is empty at this point, so notifying an existing adapter clears
                // the visible list.
                if (adapter != null) adapter.notifyDataSetChanged();
                Toast.makeText(application, "Sorry! No Data found.", Toast.LENGTH_SHORT).show();
                emptyText.setVisibility(View.VISIBLE);
            }
            hideWaitDialog();
        }
    }

}
