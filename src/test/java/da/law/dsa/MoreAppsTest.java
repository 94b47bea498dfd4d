/*
 * Drives the more-apps screen under Robolectric against the installed test database. setUp
 * prepares the harness and database and launches a fresh screen for each test. Rows are read back
 * through the recycler view, and open taps a row and returns the data URI of the activity the tap
 * started. One test checks the listed titles, the first row's texts and image, the text colour,
 * and where each row code leads. The other checks the web fallback when no store app can handle
 * the link.
 */
package da.law.dsa;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import kotlin.sequences.MoreApplicationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: the more-apps list shows the more_apps rows; a row opens its app by its code. */
@RunWith(SandboxRunner.class)
public class MoreAppsTest {

    /**
     * Replaced in every setUp, so no test sees state left by another.
     */
    private MoreApplicationActivity screen;

    @Before
    public void setUp() {
        Support.start();
        // Installed before the launch, so the list is built from the prepared more_apps rows.
        Support.installDatabase();
        screen = Support.launch(MoreApplicationActivity.class, new Intent());
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so this helper works
        // for on-screen positions only and fails on a null holder otherwise.
        return screen.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String open(int position) {
        Support.tap(screen.recyclerView, position);
        // getNextStartedActivity takes the oldest queued intent off the queue, so each call pairs
        // with its own tap; if the tap started nothing this throws on the null intent.
        return shadowOf(screen).getNextStartedActivity().getData().toString();
    }

    /** Rows are drawn in the app's text colour and open by their code: 2 and 5 the store page, 3 the address. */
    @Test
    public void listsAppsAndRowsOpenByTheirCode() {
        assertEquals(Arrays.asList("Law Quiz", "Legal Glossary Web", "Court Dates", "Example Studio Page", "More from Example Studio"),
                Support.rows(screen.recyclerView));
        assertEquals(Arrays.asList("Law Quiz", "Test your knowledge of legal terms."), Support.texts(row(0)));
        assertNotNull(((ImageView) row(0).findViewById(R.id.image)).getDrawable());
        // The application stores its text colour as a resource id in decimal text, so it is parsed
        // before the colour is resolved.
        int textColor = screen.getResources().getColor(Integer.parseInt(screen.application.getTextColor()));
        assertEquals(textColor, ((TextView) row(1).findViewById(R.id.title)).getCurrentTextColor());
        assertEquals(textColor, ((TextView) row(1).findViewById(R.id.description)).getCurrentTextColor());
        // Row 0 has a store-page code, row 1 an address code and row 2 a store-page code, so 0 and
        // 2 give store URIs and 1 gives its web address.
        assertEquals("market://details?id=com.example.lawquiz", open(0));
        assertEquals("https://example.com/legal-glossary", open(1));
        assertEquals("market://details?id=com.example.courtdates", open(2));
    }

    /** Without the store app the row opens the web store page. */
    @Test
    public void withoutStoreAppOpensWebStorePage() {
        String web = "http://play.google.com/store/apps/details?id=com.example.lawquiz";
        // Leaves only a browser able to handle the web store link, so the row has to fall back
        // from the store URI to that address.
        Support.onlyBrowserFor(web);
        assertEquals(web, open(0));
    }
}
