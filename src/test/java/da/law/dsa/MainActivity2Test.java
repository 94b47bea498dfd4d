/*
 * Robolectric tests of MainActivity2, the list screen. They cover the first-run database download:
 * fresh, resumed from a partial file, failing on a damaged one, or rewritten when the server
 * ignores Range. They also cover searching and paging the list with native ads in every seventh
 * row, and the drawer, menu, update, delete and exit dialogs. A finished download restarts the
 * activity, so the downloaded helper waits for that restart and returns a newly built instance.
 * The rows helper waits for a row count and lays the list out so any position has a view holder.
 */
package da.law.dsa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import garteto.AdmobNativeAdListener;
import garteto.FavoriteDatabase;
import garteto.FbNativeAdListener;
import garteto.SearchItem;
import kotlin.sequences.ContentDisplayActivity;
import kotlin.sequences.MainActivity2;
import kotlin.sequences.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-4: MainActivity2's first-run download, its list and its drawer, menu and dialogs. */
@RunWith(SandboxRunner.class)
public class MainActivity2Test {

    @Before
    public void setUp() {
        Support.start();
    }

    @Test
    public void firstRunFromLauncherDownloadsDatabaseKeepsFavouritesAndShowsRows() {
        // A favourite saved before the download must survive into the downloaded final_data as
        // favorite = 1.
        FavoriteDatabase favourites = FavoriteDatabase.getInstance(Support.app());
        favourites.open();
        favourites.database.execSQL("INSERT INTO favorite (final_id, final_title) VALUES ('3', 'Consideration')");
        Intent launch = Support.app().getPackageManager().getLaunchIntentForPackage(Support.app().getPackageName());
        // Starting from the launcher intent lets the splash screen hand over the intent that opens
        // MainActivity2.
        SplashActivity splash = Support.launch(SplashActivity.class, launch);
        Support.idleFor(3);

        MainActivity2 home = Support.launch(MainActivity2.class, shadowOf(splash).getNextStartedActivity());
        MainActivity2 restarted = downloaded(home, "Database Download Successful.");
        // Row 3 was a favourite and keeps its flag while row 2 stays 0, so the flag comes from the
        // favourites table and not from a blanket update.
        assertEquals("1", Support.sql("SELECT favorite FROM final_data WHERE final_id = 3"));
        assertEquals("0", Support.sql("SELECT favorite FROM final_data WHERE final_id = 2"));
        assertTrue(Support.texts(rows(restarted, 13)).containsAll(Arrays.asList("Offer", "Limitation period")));
    }

