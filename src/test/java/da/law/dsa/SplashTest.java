/*
 * Launches the splash screen from the launcher intent, then checks its colours and texts, the
 * three remote answers it stores, and what it opens once its delay ends. settle waits in real time
 * while idling the main looper without moving the clock; Support.idleFor then moves the clock past
 * the delay. That order matters, because the choice to drop or keep the database reads the answers
 * stored by that point.
 */
package da.law.dsa;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import garteto.AppDatabase;
import kotlin.sequences.MainActivity2;
import kotlin.sequences.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher's splash screen, its remote calls and its database-update decision. */
@RunWith(SandboxRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        Support.start();
    }

    @Test
    public void launcherShowsSplashStoresRemoteValuesAndOpensMainActivity2() {
        Support.installDatabase();
        // The local developer name shows first; the remote answer later replaces the stored value.
        Support.sql("UPDATE more_info SET developer_name = 'Local Studio'");
        Intent launch = Support.app().getPackageManager().getLaunchIntentForPackage(Support.app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        assertEquals(color(R.color.colorPrimaryIndigo),
                ((ColorDrawable) splash.findViewById(R.id.Splash_Screen).getBackground()).getColor());
        assertEquals(color(R.color.white), ((TextView) splash.findViewById(R.id.Splash_Text)).getCurrentTextColor());
        assertTrue(text(splash, R.id.VersionTxt).startsWith("Version : "));
        assertEquals("Local Studio", text(splash, R.id.Splash_DeveloperName));

        // the three calls answer before the delay: the flag, the backend version and the stored more_info row
        settle(() -> splash.updateFlag.equals("1") && splash.remoteVersionCode.equals("1")
                && AppDatabase.getInstance(splash).getDeveloperName().equals("Example Studio"));
        // Three seconds pass the splash delay, after which MainActivity2 starts and the splash
        // finishes.
        Support.idleFor(3);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(Support.app().isDatabaseDownloaded());

        // The intent the splash started opens a home screen that lists all 13 items.
        MainActivity2 home = Support.launch(MainActivity2.class, next);
        RecyclerView list = home.findViewById(R.id.reView);
        Support.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13);
    }

    /** Left with back before the delay: the destroyed splash opens nothing. */
    @Test
    public void leavingBeforeTheDelayOpensNothing() {
        // The splash is destroyed before its delay ends, so nothing may start afterwards.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().pause().stop().destroy().get();
        Support.idleFor(3);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Remote "1" against local "0" with flag "1" drops the database; with flag "0" it stays. */
    @Test
    public void newerBackendDatabaseWithUpdateFlagDropsTheLocalOne() {
        // The local "0" is older than the backend's "1" and the flag stays "1", so the database
        // file is deleted and the downloaded mark cleared, while MainActivity2 still opens.
        SplashActivity splash = splashWithLocalVersion("0", null);
        assertFalse(splash.getDatabasePath("database.db").exists());
        assertFalse(Support.app().isDatabaseDownloaded());
        assertEquals(MainActivity2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Resets app state so that the second run starts clean.
        Support.start();
        // With the flag forced to "0", the database is kept even though its version is older.
        splash = splashWithLocalVersion("0", "0");
        assertTrue(splash.getDatabasePath("database.db").exists());
        assertTrue(Support.app().isDatabaseDownloaded());
    }

    private SplashActivity splashWithLocalVersion(String version, String flag) {
        Support.installDatabase();
        Support.sql("UPDATE update_menu SET db_version_name = '" + version + "'");
        SplashActivity splash = Support.launch(SplashActivity.class, new Intent());
        // Waits for the backend answers before overriding the flag, so the override is applied
        // after the answer has been stored.
        settle(() -> splash.updateFlag.equals("1") && splash.remoteVersionCode.equals("1"));
        if (flag != null) {
            splash.updateFlag = flag;
        }
        Support.idleFor(3);
        return splash;
    }

    /** Waits for the remote answers without moving the clock, so the splash delay cannot pass first. */
    static void settle(BooleanSupplier done) {
        // Allows 20 seconds of real time; each round runs the main looper's posted work, then
        // sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int color(int id) {
        return Support.app().getResources().getColor(id);
    }
}
