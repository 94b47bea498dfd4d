package kotlin.sequences;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import da.law.dsa.R;

import java.util.ArrayList;

import garteto.FragmentHost;

// More Application Activity
public class MoreApplicationActivity extends androidx.annotation.BaseActivity implements garteto.AppListAdapter.AppListClickListener {

    /**
     * Filled once in onCreate; nothing reloads it while the activity lives.
     */
    public final ArrayList<garteto.AppInfo> apps = new ArrayList<>();

    public garteto.AppDatabase dbHelper;

    public androidx.recyclerview.widget.RecyclerView recyclerView;

    public androidx.fragment.app.a fragmentTransaction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_application);
        LinearLayout llView = findViewById(R.id.llView);
        llView.setBackgroundColor(getResources().getColor(Integer.parseInt(application.a())));

        final androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.more_application));
        setupToolbar(toolbar);

        if (getActionBarCompat() != null) {
            getActionBarCompat().m(true);
            getActionBarCompat().n();
        }

        dbHelper = garteto.AppDatabase.getInstance(this);
        dbHelper.openDatabase();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(MoreApplicationActivity.this, LinearLayoutManager.VERTICAL, false));
        apps.clear();

        // Read on the main thread before the adapter is set. Columns 0 to 7 map to id, name,
        // package, icon, description, link, rating and category in that order.
        Cursor cursor = dbHelper.getMoreApps();

        // An empty cursor leaves the list empty; the adapter is still set and shows no rows.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                garteto.AppInfo appInfo = new garteto.AppInfo();
                appInfo.setId(cursor.getString(0));
                appInfo.setName(cursor.getString(1));
                appInfo.setPackageName(cursor.getString(2));
                appInfo.setIcon(cursor.getString(3));
                appInfo.setDescription(cursor.getString(4));
                appInfo.setLink(cursor.getString(5));
                appInfo.setRating(cursor.getString(6));
                appInfo.setCategory(cursor.getString(7));
                apps.add(appInfo);
            } while (cursor.moveToNext());
        }

        garteto.AppListAdapter appAdapter = new garteto.AppListAdapter(this, apps, this);
        recyclerView.setAdapter(appAdapter);

        // Ad View Layout and Initialize Ad
        if (isNetworkConnected()) {
            // The banner fragment is added only when a network is connected; offline the layout
            // keeps its own views.
            LinearLayout adViewLayout = findViewById(R.id.adViewLayout);
            adViewLayout.removeAllViews();
            FragmentHost fragmentHost = getFragmentHost();
            fragmentTransaction = new androidx.fragment.app.a(fragmentHost);
            garteto.AdBannerFragment adBannerFragment = new garteto.AdBannerFragment();
            fragmentTransaction.f(R.id.adViewLayout, adBannerFragment, null, 1);
            fragmentTransaction.d();
        }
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

}