    @Test
    public void offlineFirstRunOffersTheDownloadButtonAndResumesAPartialFile() throws Exception {
        ConnectivityManager network = (ConnectivityManager) Support.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // The current network info is kept so the test can go back online later.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity2 home = Support.launch(MainActivity2.class, new Intent());
        assertEquals(View.VISIBLE, home.downloadButton.getVisibility());
        assertEquals("Please check your Internet connection.", ShadowToast.getTextOfLatestToast());
        Dialog noInternet = ShadowDialog.getLatestDialog();
        assertTrue(noInternet.isShowing());
        // Open_Internet in the offline dialog sends the user to the system settings screen.
        noInternet.findViewById(R.id.Open_Internet).performClick();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // back online with half of the zip already on disk: the button resumes it with a Range request
        shadowOf(network).setActiveNetworkInfo(online);
        // The whole archive is fetched first so that half of it can be written as the partial
        // file.
        byte[] zip;
        try (InputStream in = new URL("http://127.0.0.1:8765/database.zip").openStream()) {
            zip = in.readAllBytes();
        }
        File partial = home.getDatabasePath("database.zip");
        partial.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(partial)) {
            out.write(zip, 0, zip.length / 2);
        }
        home.downloadButton.performClick();
        downloaded(home, "Database Download Successful.");
        // Thirteen rows in final_data show that the resumed file unpacked into a whole database.
        assertEquals("13", Support.sql("SELECT COUNT(*) FROM final_data"));
    }

    /** A damaged leftover fails and is dropped; a whole one (416) or a server that ignores Range (200) writes it afresh. */
    @Test
    public void leftoverArchivesGiveAWholeDatabaseOrAFailure() throws Exception {
        byte[] zip;
        try (InputStream in = new URL("http://127.0.0.1:8765/database.zip").openStream()) {
            zip = in.readAllBytes();
        }
        File leftover = Support.app().getDatabasePath("database.zip");
        leftover.getParentFile().mkdirs();
        byte[] damaged = Arrays.copyOf(zip, zip.length / 2);
        // Flipping bits in one byte inside the kept half makes the extraction fail.
        damaged[zip.length / 4] ^= 0x55;
        Files.write(leftover.toPath(), damaged);
        MainActivity2 home = Support.launch(MainActivity2.class, new Intent());
        Support.await(() -> "Something went wrong, Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the downloaded flag stays unset and the leftover archive is deleted,
        // so the next try starts from nothing.
        assertFalse(Support.app().isDatabaseDownloaded());
        assertFalse(leftover.exists());

        // Port 0 lets the system pick a free loopback port. This server answers every request with
        // status 200 and the whole archive, whatever Range header the task sends.
        HttpServer whole = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        whole.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        whole.start();
        // A valid half archive is left again so the task has something it would try to resume.
        Files.write(leftover.toPath(), Arrays.copyOf(zip, zip.length / 2));
        // The task is run directly with the server address and the DOWNLOAD action, without going
        // through the button.
        home.new DatabaseDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"http://127.0.0.1:" + whole.getAddress().getPort() + "/", "DOWNLOAD"});
        home = downloaded(home, "Database Download Successful.");
        whole.stop(0);
        rows(home, 13);
        // home is reassigned, so the lambda needs this separate, effectively final copy.
        MainActivity2 synced = home; // an update waits until the more-apps sync is done
        Support.await(() -> synced.currentTask.getStatus() == AsyncTask.Status.FINISHED);

        // With a complete archive as the leftover, the Range request has nothing left to fetch,
        // and the update must still end with 13 rows.
        Files.write(leftover.toPath(), zip);
        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_update_database));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rows(downloaded(home, "Database Update Successful."), 13);
    }

    /** A search sent while the first load still waits for the pool: the list holds the search's rows once. */
    @Test
    public void searchDuringTheFirstLoadShowsItsRowsOnce() {
        Support.installDatabase();
        Support.sql("UPDATE ad_unit SET extra_3 = 'New terms this week'");
        // A paused executor holds every AsyncTask until runAll, so the search can be issued before
        // the first load has run.
        PausedExecutorService pool = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(pool);
        MainActivity2 home = Support.launch(MainActivity2.class, new Intent());
        // The extra_3 text from ad_unit is shown as a toast when the screen opens.
        assertEquals("New terms this week", ShadowToast.getTextOfLatestToast());
        Support.search(home, "Lease");
        home.searchView.setQuery("Lease", true);
        pool.runAll();
        ShadowLooper.idleMainLooper();
        // Two rows, rather than the search's rows plus the first load's 13, show that the late
        // first load does not add to the search results.
        assertEquals(2, home.appList.size());
    }

    @Test
    public void listSearchesSwitchesToGridAndOpensTheReader() {
        Support.installDatabase();
        MainActivity2 home = Support.launch(MainActivity2.class, new Intent());
        RecyclerView list = rows(home, 13);
        // Position 2 is the third row; its extras carry its ids and its list position to the
        // reader.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(ContentDisplayActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("SEARCH_ALL", reader.getStringExtra("ACTIVITY"));
        assertEquals("3", reader.getStringExtra("FINAL_ID"));
        assertEquals("1", reader.getStringExtra("MAIN_ID"));
        assertEquals("2", reader.getStringExtra("SUB_ID"));
        assertEquals(2, reader.getIntExtra("CURRENT_POSITION", -1));

        Support.search(home, "Lease");
        home.searchView.setQuery("Lease", true);
        Support.await(() -> list.getAdapter().getItemCount() == 2);
        // Search results are SearchItem rows in id order 7, 8.
        assertEquals(Arrays.asList("7", "8"), Arrays.asList(((SearchItem) home.appList.get(0)).id, ((SearchItem) home.appList.get(1)).id));
        rows(home, 2).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The reader gets the query lowercased as its filter.
        assertEquals("lease", shadowOf(home).getNextStartedActivity().getStringExtra("FILTER_DATA"));

        home.searchView.setQuery("nothing like this", true);
        Support.await(() -> "Sorry! No data found.".equals(ShadowToast.getTextOfLatestToast()));
        // No match leaves the list empty and shows the no-data toast; the empty query below
        // restores all 13 rows.
        assertEquals(0, list.getAdapter().getItemCount());
        Support.search(home, "");
        rows(home, 13);

        // changeView saves GRID as the item view type and finishes the screen; the restarted
        // screen then uses a GridLayoutManager.
        home.findViewById(R.id.changeView).performClick();
        assertEquals("GRID", Support.app().getItemViewType());
        assertTrue(home.isFinishing());
        MainActivity2 grid = Support.launch(MainActivity2.class, shadowOf(home).getNextStartedActivity());
        assertTrue(grid.recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    /** An ad handed to the listener takes every seventh row; the next page starts after the rows and ads shown. */
    @Test
    public void adsTakeEverySeventhRowAndTheNextPageLoadsOnScroll() {
        Support.installDatabase();
        // Sixty more rows bring final_data to 73, more than the first page of 50 holds.
        for (int id = 14; id <= 73; id++) {
            Support.sql("INSERT INTO final_data (final_id, final_manual_id, main_id, sub_id, final_title) VALUES ("
                    + id + ", " + id + ", 3, 1, 'Term " + id + "')");
        }
        MainActivity2 home = Support.launch(MainActivity2.class, new Intent());
        rows(home, 50);
        // One loaded ad fills every seventh slot of the first page: 50 rows plus 8 ads at
        // positions 6, 13, ..., 55 make 58 items.
        new FbNativeAdListener(home).onAdLoaded(new NativeAd(home, "fb-native-1"));
        RecyclerView list = rows(home, 58);
        everySeventh(home, NativeAd.class);

        // A scroll lets the list ask for the next page. Rows 51 to 73 add 23 items, 58 + 23 = 81,
        // and the last item is row 73.
        list.smoothScrollBy(0, 1);
        Support.await(() -> list.getAdapter().getItemCount() == 81);
        assertEquals("73", ((SearchItem) home.adapter.items.get(80)).id);

        // a search of fewer than seven rows puts the ad after them
        home.searchView.setQuery("Lease", true);
        Support.await(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(home.appList.get(2) instanceof NativeAd);

        // with FB off the AdMob ads take the same rows
        Support.sql("UPDATE ad_unit SET fb_status = '0'");
        MainActivity2 admob = Support.launch(MainActivity2.class, new Intent());
        rows(admob, 50);
        new AdmobNativeAdListener(admob).onNativeAdLoaded(Support.admobAd(null, null, null, null));
        // Position 13 is the second ad slot (13 % 7 == 6), and its headline view is filled from
        // the AdMob ad.
        View adRow = rows(admob, 58).findViewHolderForAdapterPosition(13).itemView;
        assertEquals("Sponsored", ((TextView) adRow.findViewById(R.id.ad_headline)).getText().toString());
        everySeventh(admob, com.google.android.gms.ads.nativead.NativeAd.class);
    }

    private static void everySeventh(MainActivity2 home, Class<?> ad) {
        // Every item of the first page is checked: an ad exactly where i % 7 == 6, and 8 ads
        // counted in all.
        for (int i = 0; i < 58; i++) {
            assertEquals("row " + i, i % 7 == 6, ad.isInstance(home.appList.get(i)));
        }
        assertEquals(8, home.insertedAdCount);
    }

    @Test
    public void drawerAndMenuOpenTheirScreensAndPages() {
        MainActivity2 home = Support.syncedHome();
        assertEquals("SettingActivity", screen(navigate(home, R.id.setting_menu)));
        assertEquals("FavoriteActivity", screen(navigate(home, R.id.favorite)));
        assertEquals("AboutAppsActivity", screen(navigate(home, R.id.about_apps)));
        // While developer_status is not '0', the more-applications entry opens the developer's
        // store search; with '0' it opens MoreApplicationActivity instead.
        assertEquals("market://search?q=pub:Example Studio", navigate(home, R.id.more_application).getDataString());
        Support.sql("UPDATE more_info SET developer_status = '0'");
        assertEquals("MoreApplicationActivity", screen(navigate(home, R.id.more_application)));
        assertEquals("http://policy.example/privacy_policy.html", navigate(home, R.id.privacy_policy).getDataString());
        // The share entry starts a chooser, so the share text is read from the intent it wraps.
        Intent share = navigate(home, R.id.share_apps).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=da.law.dsa"));
        assertEquals("https://play.google.com/store/apps/details?id=da.law.dsa", navigate(home, R.id.update_apps).getDataString());
        // The toolbar's favourite item opens the same screen as the drawer's.
        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.favorite_menu));
        assertEquals("FavoriteActivity", screen(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void updateDeleteAndExitDialogs() {
        MainActivity2 home = Support.syncedHome();
        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_update_database));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        home = downloaded(home, "Database Update Successful.");

        // Offline, the confirmed delete shows the no-internet toast and dialog and leaves
        // database.db in place.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        navigate(home, R.id.delete_app_database);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please check your Internet connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.Close_App) != null);
        assertTrue(home.getDatabasePath("database.db").exists());

        // exit: the house ad from more_apps, rate, no, yes
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // With a house ad available, the exit dialog shows it and hides the plain confirmation.
        assertEquals(View.VISIBLE, exit.findViewById(R.id.OwnNativeAds).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.ExitConfirm).getVisibility());
        // Rate opens this app's store page and dismisses the dialog.
        exit.findViewById(R.id.BtnRate).performClick();
        assertEquals("market://details?id=da.law.dsa", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(exit.isShowing());
        // The drawer's exit entry opens the same dialog; No keeps the activity and Yes finishes
        // it.
        navigate(home, R.id.exit_apps);
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnNo).performClick();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnYes).performClick();
        assertTrue(home.isFinishing());
    }

    private static Intent navigate(MainActivity2 home, int id) {
        // Runs the drawer item as if tapped and returns the intent it started, or null if none.
        home.<com.google.android.material.navigation.NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(id, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Drops the activities' package prefix so assertions can name the class alone.
        return intent.getComponent().getClassName().replace("kotlin.sequences.", "");
    }

    /** Waits for the download, checks what it leaves and starts the screen it restarts. */
    private static MainActivity2 downloaded(MainActivity2 home, String toast) {
        // A finished download restarts the screen, so the first started activity marks completion.
        Support.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(100, home.downloadDialog.getProgress());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(Support.app().isDatabaseDownloaded());
        assertFalse(home.getDatabasePath("database.zip").exists());
        assertEquals(View.GONE, home.downloadButton.getVisibility());
        assertTrue(home.isFinishing());
        // Builds and fully sets up a new MainActivity2 from the restart intent, since the old one
        // is finishing.
        return Robolectric.buildActivity(MainActivity2.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Waits until the list holds that many rows and lays them all out. */
    private static RecyclerView rows(MainActivity2 home, int count) {
        RecyclerView list = home.findViewById(R.id.reView);
        Support.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // A fixed 1080 by 100000 pixel layout is tall enough that every row gets a view holder, so
        // findViewHolderForAdapterPosition works for any position used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list;
    }
}
