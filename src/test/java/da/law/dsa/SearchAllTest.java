/*
 * Exercises the two search-all screens against the installed test database. One is a grouped list
 * whose category headers expand and collapse; the other is a flat list that pages its rows, mixes
 * in favourites and ads, and opens the reader. Each helper launches a screen and waits until its
 * wait dialog closes, because loading runs off the main thread. Rows are read with
 * FavoriteTest.rows and tapped with FavoriteTest.click. Each reader intent is replayed through
 * ReaderTest.open, so the shown position, such as "Leasehold 2/2", proves which extras were
 * passed.
 */
package da.law.dsa;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import garteto.AppDatabase;
import garteto.FavoriteDatabase;
import kotlin.sequences.SearchAllActivity;
import kotlin.sequences.SearchAllActivity2;

import static da.law.dsa.FavoriteTest.click;
import static da.law.dsa.FavoriteTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: SearchAllActivity (grouped) and SearchAllActivity2 (flat, paged). */
@RunWith(SandboxRunner.class)
public class SearchAllTest {

    /**
     * Each test starts from fresh app state and a freshly installed database, so fixed counts such
     * as 13 items in 3 categories hold.
     */
    @Before
    public void setUp() {
        Support.start();
        Support.installDatabase();
    }

    private static SearchAllActivity grouped() {
        SearchAllActivity screen = Support.launch(SearchAllActivity.class, new Intent(Support.app(), SearchAllActivity.class));
        // Loading ends when the wait dialog is dismissed; asserting earlier would see an empty or
        // stale adapter.
        Support.await(() -> !screen.waitDialog.isShowing());
        return screen;
    }

    private static SearchAllActivity2 flat() {
        SearchAllActivity2 screen = Support.launch(SearchAllActivity2.class, new Intent(Support.app(), SearchAllActivity2.class));
        Support.await(() -> !screen.waitDialog.isShowing());
        return screen;
    }

    /** Submits a search in the toolbar's SearchView and waits for the list. */
    private static void search(androidx.appcompat.widget.SearchView view, androidx.annotation.BaseActivity screen, String text) {
        // The second argument submits the query, as pressing search would, instead of only typing
        // it.
        view.setQuery(text, true);
        Support.await(() -> !screen.waitDialog.isShowing());
    }

    @Test
    public void everyItemGroupedByCategoryOpensInTheReader() {
        SearchAllActivity screen = grouped();
        assertEquals(List.of("Contract Basics", "Property Terms", "Court Procedure"), rows(screen.recyclerView));
        // With every group expanded, the list holds 3 headers plus 13 items, 16 rows in all, and
        // "Easement" sits at index 12.
        screen.toggleButton.performClick();
        assertEquals(screen.getString(R.string.collapse_list), screen.toggleButton.getText().toString());
        assertEquals(16, screen.recyclerView.getAdapter().getItemCount());
        assertEquals("Easement", rows(screen.recyclerView).get(12));

        click(screen.recyclerView, 7);
        Intent reader = shadowOf(screen).getNextStartedActivity();
        // The reader is tagged "SEARCH_ALL1" and counts over all 13 items, not over the list rows
        // that include headers.
        assertEquals("SEARCH_ALL1", reader.getStringExtra("ACTIVITY"));
        assertEquals("Easement 6/13", ReaderTest.shown(ReaderTest.open(reader)));

        screen.toggleButton.performClick();
        assertEquals(screen.getString(R.string.expand_list), screen.toggleButton.getText().toString());
        // Collapsing returns to the three headers; clicking header 2 then expands only that group,
        // so its first item follows it at index 3.
        assertEquals(3, screen.recyclerView.getAdapter().getItemCount());
        click(screen.recyclerView, 2);
        assertEquals(List.of("Contract Basics", "Property Terms", "Court Procedure", "Pleadings"), rows(screen.recyclerView).subList(0, 4));
    }

