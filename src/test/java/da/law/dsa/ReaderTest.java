/*
 * Exercises the content reader in its four list modes and the single-item reader against the test
 * database. Each test launches its own activity from an intent shaped like the ones the callers
 * build. It then waits for the asynchronous load to fill the position text and reads the result
 * back from the HTML last given to the web view. The database is also edited directly, both as
 * setup and to check favourite rows, so the tests depend on the open helpers and on the database
 * that installDatabase provides. Favourite state is checked in both the app database and the
 * favourite table.
 */
package da.law.dsa;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garteto.AppDatabase;
import garteto.FavoriteDatabase;
import kotlin.sequences.ContentDisplayActivity;
import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.MoreApplicationActivity;
import kotlin.sequences.SingleContentDisplayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: ContentDisplayActivity in its four modes and SingleContentDisplayActivity. */
@RunWith(SandboxRunner.class)
public class ReaderTest {

    @Before
    public void setUp() {
        Support.start();
        // Nothing is launched here, because each test needs a different intent.
        Support.installDatabase();
    }

    /** The intent the callers build (ContentAdapter, MainActivity2/SearchResultAdapter, the grouped lists). */
    static Intent readerIntent(String mode, String mainId, String subId, int position, String filter) {
        // FINAL_ID is fixed at "1"; the row actually shown is chosen by the mode's query and
        // CURRENT_POSITION.
        return new Intent(Support.app(), ContentDisplayActivity.class).putExtra("MAIN_ID", mainId)
                .putExtra("MAIN_TITLE", "Contract Basics").putExtra("SUB_ID", subId).putExtra("FINAL_ID", "1")
                .putExtra("CURRENT_POSITION", position).putExtra("FILTER_DATA", filter).putExtra("ACTIVITY", mode);
    }

    static ContentDisplayActivity open(Intent intent) {
        ContentDisplayActivity reader = Support.launch(ContentDisplayActivity.class, intent);
        // Loading is asynchronous; a non-empty position text marks that the item has been
        // rendered.
        Support.await(() -> reader.positionText.getText().length() > 0);
        return reader;
    }

    /** "title position/total" as the reader shows them. */
    static String shown(ContentDisplayActivity reader) {
        String html = page(reader.webView);
        // The title is whatever sits between "<u>" (3 characters, hence +3) and the first
        // "</strong>", so this relies on that page markup order.
        return html.substring(html.indexOf("<u>") + 3, html.indexOf("</strong>")) + " " + reader.positionText.getText() + "/"
                + reader.totalCountText.getText();
    }

    private static String page(WebView view) {
        // Takes the most recent loadDataWithBaseURL call; it fails if the view was never loaded.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    static SQLiteDatabase db() {
        // Opening first makes sure INSTANCE.database is set before it is cast and used.
        AppDatabase.getInstance(Support.app()).openDatabase();
        return (SQLiteDatabase) AppDatabase.INSTANCE.database;
    }

