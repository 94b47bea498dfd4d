/*
 * Searches all content rows in the local database and shows them under collapsible group headers,
 * with a button that opens or closes every group at once. SearchTask runs the query off the main
 * thread, splits the rows into FavoriteGroup objects with ChildItem children, and then swaps a new
 * ExpandableGroupAdapter into the RecyclerView. A query is taken only on submit, and when the
 * search view leaves the window the query is cleared and the full list reloads. groups, query and
 * expanded are shared by the task, the toggle and the search callbacks.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import da.law.dsa.R;

import java.util.ArrayList;

import garteto.ToggleClickListener;

// Search All Details
public class SearchAllActivity extends androidx.annotation.BaseActivity
        implements com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener,
        androidx.appcompat.widget.SearchView.OnQueryTextListener, garteto.ExpandableGroupAdapter.GroupClickListener, garteto.ExpandableGroupAdapter.ChildClickListener {

    /**
     * The adapter is built over this list. It is emptied whenever a new search starts and refilled
     * from SearchTask's loaded list when the task ends.
     */
    public final ArrayList<garteto.FavoriteGroup> groups = new ArrayList<>();
    public garteto.AppDatabase dbHelper;
    public garteto.FavoriteDatabase favoriteDb;
    public androidx.appcompat.widget.SearchView searchView;
    public androidx.recyclerview.widget.RecyclerView recyclerView;
    public garteto.ExpandableGroupAdapter adapter;
    public Button toggleButton;
    /**
     * The lowercased submitted text passed to queryAllFinalData; it is empty on the first load and
     * after the search view is detached.
     */
    public String query = "";
    /**
     * Whether the last toggle opened every group; toggleExpansion flips it and the button label
     * together.
     */
    public boolean expanded = false;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);
        LinearLayout llView = findViewById(R.id.llView);
        llView.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getBgColor())));


        final androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Search Details");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }

        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManager(SearchAllActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Disable item blink
        androidx.recyclerview.widget.RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        dbHelper = garteto.AppDatabase.getInstance(this);
        dbHelper.openDatabase();

        favoriteDb = garteto.FavoriteDatabase.getInstance(this);
        favoriteDb.open();


        // The first load uses the empty mode, so groups start closed; it is skipped until the
        // database has been downloaded.
        if (application.isDatabaseDownloaded()) {
            SearchTask searchTask = new SearchTask();
            searchTask.execute("");
        }

        toggleButton = findViewById(R.id.toggleList);
        // The button is tinted with the primary color, parsed into a resource ID the same way as
        // the background.
        toggleButton.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getPrimaryColor())));
        toggleButton.setOnClickListener(new ToggleClickListener(this));

        // Ad View Layout and Initialize Ad
        if (isNetworkConnected()) {
            LinearLayout adViewLayout = findViewById(R.id.adViewLayout);
            adViewLayout.removeAllViews();
            androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            garteto.AdBannerFragment adBannerFragment = new garteto.AdBannerFragment();
            fragmentTransaction.add(R.id.adViewLayout, adBannerFragment, null);
            fragmentTransaction.commit();
            loadAds();
        }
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
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        // The go button is found by the appcompat search_go_btn id and given the app's search
        // icon.
        ImageView goButton = searchView.findViewById(R.id.search_go_btn);
        goButton.setImageResource(R.drawable.ic_search);
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(true);

        // When the search view leaves the window, the query is cleared and the full list reloads
        // without the "SEARCH" mode, so groups are not opened. A destroyed activity reloads nothing.
        final View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewDetachedFromWindow(View v) {
                if (isDestroyed()) {
                    return;
                }
                query = "";
                recyclerView.removeAllViews();
                groups.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                SearchTask searchTask = new SearchTask();
                searchTask.execute("");
            }

            @Override
            public void onViewAttachedToWindow(View v) {

            }
        };

        searchView.addOnAttachStateChangeListener(onAttachStateChangeListener);

        return true;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Returning false leaves navigation selections unhandled here.
        return false;
    }

    @SuppressLint("StaticFieldLeak")
    public final class SearchTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Column 2 value of the group being filled; a row with a different value starts a new
         * group.
         */
        public String currentGroup;
        /**
         * A running row count across all groups, given to each ChildItem as its position in the
         * whole result.
         */
        public int index = 0;
        /**
         * SEARCH from onQueryTextSubmit, empty otherwise; onPostExecute opens every group only in
         * SEARCH mode.
         */
        public String mode = "";
        /** Filled off the main thread; onPostExecute moves it into groups. */
        public final ArrayList<garteto.FavoriteGroup> loaded = new ArrayList<>();

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        public final Boolean doInBackground(String... values) {
            mode = values[0];

            boolean flag = false;

            // Rows with equal column 2 values must arrive next to each other: each row is compared
            // only with the current group, so a value that reappears later starts a second group.
            Cursor cursor = dbHelper.queryAllFinalData(query);

            if (cursor.getCount() > 0) {
                flag = true;

                cursor.moveToFirst();
                currentGroup = cursor.getString(2);

                ArrayList<garteto.ChildItem> childItems = new ArrayList<>();
                // The first group is made from the first row before the loop, and the loop then
                // adds that same row as its first child because it matches currentGroup. Column 13
                // and the drawable ID for the name in column 15 go to the group.
                loaded.add(new garteto.FavoriteGroup(cursor.getString(13), childItems, getDrawableId(cursor.getString(15))));
                do {
                    if (currentGroup.equals(cursor.getString(2))) {
                        // Columns 0 to 12 plus the running index form each child.
                        garteto.ChildItem item = new garteto.ChildItem(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                                cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12),
                                index);
                        childItems.add(item);
                    } else {
                        // Example: column 2 values A, A, B give group A with children at index 0
                        // and 1, and group B with one child at index 2.
                        currentGroup = cursor.getString(2);

                        childItems = new ArrayList<>();
                        garteto.ChildItem item = new garteto.ChildItem(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                                cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12),
                                index);

                        childItems.add(item);
                        loaded.add(new garteto.FavoriteGroup(cursor.getString(13), childItems, getDrawableId(cursor.getString(15))));
                    }
                    index++;
                } while (cursor.moveToNext());
            }
            cursor.close();

            // True only when the query returned rows.
            return flag;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Copying loaded into groups here keeps the background loop off the list the adapter
            // reads.
            groups.clear();
            groups.addAll(loaded);
            if (result) {
                adapter = new garteto.ExpandableGroupAdapter(groups, SearchAllActivity.this, SearchAllActivity.this, SearchAllActivity.this);
                recyclerView.setAdapter(adapter);
                // The new adapter starts with every group closed, and so do expanded and the
                // button; after a non-empty search every group opens.
                expanded = false;
                toggleButton.setText(getResources().getString(R.string.expand_list));
                // toggleExpansion reads expanded, so the reset above makes this call open the
                // groups rather than close them.
                if (!query.equals("") && mode.equals("SEARCH")) {
                    toggleExpansion();
                }

            } else {
                // With no rows, groups is already empty and the old adapter, if any, is left in
                // place.
                Toast.makeText(application, "Sorry! No Data found.", Toast.LENGTH_SHORT).show();
            }
            hideWaitDialog();
        }
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Returning true consumes each keystroke, so typing alone never searches.
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // The shown groups are emptied at once; the task puts the found ones in when it ends.
        this.query = query.toLowerCase();
        recyclerView.removeAllViews();
        groups.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        SearchTask searchTask = new SearchTask();
        // SEARCH mode makes the finished task open every group.
        searchTask.execute("SEARCH");
        return true;
    }

    /**
     * Each pass toggles only the groups whose state differs from the target, so groups opened or
     * closed by hand end up like the rest. This needs adapter to be set, which happens only after
     * a SearchTask has found rows.
     */
    public final void toggleExpansion() {
        if (expanded) {
            expanded = false;
            toggleButton.setText(getResources().getString(R.string.expand_list));
            for (int i = 0; i < groups.size(); i++) {
                if (adapter.isGroupExpanded(groups.get(i))) {
                    adapter.toggleGroup(groups.get(i));
                }
            }
        } else {
            expanded = true;
            toggleButton.setText(getResources().getString(R.string.collapse_list));
            for (int i = 0; i < groups.size(); i++) {
                if (!adapter.isGroupExpanded(groups.get(i))) {
                    adapter.toggleGroup(groups.get(i));
                }
            }
        }
    }

    public final int getDrawableId(final String name) {
        final String resourceName = "@drawable/" + name.trim();
        return getResources().getIdentifier(resourceName, null, getPackageName());
    }
}
