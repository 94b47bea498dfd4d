/*
 * Lists other apps stored in the local database, reads them once in onCreate, and adds a banner ad
 * fragment when a network is present. Each row becomes an AppInfo in apps, the adapter is built
 * over that list, and this activity is passed as the adapter's click listener.
 */
package kotlin.sequences;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import da.law.dsa.R;

import java.util.ArrayList;


// More Application Activity
public class MoreApplicationActivity extends androidx.annotation.BaseActivity implements garteto.AppListAdapter.AppListClickListener {

    /**
     * The list handed to AppListAdapter; it is filled once in onCreate, after being cleared.
     */
    public final ArrayList<garteto.AppInfo> apps = new ArrayList<>();

    public garteto.AppDatabase dbHelper;

    public androidx.recyclerview.widget.RecyclerView recyclerView;

    public androidx.fragment.app.FragmentTransaction fragmentTransaction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_application);
        LinearLayout llView = findViewById(R.id.llView);
        // The background color comes from a string parsed into a color resource ID.
        llView.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getBgColor())));

        final androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.more_application));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }

        dbHelper = garteto.AppDatabase.getInstance(this);
        dbHelper.openDatabase();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(MoreApplicationActivity.this, LinearLayoutManager.VERTICAL, false));
        apps.clear();

        // Read on the main thread before the adapter is set. Columns 0 to 7 map to id, server id,
        // name, icon URL, icon (Base64), package, description and type in that order.
        Cursor cursor = dbHelper.getMoreApps();

        // An empty cursor skips the loop and leaves apps empty, so the list shows no rows; the
        // cursor is closed in both cases.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                garteto.AppInfo appInfo = new garteto.AppInfo();
                appInfo.setId(cursor.getString(0));
                appInfo.setServerId(cursor.getString(1));
                appInfo.setName(cursor.getString(2));
                appInfo.setIconUrl(cursor.getString(3));
                appInfo.setIcon(cursor.getString(4));
                appInfo.setPackageName(cursor.getString(5));
                appInfo.setDescription(cursor.getString(6));
                appInfo.setType(cursor.getString(7));
                apps.add(appInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Built only after the cursor has been read and closed, over the filled list.
        garteto.AppListAdapter appAdapter = new garteto.AppListAdapter(this, apps, this);
        recyclerView.setAdapter(appAdapter);

        // Ad View Layout and Initialize Ad
        if (isNetworkConnected()) {
            LinearLayout adViewLayout = findViewById(R.id.adViewLayout);
            adViewLayout.removeAllViews();
            androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            garteto.AdBannerFragment adBannerFragment = new garteto.AdBannerFragment();
            fragmentTransaction.add(R.id.adViewLayout, adBannerFragment, null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so the toolbar arrow and the back key behave
        // alike.
        onBackPressed();
        return true;
    }

}