    @Test
    public void itemOfACategoryPagesWithinBounds() {
        FinalContentActivity items = Support.launch(FinalContentActivity.class, new Intent(Support.app(), FinalContentActivity.class)
                .putExtra("MAIN_ID", "1").putExtra("MAIN_TITLE", "Contract Basics").putExtra("SUB_ID", "2"));
        Support.await(() -> items.adapter != null);
        FavoriteTest.click(items.recyclerView, 0);
        Intent intent = shadowOf(items).getNextStartedActivity();
        assertEquals("FINAL_CONTENT", intent.getStringExtra("ACTIVITY"));
        ContentDisplayActivity reader = open(intent);
        assertEquals("Offer 1/3", shown(reader));
        assertEquals("Contract Basics", ((Toolbar) reader.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(page(reader.webView).contains("An offer is a clear promise"));
        reader.previousButton.performClick();
        // Previous at the first item stays put.
        assertEquals("Offer 1/3", shown(reader));
        reader.nextButton.performClick();
        reader.nextButton.performClick();
        assertEquals("Consideration 3/3", shown(reader));
        reader.nextButton.performClick();
        // Next at the last item (3 of 3) stays put.
        assertEquals("Consideration 3/3", shown(reader));
    }

    /** Previous and next share one count; press 3 + ads_click_count shows the house ad instead of moving. */
    @Test
    public void interstitialTakesEveryThirdPlusAdsClickCountPress() {
        ContentDisplayActivity reader = open(readerIntent("FINAL_CONTENT", "2", "1", 0, ""));
        Support.sql("DELETE FROM more_apps WHERE app_extra = '5'"); // a type "5" pick opens its store page, not the dialog
        // Presses go next, previous, next, previous, next, so the position moves 1, 2, 1, 2, 1, 2
        // and ends on item 2.
        for (int i = 0; i < 5; i++) {
            (i % 2 == 0 ? reader.nextButton : reader.previousButton).performClick();
        }
        assertEquals("Freehold 2/4", shown(reader));
        reader.previousButton.performClick();
        // The sixth press shows the ad instead of moving, which matches 3 plus the test database's
        // ads_click_count of 3.
        assertEquals("Freehold 2/4", shown(reader));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing() && ad.findViewById(R.id.Ads_AppName) != null);
        reader.previousButton.performClick();
        // The press after the ad moves normally again.
        assertEquals("Easement 1/4", shown(reader));

        // Applied to the same database the reader uses, and read at press time, so the next
        // presses follow the new value.
        db().execSQL("UPDATE ad_unit SET ads_click_count = 0");
        reader.nextButton.performClick();
        reader.nextButton.performClick();
        // With the count at 0 one of these two presses shows the ad, so only one moves and the
        // reader ends back on item 2.
        assertEquals("Freehold 2/4", shown(reader));
    }

    /** Each mode reloads the list its caller showed, in the caller's order, so CURRENT_POSITION names the same row. */
    @Test
    public void eachModeRunsItsCallersQuery() {
        assertEquals("Acceptance 2/2", shown(open(readerIntent("FINAL_CONTENT", "1", "2", 1, "offer"))));
        // CURRENT_POSITION is zero-based, so 12 shows as 13 of 13.
        assertEquals("Limitation period 13/13", shown(open(readerIntent("SEARCH_ALL", "3", "1", 12, ""))));
        assertEquals("Leasehold 2/2", shown(open(readerIntent("SEARCH_ALL", "2", "1", 1, "lease"))));
        assertEquals("Easement 6/13", shown(open(readerIntent("SEARCH_ALL1", "2", "1", 5, ""))));
        // The filter narrows the list first, so position 0 names the first of the two matches.
        assertEquals("Freehold 1/2", shown(open(readerIntent("SEARCH_ALL1", "2", "1", 0, "lease"))));
        FavoriteTest.favorite("1", "12", "6", "1");
        assertEquals("Appeal 2/3", shown(open(readerIntent("FAVORITE", "3", "1", 1, ""))));
        assertEquals("Easement 1/1", shown(open(readerIntent("FAVORITE", "2", "1", 0, "property"))));
    }

    @Test
    public void favouriteTogglesTheRowAndTheStore() {
        ContentDisplayActivity reader = open(readerIntent("SEARCH_ALL", "1", "2", 1, ""));
        reader.favoriteButton.performClick();
        assertTrue(AppDatabase.INSTANCE.isFavorite("2"));
        assertEquals(R.drawable.favorite_icon, shadowOf(reader.favoriteButton.getDrawable()).getCreatedFromResId());
        // Adding stores the item title, the main title and a favourite flag of 1.
        assertEquals("Acceptance Contract Basics 1", favoriteRow("2"));
        reader.favoriteButton.performClick();
        // Outside the favourites mode, removing deletes the row rather than flagging it.
        assertTrue(!AppDatabase.INSTANCE.isFavorite("2") && favoriteRow("2").isEmpty());

        // From the favourites list the row is only flagged; FavoriteActivity drops "0" rows on its next load.
        reader.favoriteButton.performClick();
        ContentDisplayActivity fromFavorites = open(readerIntent("FAVORITE", "1", "2", 0, ""));
        assertEquals("Acceptance 1/1", shown(fromFavorites));
        fromFavorites.favoriteButton.performClick();
        // In the favourites mode removal keeps the row with flag 0 instead of deleting it.
        assertEquals("Acceptance Contract Basics 0", favoriteRow("2"));
        assertTrue(!AppDatabase.INSTANCE.isFavorite("2"));
        fromFavorites.favoriteButton.performClick();
        // Pressing again restores the flag to 1 on the kept row.
        assertEquals("Acceptance Contract Basics 1", favoriteRow("2"));
    }

    private static String favoriteRow(String id) {
        android.database.Cursor c = FavoriteDatabase.INSTANCE.database.rawQuery(
                "SELECT final_title, main_title, favorite FROM favorite WHERE final_id = ?", new String[]{id});
        // An empty string stands for no row, so tests can check that a row is gone.
        return c.moveToFirst() ? c.getString(0) + " " + c.getString(1) + " " + c.getString(2) : "";
    }

    @Test
    public void copyShareAndMoreApps() {
        ContentDisplayActivity reader = open(readerIntent("SEARCH_ALL", "1", "2", 2, ""));
        reader.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text begins with the title and includes the body; the string is also the
        // failure message.
        assertTrue(copied, copied.startsWith("Consideration") && copied.contains("Consideration is the value each party"));
        assertTrue(copied.endsWith("Source App Name : " + reader.getString(R.string.app_name)
                + "\nApp Download Link :\nhttps://play.google.com/store/apps/details?id=da.law.dsa"));
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());

        reader.shareButton.performClick();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        // Share goes through a chooser whose EXTRA_INTENT carries the ACTION_SEND intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is exactly the copied text.
        assertEquals(copied, send.getStringExtra(Intent.EXTRA_TEXT));

        reader.moreAppsButton.performClick();
        assertEquals(MoreApplicationActivity.class.getName(),
                shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singleItemShowsWithItsSmallHeader() {
        // No position extras are given, because the single reader always shows its one item as 1
        // of 1.
        Intent intent = new Intent(Support.app(), SingleContentDisplayActivity.class).putExtra("FINAL_ID", "1")
                .putExtra("MAIN_TITLE", "Contract Basics").putExtra("ACTIVITY", "SEARCH_ALL");
        SingleContentDisplayActivity single = Support.launch(SingleContentDisplayActivity.class, intent);
        Support.await(() -> single.positionText.getText().length() > 0);
        // With both extra and demo present, the small header is "( main title --- demo )".
        assertTrue(page(single.contentView).contains("( Contract Basics --- A price quote that names quantity and delivery date. )"));
        assertEquals("1/1", single.positionText.getText() + "/" + single.totalCountText.getText());
        single.nextButton.performClick();
        // Next on the only item leaves the position at 1.
        assertEquals("1", single.positionText.getText().toString());

        single.favoriteButton.performClick();
        assertEquals("Offer Contract Basics 1", favoriteRow("1"));
        single.favoriteButton.performClick();
        // The single reader, opened in SEARCH_ALL mode, deletes the row when the favourite is
        // removed.
        assertEquals("", favoriteRow("1"));

        single.copyButton.performClick();
        String copied = ((ClipboardManager) single.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
        // The copy puts the small header on its own line under the title, before a blank line and
        // the body.
        assertTrue(copied, copied.startsWith("Offer\n( Contract Basics --- A price quote that names quantity and delivery date. )\n\nAn offer is"));
        single.shareButton.performClick();
        Intent send = shadowOf(single).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(copied, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** No row found: the wait dialog goes, the screen stays, and its item buttons do nothing. */
    @Test
    public void noRowLeavesAnEmptyReader() {
        // The filter "zzz" matches no row in this mode.
        ContentDisplayActivity reader = Support.launch(ContentDisplayActivity.class, readerIntent("SEARCH_ALL", "1", "2", 0, "zzz"));
        SingleContentDisplayActivity single = Support.launch(SingleContentDisplayActivity.class,
                new Intent(Support.app(), SingleContentDisplayActivity.class).putExtra("FINAL_ID", "99").putExtra("ACTIVITY", "SEARCH_ALL"));
        // The position text stays empty here, so the test waits for the wait dialogs to close
        // instead.
        Support.await(() -> !reader.waitDialog.isShowing() && !single.waitDialog.isShowing());
        for (android.view.View button : new android.view.View[]{reader.nextButton, reader.favoriteButton, reader.copyButton,
                reader.shareButton, single.nextButton, single.favoriteButton, single.copyButton, single.shareButton}) {
            button.performClick();
        }
        // None of the pressed buttons started an activity, share included.
        assertTrue(shadowOf(reader).getNextStartedActivity() == null && shadowOf(single).getNextStartedActivity() == null);
        // Both position texts are still empty after every press.
        assertEquals("", reader.positionText.getText() + "" + single.positionText.getText());
    }

    /** The small header: extra and demo give "( main title --- demo )", only one of them gives "( it )", neither none. */
    @Test
    public void smallHeaderRules() {
        // Item 3 loses its extra but keeps its demo, so its header holds only the demo.
        db().execSQL("UPDATE final_data SET final_extra = '' WHERE final_id = 3");
        // Items 7 and 11 lose their demo; 7 keeps its extra and shows only that.
        db().execSQL("UPDATE final_data SET final_demo = '' WHERE final_id IN (7, 11)");
        // Item 11 also loses its extra, so it has neither and gets no header.
        db().execSQL("UPDATE final_data SET final_extra = '' WHERE final_id = 11");
        String[][] cases = {{"3", "( Payment in return for goods. )"}, {"7", "( See also: Leasehold )"}, {"11", ""}};
        for (String[] c : cases) {
            SingleContentDisplayActivity single = Support.launch(SingleContentDisplayActivity.class,
                    new Intent(Support.app(), SingleContentDisplayActivity.class).putExtra("FINAL_ID", c[0])
                            .putExtra("MAIN_TITLE", "x").putExtra("ACTIVITY", "FAVORITE"));
            Support.await(() -> single.positionText.getText().length() > 0);
            String html = page(single.contentView);
            // A header appears as one centred paragraph; the whole HTML is the failure message.
            assertEquals(html, !c[1].isEmpty(), html.contains("<p style=\"text-align: center;\">" + c[1] + "</p>"));
            // An item with no header has no paragraph tag anywhere on the page.
            assertEquals(html, c[1].isEmpty(), !html.contains("<p"));
        }
    }
}
