/*
 * Launches FinalContentActivity with category extras and checks what it lists and what it starts.
 * The tests cover the items of a category and sub-category, paging, search, the favourite star,
 * the reader intent with its position and filter, and ad rows. open waits for the adapter, and
 * addTerms grows category 3 so that paging and ad placement can be seen. extras flattens a reader
 * intent into one line that is easy to compare.
 */
package da.law.dsa;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import garteto.FavoriteDatabase;
import garteto.FbNativeAdListener;
import kotlin.sequences.ContentDisplayActivity;
import kotlin.sequences.FinalContentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: FinalContentActivity, the items of one category or sub-category. */
@RunWith(SandboxRunner.class)
public class FinalContentTest {

    @Before
    public void setUp() {
        Support.start();
        Support.installDatabase();
    }

    /** Opened as MainActivity.openCategory and the sub-category rows open it. */
    static FinalContentActivity open(String mainId, String mainTitle, String subId) {
        FinalContentActivity screen = Support.launch(FinalContentActivity.class, new Intent(Support.app(), FinalContentActivity.class)
                .putExtra("MAIN_ID", mainId).putExtra("MAIN_TITLE", mainTitle).putExtra("SUB_ID", subId));
        // The adapter is set once the first load is delivered, so tests can use it straight after.
        Support.await(() -> screen.adapter != null);
        return screen;
    }

    /** Adds rows "Term 1".. to category 3 (which has no sub-categories), after its four. */
    static void addTerms(int count) {
        for (int i = 1; i <= count; i++) {
            // Every term goes to sub-category 1 of category 3, with manual ids from 11 upward.
            Support.sql("INSERT INTO final_data (final_manual_id, main_id, sub_id, final_title) VALUES (" + (10 + i) + ", 3, 1, 'Term " + i + "')");
        }
    }

    static String extras(Intent reader) {
        // A missing string extra prints as null and a missing position as -1, while an empty
        // filter shows as ''.
        return reader.getStringExtra("ACTIVITY") + " " + reader.getStringExtra("MAIN_ID") + "/" + reader.getStringExtra("SUB_ID")
                + "/" + reader.getStringExtra("FINAL_ID") + " " + reader.getIntExtra("CURRENT_POSITION", -1) + " '"
                + reader.getStringExtra("FILTER_DATA") + "' " + reader.getStringExtra("MAIN_TITLE");
    }

    @Test
    public void showsTheItemsOfItsCategoryAndSubCategory() {
        FinalContentActivity screen = open("1", "Contract Basics", "2");
        assertEquals("Contract Basics", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(Arrays.asList("Offer", "Acceptance", "Consideration"), Support.rows(screen.recyclerView));
        assertEquals(Arrays.asList("Easement", "Freehold", "Leasehold", "Mortgage"), Support.rows(open("2", "Property Terms", "1").recyclerView));
    }

    @Test
    public void loadsFiftyRowsAPageAndTheNextOnScroll() {
        addTerms(60);
        FinalContentActivity screen = open("3", "Court Procedure", "1");
        // The 4 seeded rows plus 60 added make 64, and the first page stops at 50.
        assertEquals(50, screen.adapter.getItemCount());
        screen.recyclerView.smoothScrollToPosition(49);
        // Scrolling to the last loaded row pulls in the remaining 14. Term 60 at index 63 shows
        // that no other rows came between.
        Support.await(() -> screen.adapter.getItemCount() == 64);
        assertEquals("Term 60", Support.rows(screen.recyclerView).get(63));
    }

    @Test
    public void searchFiltersTheItems() {
        FinalContentActivity screen = open("3", "Court Procedure", "1");
        // The upper-case query still finds the row, so the match ignores case.
        Support.search(screen, "LIMITATION");
        Support.idleFor(1);
        Support.await(() -> screen.adapter.getItemCount() == 1);
        assertEquals(Arrays.asList("Limitation period"), Support.rows(screen.recyclerView));
        // Leasehold belongs to category 2, so this query finds nothing in category 3.
        Support.search(screen, "Lease");
        Support.idleFor(1);
        Support.await(() -> "Sorry! No data found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(), Support.texts(screen.recyclerView)); // no stale row left on screen
    }

    @Test
    public void starTogglesTheFavouriteInBothStores() {
        FinalContentActivity screen = open("1", "Contract Basics", "2");
        // Lays the list out so that the holder at position 1, Acceptance with final_id 2, exists
        // before its star is tapped.
        Support.rows(screen.recyclerView);
        screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favorite).performClick();
        assertEquals("1", Support.sql("SELECT favorite FROM final_data WHERE final_id = 2"));
        FavoriteDatabase favorites = FavoriteDatabase.getInstance(Support.app());
        assertEquals("Acceptance Contract Basics", DatabaseUtils.stringForQuery(favorites.database,
                "SELECT final_title || ' ' || main_title FROM favorite WHERE final_id = '2'", null));
        // The list is laid out again so the second tap hits the holder bound after the first
        // toggle.
        Support.rows(screen.recyclerView);
        screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favorite).performClick();
        assertEquals("0", Support.sql("SELECT favorite FROM final_data WHERE final_id = 2"));
        assertEquals(0, DatabaseUtils.queryNumEntries(favorites.database, "favorite"));
    }

