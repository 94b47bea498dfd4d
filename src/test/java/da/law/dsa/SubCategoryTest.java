/*
 * Tests the sub-category screen opened with a category id and title: its rows, search within the
 * category, overlapping reloads, and taps that open the item list or the house ad. open launches
 * it with the extras the category screen passes and waits until the adapter's more-apps list is
 * filled. Each search is followed by Support.idleFor(1), which moves the clock one second before
 * waiting on the result.
 */
package da.law.dsa;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import garteto.FbNativeAdListener;
import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.SubCategoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: SubCategoryActivity, the sub-categories of one category. */
@RunWith(SandboxRunner.class)
public class SubCategoryTest {

    @Before
    public void setUp() {
        Support.start();
        Support.installDatabase();
    }

    /** Opened as MainActivity.openCategory opens it. */
    static SubCategoryActivity open(String mainId, String mainTitle) {
        SubCategoryActivity screen = Support.launch(SubCategoryActivity.class, new Intent(Support.app(), SubCategoryActivity.class)
                .putExtra("MAIN_ID", mainId).putExtra("MAIN_TITLE", mainTitle));
        // The screen counts as ready only once the more-apps list is filled, not as soon as the
        // adapter exists.
        Support.await(() -> screen.adapter != null && screen.adapter.moreApps.size() > 0);
        return screen;
    }

    @Test
    public void showsTheSubCategoriesOfItsCategoryThenAnAdThenTheMoreApps() {
        SubCategoryActivity screen = open("1", "Contract Basics");
        assertEquals("Contract Basics", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        // Hands a loaded native ad straight to the listener, which puts the "ad" row after the two
        // sub-categories and before the five more-apps rows.
        new FbNativeAdListener(screen).onAdLoaded(new com.facebook.ads.NativeAd(screen, "fb-native-1"));
        assertEquals(Arrays.asList("Formation", "Remedies", "ad", "Law Quiz", "Legal Glossary Web", "Court Dates",
                "Example Studio Page", "More from Example Studio"), Support.rows(screen.recyclerView));
        // Only a browser can handle that store address, so the tap on row 3, the first more-apps
        // row, resolves to it.
        Support.onlyBrowserFor("http://play.google.com/store/apps/details?id=com.example.lawquiz");
        Support.tap(screen.recyclerView, 3);
        assertEquals("http://play.google.com/store/apps/details?id=com.example.lawquiz", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void searchFiltersWithinTheCategory() {
        SubCategoryActivity screen = open("1", "Contract Basics");
        // The search ignores case: "REMED" matches Remedies.
        Support.search(screen, "REMED");
        Support.idleFor(1);
        Support.await(() -> screen.adapter.getItemCount() == 1);
        assertEquals(Arrays.asList("Remedies"), Support.rows(screen.recyclerView));
        Support.search(screen, "Lease");
        Support.idleFor(1);
        Support.await(() -> "Sorry! No data found.".equals(ShadowToast.getTextOfLatestToast()));
        // An empty query restores seven rows, the two sub-categories plus five more-apps rows,
        // since no ad was loaded here.
        Support.search(screen, "");
        Support.await(() -> screen.adapter.getItemCount() == 7);
    }

    @Test
    public void searchAfterAFirstLoadWithoutRowsRuns() {
        SubCategoryActivity screen = Support.launch(SubCategoryActivity.class, new Intent(Support.app(), SubCategoryActivity.class)
                .putExtra("MAIN_ID", "3").putExtra("MAIN_TITLE", "Court Procedure"));
        Support.await(() -> !screen.waitDialog.isShowing());
        Support.search(screen, "Appeal");
        Support.idleFor(1);
        Support.await(() -> !screen.waitDialog.isShowing());
        // Exactly two toasts must have been shown across the row-less first load and the search.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** The search closed twice while the database is busy: the two reloads overlap, each row shows once. */
    @Test
    public void overlappingReloadsShowEachRowOnce() {
        SubCategoryActivity screen = open("1", "Contract Basics");
        MenuItem search = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        SQLiteDatabase db = (SQLiteDatabase) screen.dbHelper.database;
        // An open transaction on the screen's database holds both reloads back, so the second
        // starts before the first finishes.
        db.beginTransaction();
        for (int i = 0; i < 2; i++) {
            search.expandActionView();
            search.collapseActionView();
        }
        db.endTransaction();
        // Waits until no background task is active, meaning both reloads are done.
        Support.await(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // The rows must not be doubled: the first more-apps row directly follows Remedies.
        assertEquals(Arrays.asList("Formation", "Remedies", "Law Quiz"), Support.rows(screen.recyclerView).subList(0, 3));
    }

    @Test
    public void rowOpensItsItemsEveryThirdTapShowsAnInterstitialAndUpGoesBack() {
        SubCategoryActivity screen = open("1", "Contract Basics");
        // Row 1 is Remedies with sub id 3; row 0 carries sub id 2.
        Support.tap(screen.recyclerView, 1);
        Intent items = shadowOf(screen).getNextStartedActivity();
        assertEquals(FinalContentActivity.class.getName(), items.getComponent().getClassName());
        assertEquals("1 Contract Basics 3", items.getStringExtra("MAIN_ID") + " " + items.getStringExtra("MAIN_TITLE")
                + " " + items.getStringExtra("SUB_ID"));
        Support.tap(screen.recyclerView, 0);
        assertEquals("2", shadowOf(screen).getNextStartedActivity().getStringExtra("SUB_ID"));
        // The third tap shows the house ad, so no item screen starts; any store-page intent has no
        // component.
        Support.tap(screen.recyclerView, 0);
        Intent none = shadowOf(screen).getNextStartedActivity(); // the house ad may open a store page, never the next screen
        assertTrue(none == null || none.getComponent() == null);
        screen.onSupportNavigateUp();
        assertTrue(screen.isFinishing());
    }
}
