/*
 * Robolectric tests of showInterstitial as reached through MainActivity2. A loaded AdMob
 * interstitial is shown first; otherwise a house-ad dialog is built from a more_apps row; and
 * nothing is shown when developer_status is '0'. The second test installs packages through the
 * shadow package manager to show that installed apps are never offered. It also checks that the
 * exit dialog reached by back makes the same choice.
 */
package da.law.dsa;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import kotlin.sequences.MainActivity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: BaseActivity.showInterstitial's order of sources and the house ad taken from more_apps. */
@RunWith(SandboxRunner.class)
public class InterstitialTest {

    @Before
    public void setUp() {
        Support.start();
    }

    @Test
    public void admobAdComesFirstThenTheHouseAdDialog() {
        MainActivity2 home = Support.syncedHome();
        // Keeps a single more_apps row so the house ad's content is predictable.
        Support.sql("DELETE FROM more_apps WHERE app_id <> '1'");
        int[] shown = {0};
        // Counts show calls; the callback setter is ignored, so showing triggers nothing else.
        home.mInterstitialAd = new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            @Override
            public void show(Activity activity) {
                shown[0]++;
            }
        };
        Dialog before = ShadowDialog.getLatestDialog();
        home.showInterstitial();
        assertEquals(1, shown[0]);
        // The AdMob path opens no dialog: the latest dialog is still the same object as before.
        assertSame(before, ShadowDialog.getLatestDialog());

        home.mInterstitialAd = null;
        home.showInterstitial();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("Law Quiz", ((TextView) ad.findViewById(R.id.Ads_AppName)).getText().toString());
        // Clicking the ad opens the app's store page and dismisses the dialog.
        ad.findViewById(R.id.FullScreenAds).performClick();
        assertEquals("market://details?id=com.example.lawquiz", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(ad.isShowing());
        home.showInterstitial();
        ShadowDialog.getLatestDialog().findViewById(R.id.CrossButton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // developer_status "0": no house ad; the remaining networks' stand-ins show nothing
        Support.sql("UPDATE more_info SET developer_status = '0'");
        Dialog last = ShadowDialog.getLatestDialog();
        home.showInterstitial();
        // With developer_status '0' the house ad is skipped: no new dialog and no started
        // activity.
        assertSame(last, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Installed apps are never picked; a type "5" pick opens the store page at once; all installed: no house ad. */
    @Test
    public void houseAdSkipsInstalledAppsInInterstitialAndExitDialog() {
        MainActivity2 home = Support.syncedHome();
        // Removing those rows and installing two of the remaining apps leaves one uninstalled
        // candidate.
        Support.sql("DELETE FROM more_apps WHERE app_extra IN ('3', '4')");
        install(home, "com.example.lawquiz");
        install(home, "com.example.studio");
        // The three rounds must give the same pick each time, since every other candidate is
        // installed.
        for (int i = 0; i < 3; i++) {
            home.showInterstitial();
            // No visible dialog: this pick goes straight to its store page instead.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("market://details?id=com.example.courtdates", shadowOf(home).getNextStartedActivity().getDataString());
            home.onBackPressed();
            Dialog exit = ShadowDialog.getLatestDialog();
            assertEquals("Court Dates", ((TextView) exit.findViewById(R.id.Ads_AppName)).getText().toString());
            // BtnNo closes the exit dialog, so the next round starts with nothing showing.
            exit.findViewById(R.id.BtnNo).performClick();
        }

        install(home, "com.example.courtdates");
        Dialog last = ShadowDialog.getLatestDialog();
        home.showInterstitial();
        // With every app installed nothing is offered: no dialog, no activity, and the exit dialog
        // shows only its plain confirmation.
        assertSame(last, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.OwnNativeAds).getVisibility());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ExitConfirm).getVisibility());
    }

    private static void install(Activity activity, String packageName) {
        // Registers the package with the shadow package manager so the app's installed-package
        // check sees it.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }
}
