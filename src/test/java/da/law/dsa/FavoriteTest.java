/*
 * Runs FavoriteActivity over a seeded database. favorite writes rows into both the content
 * database and the favourites store, and open launches the screen and waits for its load. rows and
 * click lay out the RecyclerView before reading texts or tapping a row. The tests cover the
 * grouped list with its collapse toggle, the reader intent it starts, the empty message, search,
 * and loads that overlap.
 */
package da.law.dsa;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import garteto.AppDatabase;
import garteto.ContentItem;
import garteto.FavoriteDatabase;
import kotlin.sequences.FavoriteActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: FavoriteActivity, its grouped list and the favourites store it reads. */
@RunWith(SandboxRunner.class)
public class FavoriteTest {

    @Before
    public void setUp() {
        // Every test starts the app and installs the database before any helper touches the
        // stores.
        Support.start();
        Support.installDatabase();
    }

    /** Stores final_data rows as favourites with their flag, as the readers and lists do. */
    static void favorite(String flag, String... ids) {
        FavoriteDatabase store = FavoriteDatabase.getInstance(Support.app());
        store.open();
        // Reads each final_data row with its category title appended as the fourteenth column.
        Cursor c = ReaderTest.db().rawQuery("SELECT final_data.*, main_title FROM final_data JOIN main_category USING (main_id)", null);
        while (c.moveToNext()) {
            String[] v = new String[14];
            for (int i = 0; i < 14; i++) {
                v[i] = c.getString(i);
            }
            // Only the listed ids are stored, in query order whatever the argument order. The flag
            // replaces column 12 in the ContentItem, and the category title is passed separately.
            if (List.of(ids).contains(v[0])) {
                AppDatabase.INSTANCE.updateFavorite(flag, v[0]);
                store.addFavorite(new ContentItem(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], flag), v[13]);
            }
        }
    }

    static List<String> rows(RecyclerView list) {
        Support.await(() -> true);
        // The tall layout frame lets rows below a normal screen be bound, so their texts are read
        // too.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return Support.texts(list);
    }

    static void click(RecyclerView list, int position) {
        // The list is laid out first because a view holder exists only for a position that has
        // been bound.
        rows(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static FavoriteActivity open() {
        FavoriteActivity screen = Support.launch(FavoriteActivity.class, new Intent(Support.app(), FavoriteActivity.class));
        // The wait dialog closing marks the favourites load as finished.
        Support.await(() -> !screen.waitDialog.isShowing());
        return screen;
    }

    @Test
    public void favouritesGroupedByCategoryOpenInTheReader() {
        favorite("1", "7", "2", "1");
        favorite("0", "10");
        FavoriteActivity screen = open();
        // Each category row is followed by its favourites' titles and descriptions; id 10 was
        // stored with flag 0 and is absent.
        assertEquals(List.of("Contract Basics", "Offer", "A price quote that names quantity and delivery date.", "Acceptance",
                "Signing and returning the quote unchanged.", "Property Terms", "Freehold", "Owning a house and the ground under it."),
                rows(screen.recyclerView));
        assertEquals("3 favourites, the one flagged 0 dropped", 3, FavoriteDatabase.INSTANCE.queryBySearch("").getCount());
        // The toggle first offers to collapse because the list opens expanded.
        assertEquals(screen.getString(R.string.collapse_list), screen.toggleButton.getText().toString());

        screen.toggleButton.performClick();
        assertEquals(List.of("Contract Basics", "Property Terms"), rows(screen.recyclerView));
        assertEquals(screen.getString(R.string.expand_list), screen.toggleButton.getText().toString());
        // Position 1 is the Property Terms header; tapping it expands that group alone.
        click(screen.recyclerView, 1);
        assertEquals(List.of("Contract Basics", "Property Terms", "Freehold", "Owning a house and the ground under it."),
                rows(screen.recyclerView));

        // Position 2 is now Freehold. Its CURRENT_POSITION of 2 is its index among the three
        // favourites, hence 3/3 in the reader.
        click(screen.recyclerView, 2);
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertEquals("FAVORITE", reader.getStringExtra("ACTIVITY"));
        assertEquals(2, reader.getIntExtra("CURRENT_POSITION", -1));
        assertEquals("Freehold 3/3", ReaderTest.shown(ReaderTest.open(reader)));

        // ads_click_count is 3: the third tap shows the house ad instead.
        Support.sql("DELETE FROM more_apps WHERE app_extra = '5'"); // a type "5" pick opens its store page, not the dialog
        // Opening Freehold again still starts the reader; the tap after it does not.
        click(screen.recyclerView, 2);
        assertEquals("FAVORITE", shadowOf(screen).getNextStartedActivity().getStringExtra("ACTIVITY"));
        click(screen.recyclerView, 2);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(next == null || !next.hasExtra("ACTIVITY"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.Ads_AppName) != null);
    }

    @Test
    public void noFavouritesShowsTheMessage() {
        FavoriteActivity screen = open();
        assertEquals(View.VISIBLE, screen.emptyText.getVisibility());
        assertEquals("Sorry! No Data found.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows(screen.recyclerView));
    }

    /** Search matches the item's texts and its category title; positions count over the found rows only. */
    @Test
    public void searchNarrowsTheGroupsAndTheReaderFollows() {
        favorite("1", "7", "2", "1", "12");
        FavoriteActivity screen = open();
        // The query matches regardless of case and reaches the reader lower-cased as FILTER_DATA.
        screen.searchView.setQuery("PROPERTY", false);
        Support.idleFor(1);
        Support.await(() -> !screen.waitDialog.isShowing());
        assertEquals(List.of("Property Terms", "Freehold", "Owning a house and the ground under it."), rows(screen.recyclerView));
        click(screen.recyclerView, 1);
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertEquals("property", reader.getStringExtra("FILTER_DATA"));
        assertEquals("Freehold 1/1", ReaderTest.shown(ReaderTest.open(reader)));

        // A query that matches nothing shows the toast and the empty text, and clears the list.
        screen.searchView.setQuery("zzz", false);
        Support.idleFor(1);
        Support.await(() -> !screen.waitDialog.isShowing());
        assertEquals("Sorry! No Data found.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.emptyText.getVisibility());
        assertEquals(List.of(), rows(screen.recyclerView));
    }

    /** Two searches whose loads overlap while the store is busy list each group once. */
    @Test
    public void overlappingSearchesListEachGroupOnce() {
        favorite("1", "7", "2", "1", "12");
        FavoriteActivity screen = open();
        // An open transaction from the test thread keeps the store busy while both queries are
        // typed, so their background loads can be under way together.
        FavoriteDatabase.INSTANCE.database.beginTransaction();
        for (String text : List.of("propert", "property")) {
            screen.searchView.setQuery(text, false);
            Support.idleFor(1);
        }
        FavoriteDatabase.INSTANCE.database.endTransaction();
        // Waits until no AsyncTask pool thread is active, so both loads have delivered before the
        // rows are read.
        Support.await(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        assertEquals(List.of("Property Terms", "Freehold", "Owning a house and the ground under it."), rows(screen.recyclerView));
    }
}
