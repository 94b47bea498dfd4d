/*
 * Checks what the home screen does with the backend's answers. It overwrites the ad_unit,
 * more_info and more_apps rows, fetches each listed app's icon, and compares the backend database
 * version with update_menu to decide whether to offer an update. Each test first writes stale
 * local values with SQL, launches the screen, then polls until the current task has finished and
 * the new values are stored.
 */
package da.law.dsa;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kotlin.sequences.MainActivity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the observers of MainActivity2 store what the backend returns and offer a newer database. */
@RunWith(SandboxRunner.class)
public class ServerSyncTest {

    @Before
    public void setUp() {
        Support.start();
    }

    @Test
    public void homeScreenStoresAdUnitMoreInfoAndMoreAppsWithTheirIcons() {
        Support.installDatabase();
        // Stale values that the backend answer must replace, so each passing assertion proves that
        // a write happened.
        Support.sql("UPDATE ad_unit SET admob_banner = 'old', force_update = '0'");
        Support.sql("UPDATE more_info SET developer_status = '0', ads_app_name = 'old'");
        // Leaves a single more_apps row with an empty image; the sync must bring the table to five
        // rows, each with a fetched icon.
        Support.sql("DELETE FROM more_apps WHERE app_id <> '1'");
        Support.sql("UPDATE more_apps SET app_title = 'old', app_image = ''");
        MainActivity2 home = Support.launch(MainActivity2.class, new Intent());
        // Waits on both the task status and the stored values, so the assertions below run only
        // after the writes have landed.
        Support.await(() -> home.currentTask.getStatus() == AsyncTask.Status.FINISHED
                && "1".equals(Support.sql("SELECT developer_status FROM more_info"))
                && "admob-banner-1".equals(Support.sql("SELECT admob_banner FROM ad_unit")));

        assertEquals("1", Support.sql("SELECT force_update FROM ad_unit"));
        assertEquals("Law Quiz", Support.sql("SELECT ads_app_name FROM more_info"));
        assertEquals("5", Support.sql("SELECT COUNT(*) FROM more_apps"));
        assertEquals("Law Quiz", Support.sql("SELECT app_title FROM more_apps WHERE app_id = '1'"));
        // each icon is fetched from its app_demo address and stored as Base64, not the bundled fallback
        for (int id = 1; id <= 5; id++) {
            String icon = Support.sql("SELECT app_image FROM more_apps WHERE app_id = '" + id + "'");
            assertTrue(Base64.decode(icon, Base64.DEFAULT).length > 0);
            assertNotEquals(home.getString(R.string.android_app_icon_code), icon);
        }
        // the backend's version equals the local one: no update offered
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.BtnYes) != null));
    }

    @Test
    public void newerBackendDatabaseOffersTheUpdateDialogWhichReplacesIt() {
        Support.installDatabase();
        // A local version "0" below the backend's "1" makes the home screen offer the update
        // dialog.
        Support.sql("UPDATE update_menu SET db_version_name = '0'");
        MainActivity2 home = Support.launch(MainActivity2.class, new Intent());
        // A one-element array lets the polling lambda keep the dialog it found.
        Dialog[] update = new Dialog[1];
        Support.await(() -> home.currentTask.getStatus() == AsyncTask.Status.FINISHED
                && (update[0] = ShadowDialog.getLatestDialog()) != null && update[0].findViewById(R.id.BtnYes) != null);
        // Yes must close the dialog, replace the database, show the success toast, restart
        // MainActivity2 and leave the local version at "1".
        update[0].findViewById(R.id.BtnYes).performClick();
        assertFalse(update[0].isShowing());
        Support.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("Database Update Successful.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Support.sql("SELECT db_version_name FROM update_menu"));
    }
}
