/*
 * Robolectric tests of MainActivity, the categories screen. They cover the first-run download and
 * its failures, and the list of three categories followed by more-apps rows in list or grid form.
 * They also cover a search that waits one second after typing, the house ad on every third
 * category tap and on exit, the drawer and menu, and the server syncs. The static helpers are
 * shared: home waits for the list and both syncs, started pops the next started activity as a
 * comparable string, and awaitRestart waits for a download to restart the screen.
 */
package da.law.dsa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import garteto.FavoriteDatabase;
import garteto.FbNativeAdListener;
import kotlin.sequences.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: MainActivity, the categories home (SettingActivity's back and the home itself start it). */
@RunWith(SandboxRunner.class)
public class MainActivityTest {

    /**
     * The rows expected once both syncs are done: three categories, then five more-apps rows.
     */
    static final List<String> HOME = Arrays.asList("Contract Basics", "Property Terms", "Court Procedure", "Law Quiz",
            "Legal Glossary Web", "Court Dates", "Example Studio Page", "More from Example Studio");

    @Before
    public void setUp() {
        Support.start();
    }

    /** Starts the home on the installed database and waits for its list and its more_info and more_apps syncs. */
    static MainActivity home() {
        // developer_name is blanked so the wait below can see the more_info sync write it again.
        Support.sql("UPDATE more_info SET developer_name = ''");
        MainActivity home = Support.launch(MainActivity.class, new Intent(Support.app(), MainActivity.class));
        // Waits until the adapter exists, the more-apps task has finished and more_info holds a
        // developer name.
        Support.await(() -> home.adapter != null && home.moreAppsTask != null && home.moreAppsTask.getStatus() == AsyncTask.Status.FINISHED
                && !Support.sql("SELECT developer_name FROM more_info").isEmpty());
        return home;
    }

    /** The started screen's class name, or the action and address of an intent without one. */
    static String started(MainActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        // Each call consumes one started intent, so repeated calls can count them. Intents with a
        // component give their short class name; others give their action and data.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getShortClassName()
                : next.getAction() + " " + next.getDataString();
    }

    /** Waits for a download the home started to end with the home started again. */
    static void awaitRestart(MainActivity home) {
        Support.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        // A download always ends by starting MainActivity again and finishing this instance.
        assertEquals("kotlin.sequences.MainActivity", started(home));
        assertTrue(home.isFinishing());
    }

    static ConnectivityManager network() {
        return (ConnectivityManager) Support.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void firstRunResumesThePartialDownloadAndKeepsTheFavourites() throws Exception {
        FavoriteDatabase favorites = FavoriteDatabase.getInstance(Support.app());
        favorites.open();
        favorites.database.execSQL("INSERT INTO favorite (final_id, main_id, final_title) VALUES ('4', '1', 'Damages')");
        // Only the first 300 bytes are written, so the download has to continue the partial file.
        try (InputStream in = new URL("http://127.0.0.1:8765/database.zip").openStream();
             FileOutputStream out = new FileOutputStream(Support.app().getDatabasePath("database.zip"))) {
            out.write(in.readNBytes(300));
        }
        MainActivity home = Support.launch(MainActivity.class, new Intent(Support.app(), MainActivity.class));
        awaitRestart(home);
        assertEquals("Database Download Successful.", ShadowToast.getTextOfLatestToast());
        assertTrue(Support.app().isDatabaseDownloaded());
        assertFalse(Support.app().getDatabasePath("database.zip").exists());
        // The favourite written before the download survives in the new final_data.
        assertEquals("1", Support.sql("SELECT favorite FROM final_data WHERE final_id = 4"));
        assertEquals(HOME, Support.rows(home().recyclerView));
    }

    /** An archive that fails to extract is reported as a failure and leaves the database not downloaded. */
    @Test
    public void damagedArchiveIsReportedAsAFailure() throws Exception {
        byte[] zip;
        try (InputStream in = new URL("http://127.0.0.1:8765/database.zip").openStream()) {
            zip = in.readAllBytes();
        }
        // Bits flipped in one byte inside the written half make the extraction fail.
        zip[zip.length / 4] ^= 0x55;
        try (FileOutputStream out = new FileOutputStream(Support.app().getDatabasePath("database.zip"))) {
            out.write(zip, 0, zip.length / 2);
        }
        MainActivity home = Support.launch(MainActivity.class, new Intent(Support.app(), MainActivity.class));
        Support.await(() -> "Something went wrong, Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Support.app().isDatabaseDownloaded());
        // After the failure the download button stays visible for another try.
        assertEquals(View.VISIBLE, home.downloadButton.getVisibility());
    }

    @Test
    public void offlineFirstRunOffersTheDownloadButton() {
        // The network info is saved so the test can come back online.
        NetworkInfo wifi = network().getActiveNetworkInfo();
        shadowOf(network()).setActiveNetworkInfo(null);
        MainActivity home = Support.launch(MainActivity.class, new Intent(Support.app(), MainActivity.class));
        assertEquals(View.VISIBLE, home.downloadButton.getVisibility());
        assertEquals("Please check your Internet connection.", ShadowToast.getTextOfLatestToast());
        Dialog noInternet = ShadowDialog.getLatestDialog();
        noInternet.findViewById(R.id.Open_Internet).performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
        // Without a database, atozButton only shows the DatabaseDownload message.
        home.atozButton.performClick();
        assertEquals(home.getString(R.string.DatabaseDownload), ShadowToast.getTextOfLatestToast());
        home.downloadButton.performClick();
        // Offline, the download button opens a new dialog rather than downloading.
        assertTrue(ShadowDialog.getLatestDialog() != noInternet && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(network()).setActiveNetworkInfo(wifi);
        // Back online, the same button starts the download, which ends in a restart.
        home.downloadButton.performClick();
        awaitRestart(home);
    }

    @Test
    public void showsCategoriesThenMoreAppsAsListOrGrid() {
        Support.installDatabase();
        MainActivity home = home();
        assertEquals(HOME, Support.rows(home.recyclerView));
        assertFalse(home.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // changeView stores GRID and restarts MainActivity; the new instance lays the same rows
        // out in a grid.
        home.findViewById(R.id.changeView).performClick();
        assertEquals("GRID", Support.app().getItemViewType());
        assertEquals("kotlin.sequences.MainActivity", started(home));
        MainActivity grid = home();
        assertTrue(grid.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(HOME, Support.rows(grid.recyclerView));
    }

    @Test
    public void searchRunsOneSecondAfterTheLastKeystroke() {
        Support.installDatabase();
        MainActivity home = home();
        Support.search(home, "c");
        // 1200 ms after "c" the list is still whole, so the first query never ran: each keystroke
        // restarts the one-second wait.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Support.search(home, "COURT");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(HOME, Support.rows(home.recyclerView));
        // The search ignores case and keeps a single row, and searchResultsView is shown for the
        // results.
        Support.await(() -> home.adapter.getItemCount() == 1);
        assertEquals(Arrays.asList("Court Procedure"), Support.rows(home.recyclerView));
        assertEquals(View.VISIBLE, home.searchResultsView.getVisibility());
        Support.search(home, "zzz");
        Support.await(() -> "Sorry! No data found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, home.adapter.getItemCount());
        // An empty query brings back all eight rows.
        Support.search(home, "");
        Support.await(() -> home.adapter.getItemCount() == HOME.size());
    }

    /** Closing the search while the first load still waits for the pool: the categories come once. */
    @Test
    public void closingTheSearchDuringTheFirstLoadShowsTheCategoriesOnce() {
        Support.installDatabase();
        Support.sql("UPDATE ad_unit SET extra_3 = 'New terms this week'");
        // The paused pool holds the first load so the search can open and close before it runs.
        PausedExecutorService pool = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(pool);
        MainActivity home = Support.launch(MainActivity.class, new Intent(Support.app(), MainActivity.class));
        assertEquals("New terms this week", ShadowToast.getTextOfLatestToast());
        MenuItem search = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        search.collapseActionView();
        pool.runAll();
        ShadowLooper.idleMainLooper();
        // Three items means the categories appear once, not once for the load and again for the
        // closed search.
        assertEquals(3, home.listItems.size());
    }

    @Test
    public void categoryOpensItsSubCategoriesOrElseItsItems() {
        Support.installDatabase();
        MainActivity home = home();
        // A category with sub-categories opens SubCategoryActivity without a SUB_ID; one without
        // opens FinalContentActivity with SUB_ID 1.
        Support.tap(home.recyclerView, 0);
        Intent sub = shadowOf(home).getNextStartedActivity();
        assertEquals("kotlin.sequences.SubCategoryActivity", sub.getComponent().getShortClassName());
        assertEquals("1 Contract Basics null", sub.getStringExtra("MAIN_ID") + " " + sub.getStringExtra("MAIN_TITLE") + " " + sub.getStringExtra("SUB_ID"));
        Support.tap(home.recyclerView, 1);
        Intent items = shadowOf(home).getNextStartedActivity();
        assertEquals("kotlin.sequences.FinalContentActivity", items.getComponent().getShortClassName());
        assertEquals("2 Property Terms 1", items.getStringExtra("MAIN_ID") + " " + items.getStringExtra("MAIN_TITLE") + " " + items.getStringExtra("SUB_ID"));
    }

    @Test
    public void everyThirdCategoryTapShowsTheHouseAdUnlessTheMoreAppsAreBeingSaved() {
        Support.installDatabase();
        // every more-app but Law Quiz counts as installed, so the house ad picks Law Quiz
        for (String installed : new String[]{"https://example.com/legal-glossary", "com.example.courtdates", "page/100000000000001", "com.example.studio"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = installed;
            shadowOf(Support.app().getPackageManager()).installPackage(info);
        }
        MainActivity home = home();
        // The first two taps open the category screen, and clearing drops their intents so only
        // what follows is counted.
        Support.tap(home.recyclerView, 2);
        Support.tap(home.recyclerView, 2);
        shadowOf(home).clearNextStartedActivities();
        // The third tap shows the house-ad dialog and starts nothing.
        Support.tap(home.recyclerView, 2);
        assertNull(started(home));
        assertEquals("Law Quiz", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Ads_AppName)).getText().toString());
        Support.tap(home.recyclerView, 2);
        Support.tap(home.recyclerView, 2);
        // A new task that has not run is not FINISHED, which the screen treats as the more apps
        // still being saved, so the sixth tap opens the category instead of the ad.
        home.moreAppsTask = home.new UpdateMoreAppsTask();
        Support.tap(home.recyclerView, 2);
        // Taps four, five and six each started a screen: 3 in all.
        int opened = 0;
        while (started(home) != null) {
            opened++;
        }
        assertEquals(3, opened);
    }

    @Test
    public void atozAndTheMoreAppsRowsAfterAnAdRow() {
        Support.installDatabase();
        MainActivity home = home();
        // Once the database is installed, atozButton opens SearchAllActivity2.
        home.atozButton.performClick();
        assertEquals("kotlin.sequences.SearchAllActivity2", started(home));
        // A loaded FB ad is inserted at position 3, right after the categories, pushing the
        // more-apps rows to positions 4 to 8.
        new FbNativeAdListener(home).onAdLoaded(new com.facebook.ads.NativeAd(home, "fb-native-1"));
        assertEquals("ad", Support.rows(home.recyclerView).get(3));
        // Each more-apps row opens a VIEW intent to its own target: a store page, a web address, a
        // page in the fb scheme and the developer's store search.
        Support.tap(home.recyclerView, 4);
        assertEquals("android.intent.action.VIEW market://details?id=com.example.lawquiz", started(home));
        Support.tap(home.recyclerView, 5);
        assertEquals("android.intent.action.VIEW https://example.com/legal-glossary", started(home));
        Support.tap(home.recyclerView, 7);
        assertEquals("android.intent.action.VIEW fb://page/100000000000001", started(home));
        Support.tap(home.recyclerView, 8);
        assertEquals("android.intent.action.VIEW market://search?q=pub:Example Studio", started(home));
    }

    @Test
    public void updateAndDeleteReplaceTheDatabase() {
        Support.installDatabase();
        // The changed title lets the test see the update replace the database.
        Support.sql("UPDATE main_category SET main_title = 'Old' WHERE main_id = 1");
        MainActivity home = home();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_update_database));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        awaitRestart(home);
        assertEquals("Database Update Successful.", ShadowToast.getTextOfLatestToast());
        assertEquals("Contract Basics", Support.sql("SELECT main_title FROM main_category WHERE main_id = 1"));
        home = home();
        // Delete shows its toast, then the database is downloaded again and the screen restarts.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.delete_app_database));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        awaitRestart(home);
        assertTrue(ShadowToast.showedToast("Database deleted"));
        assertEquals("Database Download Successful.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerAndMenuOpenTheirScreens() {
        Support.installDatabase();
        MainActivity home = home();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        int[] items = {R.id.setting_menu, R.id.favorite, R.id.about_apps, R.id.more_application, R.id.privacy_policy, R.id.update_apps, R.id.share_apps};
        // Expected endings in the order of items; endsWith lets the full action names and class
        // names returned by started() match these shorter forms, and the chooser carries no data.
        String[] opened = {".SettingActivity", ".FavoriteActivity", ".AboutAppsActivity", "VIEW market://search?q=pub:Example Studio",
                "VIEW http://apps.example/privacy_policy.html", "VIEW https://play.google.com/store/apps/details?id=da.law.dsa", "CHOOSER null"};
        for (int i = 0; i < items.length; i++) {
            home.onNavigationItemSelected(drawer.getMenu().findItem(items[i]));
            assertTrue(started(home).endsWith(opened[i]));
        }
        Support.sql("UPDATE more_info SET developer_status = '0'");
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.more_application));
        assertEquals("kotlin.sequences.MoreApplicationActivity", started(home));
        // The toolbar items reuse the first three expected endings.
        int[] menu = {R.id.action_setting, R.id.favorite_menu, R.id.about_apps};
        for (int i = 0; i < menu.length; i++) {
            home.onOptionsItemSelected(new RoboMenuItem(menu[i]));
            assertTrue(started(home).endsWith(opened[i]));
        }
    }

    /** Over repeated exit dialogs each of the three apps comes up as the house ad, the last row too. */
    @Test
    public void backShowsTheExitDialogWithAHouseAd() {
        Support.installDatabase();
        MainActivity home = home();
        // Deleting two rows leaves three candidates for the house ad.
        Support.sql("DELETE FROM more_apps WHERE app_extra IN ('1', '4')");
        Set<String> offered = new HashSet<>();
        // Sixty rounds give a varying pick room to cover all three, and the set comparison also
        // shows that no other app is offered.
        for (int i = 0; i < 60; i++) {
            home.onBackPressed();
            Dialog exit = ShadowDialog.getLatestDialog();
            assertEquals(View.VISIBLE, exit.findViewById(R.id.OwnNativeAds).getVisibility());
            offered.add(((TextView) exit.findViewById(R.id.Ads_AppName)).getText().toString());
            exit.findViewById(R.id.BtnNo).performClick();
        }
        assertEquals(new HashSet<>(Arrays.asList("Law Quiz", "Legal Glossary Web", "Court Dates")), offered);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Rate opens this app's store page.
        exit.findViewById(R.id.BtnRate).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=da.law.dsa", started(home));
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnYes).performClick();
        assertTrue(home.isFinishing());
    }

    /** With AdMob as the network, the exit dialog's ad shows its button, price and store. */
    @Test
    public void exitDialogShowsTheAdmobAdsButtonPriceAndStore() {
        Support.installDatabase();
        Support.sql("UPDATE ad_unit SET fb_status = '0'");
        MainActivity home = home();
        // Adds a ready AdMob ad directly; its button, price and store texts must appear in the
        // dialog's ad placeholder.
        home.admobAds.add(Support.admobAd("Install", "Free", "Play", null));
        home.onBackPressed();
        View ad = ShadowDialog.getLatestDialog().findViewById(R.id.fl_adplaceholder);
        assertTrue(Support.texts(ad).containsAll(Arrays.asList("Install", "Free", "Play")));
    }

    @Test
    public void serverSyncsStoreTheBackendsRowsAndOfferANewerDatabase() {
        Support.installDatabase();
        // These local values differ from what the server sends, so the awaited values prove that
        // the syncs wrote them.
        Support.sql("UPDATE ad_unit SET ads_click_count = 9");
        Support.sql("DELETE FROM more_apps");
        // A db_version_name of '0' lets the server's database count as newer, so the update offer
        // with BtnYes appears.
        Support.sql("UPDATE update_menu SET db_version_name = '0'");
        MainActivity home = home();
        Support.await(() -> "3".equals(Support.sql("SELECT ads_click_count FROM ad_unit"))
                && ShadowDialog.getLatestDialog().findViewById(R.id.BtnYes) != null);
        assertEquals("Example Studio", Support.sql("SELECT developer_name FROM more_info"));
        assertEquals("5", Support.sql("SELECT COUNT(*) FROM more_apps WHERE app_image <> '" + home.getString(R.string.android_app_icon_code) + "'"));
        // Accepting the offer updates the database and restarts the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnYes).performClick();
        awaitRestart(home);
        assertEquals("Database Update Successful.", ShadowToast.getTextOfLatestToast());
    }
}