    @Test
    public void rowOpensTheReaderAndEveryThirdTapShowsAnInterstitial() {
        FinalContentActivity screen = open("1", "Contract Basics", "2");
        Support.tap(screen.recyclerView, 1);
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContentDisplayActivity.class.getName(), reader.getComponent().getClassName());
        // FINAL_ID 2 is Acceptance, at position 1, with an empty filter.
        assertEquals("FINAL_CONTENT 1/2/2 1 '' Contract Basics", extras(reader));
        Support.search(screen, "Signing");
        Support.idleFor(1);
        Support.await(() -> screen.adapter.getItemCount() == 1);
        Support.tap(screen.recyclerView, 0);
        // After the search, Acceptance is at position 0, and the filter arrives lower-cased.
        assertEquals("FINAL_CONTENT 1/2/2 0 'signing' Contract Basics", extras(shadowOf(screen).getNextStartedActivity()));
        // This is the third row tap, which must not open the reader.
        Support.tap(screen.recyclerView, 0);
        Intent none = shadowOf(screen).getNextStartedActivity(); // the house ad may open a store page, never the next screen
        assertTrue(none == null || none.getComponent() == null);
    }

    @Test
    public void readerPositionCountsContentRowsOnly() {
        addTerms(4);
        FinalContentActivity screen = open("3", "Court Procedure", "1");
        // The loaded native ad is placed as a row after Term 2, at adapter position 6.
        new FbNativeAdListener(screen).onAdLoaded(new com.facebook.ads.NativeAd(screen, "fb-native-1"));
        assertEquals(Arrays.asList("Pleadings", "Disclosure", "Appeal", "Limitation period", "Term 1", "Term 2", "ad",
                "Term 3", "Term 4"), Support.rows(screen.recyclerView));
        // Position 7 is Term 3; the reader gets 6 because the ad row before it is not counted.
        Support.tap(screen.recyclerView, 7);
        assertEquals("FINAL_CONTENT 3/1/16 6 '' Court Procedure", extras(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void anAdWithoutIconHidesTheIconOfTheAdBoundBefore() {
        FinalContentActivity screen = open("1", "Contract Basics", "2");
        // Two ad items go at the front, one with an icon drawable and one without.
        screen.adapter.items.add(0, Support.admobAd(null, null, null, new ColorDrawable(Color.RED)));
        screen.adapter.items.add(1, Support.admobAd(null, null, null, null));
        // One holder of view type 1 is bound to both items in turn, as a recycled view would be.
        RecyclerView.ViewHolder holder = screen.adapter.onCreateViewHolder(screen.recyclerView, 1);
        View icon = holder.itemView.findViewById(R.id.ad_app_icon);
        screen.adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, icon.getVisibility());
        screen.adapter.onBindViewHolder(holder, 1);
        // Binding the ad without an icon must hide the icon that the earlier bind made visible.
        assertEquals(View.GONE, icon.getVisibility());
    }
}
