/*
 * Robolectric tests of the about screen. Each test launches the screen, in some cases after
 * installing and editing the database, then reads its texts or clicks rows and inspects the
 * intents the activity started. Support.start runs before every test, and the test without
 * installDatabase checks the values shown before a download. Started intents are read from the
 * shadow's queue, so each click must be checked before the next one.
 */
package da.law.dsa;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import kotlin.sequences.AboutAppsActivity;
import kotlin.sequences.MoreApplicationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: the about screen's texts and the intents its rows start. */
@RunWith(SandboxRunner.class)
public class AboutTest {

    @Before
    public void setUp() {
        Support.start();
    }

    /** Clicks the row and answers the address of the intent it started. */
    private static String click(AboutAppsActivity screen, int row) {
        screen.findViewById(row).performClick();
        // getNextStartedActivity takes the oldest unread intent off the queue, and returns null if
        // the click started nothing.
        Intent started = shadowOf(screen).getNextStartedActivity();
        // Gives the data URI as text; a started intent without data gives the string "null", not
        // null.
        return started == null ? null : String.valueOf(started.getData());
    }

    private static String text(AboutAppsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDeveloperAndVersionLine() {
        Support.installDatabase();
        // The edit runs before launch, so the screen loads the changed developer name.
        Support.sql("UPDATE more_info SET developer_name = 'Court Studio'");
        AboutAppsActivity screen = Support.launch(AboutAppsActivity.class, new Intent());
        assertEquals("Court Studio", text(screen, R.id.Developer_Description));
        // Version name and code are joined into one line in exactly this format.
        assertEquals("Version : 1.0, Version Code : 1", text(screen, R.id.BuildVersion_Description));
        assertEquals("contact@studio.example", text(screen, R.id.Email_Description));
    }

    @Test
    public void rowsStartTheirIntents() {
        Support.installDatabase();
        AboutAppsActivity screen = Support.launch(AboutAppsActivity.class, new Intent());
        // Each click is checked before the next, so every queued intent matches its own row.
        assertEquals("fb://page/100000000000001", click(screen, R.id.FB_Layout));
        assertEquals("http://studio.example/privacy_policy.html", click(screen, R.id.Term_Layout));
        assertEquals("https://play.google.com/store/apps/details?id=da.law.dsa", click(screen, R.id.Rate_Layout));
        assertEquals("market://search?q=pub:Example Studio", click(screen, R.id.More_Layout));

        screen.findViewById(R.id.Email_Layout).performClick();
        // The email row starts a chooser, and the real mail intent is carried as its EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The scheme-specific part of a mailto URI is the bare address.
        assertEquals("contact@studio.example", mail.getData().getSchemeSpecificPart());
    }

    /** developer_status "0" picks the in-app list instead of the store search. */
    @Test
    public void moreAppsOpensListWhenDeveloperStatusIsZero() {
        Support.installDatabase();
        Support.sql("UPDATE more_info SET developer_status = '0'");
        AboutAppsActivity screen = Support.launch(AboutAppsActivity.class, new Intent());
        screen.findViewById(R.id.More_Layout).performClick();
        assertEquals(MoreApplicationActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without Facebook's app a toast says so; without the store app the web store search opens. */
    @Test
    public void missingAppsFallBack() {
        Support.installDatabase();
        AboutAppsActivity screen = Support.launch(AboutAppsActivity.class, new Intent());
        String web = "http://play.google.com/store/search?q=Example Studio";
        // Set up before both clicks; the assertions below expect the Facebook click to start
        // nothing and the more-apps click to open this web address.
        Support.onlyBrowserFor(web);

        assertNull(click(screen, R.id.FB_Layout));
        assertEquals("Facebook App not Found.", ShadowToast.getTextOfLatestToast());
        assertEquals(web, click(screen, R.id.More_Layout));
    }

    /** Before the database is downloaded: the fixed page and name, and more apps only asks to wait. */
    @Test
    public void beforeDatabaseDownloadUsesFallbacks() {
        // No installDatabase here, so the screen loads without the downloaded database.
        AboutAppsActivity screen = Support.launch(AboutAppsActivity.class, new Intent());
        assertEquals("Example Studio", text(screen, R.id.Developer_Description));
        assertEquals("fb://page/000000000000000", click(screen, R.id.FB_Layout));
        assertNull(click(screen, R.id.More_Layout));
        assertEquals(screen.getString(R.string.DatabaseDownload), ShadowToast.getTextOfLatestToast());
    }
}