    /** A search opens the groups it finds; the reader reruns it, so positions count over the found rows. */
    @Test
    public void groupedSearchExpandsAndFindsNothingGracefully() {
        SearchAllActivity screen = grouped();
        search(screen.searchView, screen, "Lease");
        // Only the group holding matches remains, shown opened, with item titles and their texts
        // interleaved as separate rows.
        assertEquals(List.of("Property Terms", "Freehold", "Owning a house and the ground under it.", "Leasehold",
                "A flat let for 99 years."), rows(screen.recyclerView));
        click(screen.recyclerView, 2);
        Intent reader = shadowOf(screen).getNextStartedActivity();
        // The filter is passed lowercased and the reader reruns it, so Leasehold is counted as 2
        // of the 2 found rows.
        assertEquals("lease", reader.getStringExtra("FILTER_DATA"));
        assertEquals("Leasehold 2/2", ReaderTest.shown(ReaderTest.open(reader)));

        search(screen.searchView, screen, "zzz");
        // An empty result shows a toast and clears the list rather than keeping the previous
        // matches.
        assertEquals("Sorry! No Data found.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows(screen.recyclerView));
    }

    @Test
    public void flatListOpensItemsTogglesFavouritesAndCountsTaps() {
        SearchAllActivity2 screen = flat();
        RecyclerView list = screen.resultsView;
        // All 13 items fit on the first page, since the page holds up to 50 rows.
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(List.of("Offer", "Contract Basics"), rows(list).subList(1, 3));

        click(list, 2);
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertEquals("SEARCH_ALL", reader.getStringExtra("ACTIVITY"));
        // Adapter position 2 opens item 3 of 13, tagged with the "SEARCH_ALL" source.
        assertEquals("Consideration 3/13", ReaderTest.shown(ReaderTest.open(reader)));

        // The favourite icon sets both the AppDatabase flag and a favorite table row for final_id
        // "1"; a second tap removes both.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite).performClick();
        assertTrue(AppDatabase.INSTANCE.isFavorite("1"));
        assertEquals(1, stored("1"));
        rows(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite).performClick();
        assertTrue(!AppDatabase.INSTANCE.isFavorite("1") && stored("1") == 0);

        // ads_click_count is 3: the third tap shows the house ad instead of the reader.
        Support.sql("DELETE FROM more_apps WHERE app_extra = '5'"); // a type "5" pick opens its store page, not the dialog
        // The earlier tap on row 2 counted as the first, so this second tap still opens the
        // reader, and the next one, the third, shows the ad dialog.
        click(list, 0);
        assertEquals("SEARCH_ALL", shadowOf(screen).getNextStartedActivity().getStringExtra("ACTIVITY"));
        click(list, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // On the ad tap, no reader intent may start; any intent that did start must lack the
        // "ACTIVITY" extra.
        assertTrue(next == null || !next.hasExtra("ACTIVITY"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.Ads_AppName) != null);
    }

    /**
     * Returns 1 while a favourite row exists for the id and 0 once it is removed.
     */
    private static int stored(String id) {
        return FavoriteDatabase.INSTANCE.database.rawQuery("SELECT 1 FROM favorite WHERE final_id = ?", new String[]{id}).getCount();
    }

    @Test
    public void flatListPagesFiftyRowsAtATime() {
        // Adds ids 14 to 73, sixty rows, for 73 items in all, so the first page of 50 is full and
        // the second holds the other 23.
        for (int id = 14; id < 74; id++) {
            ReaderTest.db().execSQL("INSERT INTO final_data (final_id, final_manual_id, main_id, sub_id, final_title) VALUES (?, ?, 3, 1, ?)",
                    new Object[]{id, id, "Extra " + id});
        }
        SearchAllActivity2 screen = flat();
        assertEquals(50, screen.resultsView.getAdapter().getItemCount());
        // Gives the list a real size so that scrolling can reach the last row of the page and
        // trigger the next load.
        screen.resultsView.measure(0, 0);
        screen.resultsView.layout(0, 0, 1080, 1920);
        // The user scrolls to the last row of the page: the next page is appended.
        screen.resultsView.smoothScrollToPosition(49);
        Support.await(() -> screen.resultsView.getAdapter().getItemCount() == 73);
        // After one more page, offset plus page size is 100: the offset moved to 50 with a page
        // size of 50.
        assertEquals(100, screen.offset + screen.pageSize);
    }

    /** Search on submit; the reader position counts search rows only, not the ad rows between them. */
    @Test
    public void flatSearchCountsPositionsOverSearchRowsOnly() {
        SearchAllActivity2 screen = flat();
        search(screen.searchView, screen, "Lease");
        assertEquals(2, screen.resultsView.getAdapter().getItemCount());
        // An ad inserted at index 1 shifts Leasehold to adapter position 2; CURRENT_POSITION must
        // still be 1, its index among the two found rows.
        screen.items.add(1, new com.facebook.ads.NativeAd(screen, "fb-native-1"));
        screen.adapter.notifyDataSetChanged();
        click(screen.resultsView, 2);
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, reader.getIntExtra("CURRENT_POSITION", -1));
        assertEquals("lease", reader.getStringExtra("FILTER_DATA"));
        assertEquals("Leasehold 2/2", ReaderTest.shown(ReaderTest.open(reader)));

        search(screen.searchView, screen, "zzz");
        assertEquals("Sorry! No data found.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows(screen.resultsView));
    }
}
