/*
 * Drives the settings screen through its pickers, seek bars, radio buttons and dialogs, checks the
 * keys written to the app's SharedPreferences, then launches another screen to see the stored
 * theme, colours and font size applied. pick opens a picker dialog, searches its window for the
 * ListView and clicks a row. drag replays the seek bar listener's start, change and stop calls.
 * circle reads the colour of a button's round background. Each test begins with a new database and
 * a freshly launched screen, so it sees the default settings.
 */
package da.law.dsa;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import kotlin.sequences.AboutAppsActivity;
import kotlin.sequences.MainActivity;
import kotlin.sequences.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the settings screen stores each choice, and the screens opened afterwards use it. */
@RunWith(SandboxRunner.class)
public class SettingTest {

    private SettingActivity screen;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Support.start();
        Support.installDatabase();
        // The application's own preferences object, read both by the settings screen and by
        // screens launched later.
        prefs = Support.app().prefs;
        screen = Support.launch(SettingActivity.class, new Intent());
    }

    /** Clicks the button, then the picker row at the index; the picker must close. */
    private void pick(int button, int row) {
        screen.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's list lies somewhere inside the dialog window, so it is found by searching
        // down from the decor view.
        ListView list = findList(dialog.getWindow().getDecorView());
        // Clicks by position, using the row index as both position and id, with no view passed.
        list.performItemClick(null, row, row);
        Support.await(() -> !dialog.isShowing());
    }

    /**
     * Depth-first search that returns the first ListView met, or null if the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int color(int id) {
        return screen.getResources().getColor(id);
    }

    private static int circle(View button) {
        // The buttons show their colour as a ShapeDrawable; the cast fails if the background is of
        // any other kind.
        return ((ShapeDrawable) button.getBackground()).getPaint().getColor();
    }

    @Test
    public void themePickerStoresThemeAndNextScreenUsesIt() {
        pick(R.id.selectTheme, 2);
        // Row 2 of the theme picker stores the red theme as a style resource id and its primary
        // colour as a colour resource id, both as strings.
        assertEquals(String.valueOf(R.style.AppTheme_Red), prefs.getString("APP_THEME", null));
        assertEquals(String.valueOf(R.color.colorPrimaryRed), prefs.getString("THEME_PRIMARY_COLOR", null));
        assertEquals(color(R.color.colorPrimaryRed), circle(screen.themeButton));

        AboutAppsActivity next = Support.launch(AboutAppsActivity.class, new Intent());
        // Reads colorPrimary from the new screen's theme to show that the stored theme is applied
        // when a screen is created.
        TypedArray a = next.getTheme().obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorPrimary});
        assertEquals(color(R.color.colorPrimaryRed), a.getColor(0, 0));
    }

    @Test
    public void colourPickersStoreColoursAndScreensUseThem() {
        pick(R.id.selectBgColor, 3);
        pick(R.id.selectTextColor, 1);
        // Row 3 of the background picker and row 1 of the text picker map to the red and green
        // colour resources.
        assertEquals(String.valueOf(R.color.colorPrimaryRed), prefs.getString("BG_COLOR", null));
        assertEquals(String.valueOf(R.color.colorPrimaryGreen), prefs.getString("TEXT_COLOR", null));
        assertEquals(color(R.color.colorPrimaryRed), circle(screen.bgColorButton));
        assertEquals(color(R.color.colorPrimaryGreen), circle(screen.textColorButton));

        AboutAppsActivity next = Support.launch(AboutAppsActivity.class, new Intent());
        assertEquals(color(R.color.colorPrimaryRed),
                ((ColorDrawable) next.findViewById(R.id.About_App).getBackground()).getColor());
        assertEquals(color(R.color.colorPrimaryGreen), next.appNameTitle.getCurrentTextColor());
    }

    /** Progress 0..20 is size 10..30; it is stored on release and the label follows the bar. */
    @Test
    public void fontBarsStoreSizesTenToThirty() {
        drag(screen.fontSizeSeekBar, 8);
        // Progress 8 gives 10 + 8 = 18, and the label shows the same number.
        assertEquals(18, prefs.getInt("FONT_SIZE", 0));
        assertEquals("18", screen.fontSizeText.getText().toString());
        drag(screen.contentSizeSeekBar, 0);
        assertEquals(10, prefs.getInt("CONTENT_FONT_SIZE", 0));
        // 25 is past the bar's maximum of 20, so the bar clamps it and 10 + 20 = 30 is stored.
        drag(screen.contentSizeSeekBar, 25);
        assertEquals(30, prefs.getInt("CONTENT_FONT_SIZE", 0));
        assertEquals("30", screen.contentFontSizeText.getText().toString());

        AboutAppsActivity next = Support.launch(AboutAppsActivity.class, new Intent());
        // The later screen sets the title size in sp, so dividing the pixel size by scaledDensity
        // gives 18 back.
        assertEquals(18f, next.appNameTitle.getTextSize() / next.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    private static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener is called directly to mirror a touch; the size is stored only on the stop
        // call, so start and stop are both needed.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void listGridStoresViewType() {
        assertTrue(screen.listRadio.isChecked());
        // At first the list radio is checked and no ITEM_VIEW_TYPE key exists; the key is written
        // only when the choice changes.
        assertFalse(prefs.contains("ITEM_VIEW_TYPE"));
        screen.gridRadio.performClick();
        assertEquals("GRID", prefs.getString("ITEM_VIEW_TYPE", null));
        screen.listRadio.performClick();
        assertEquals("LIST", prefs.getString("ITEM_VIEW_TYPE", null));
        assertEquals("List", ShadowToast.getTextOfLatestToast());
    }

    /** "No" keeps the cached files; "Yes" deletes them. */
    @Test
    public void clearDataAsksAndClears() throws Exception {
        // A file in the cache directory stands for the app data that the clear dialog deletes.
        File cached = new File(screen.getCacheDir(), "icon.png");
        assertTrue(cached.createNewFile());
        screen.findViewById(R.id.ClearCaches).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete Apps Data?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Support.await(() -> !ask.isShowing());
        assertTrue(cached.exists());

        screen.findViewById(R.id.ClearCaches).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Support.await(() -> !again.isShowing());
        assertFalse(cached.exists());
    }

    @Test
    public void resetPutsEverySettingBack() {
        // Every setting is changed before the reset, so each assertion below proves that it was
        // put back.
        pick(R.id.selectTheme, 2);
        pick(R.id.selectBgColor, 0);
        pick(R.id.selectTextColor, 3);
        drag(screen.fontSizeSeekBar, 20);
        drag(screen.contentSizeSeekBar, 2);
        screen.gridRadio.performClick();

        screen.findViewById(R.id.resetSetting).performClick();
        Support.await(() -> ShadowToast.showedToast("Settings Reset Successful"));
        // Reset removes the keys instead of writing defaults; the getters then fall back to LIST
        // and 16.
        for (String key : new String[]{"APP_THEME", "THEME_PRIMARY_COLOR", "BG_COLOR", "TEXT_COLOR", "FONT_SIZE", "CONTENT_FONT_SIZE"}) {
            assertFalse(key, prefs.contains(key));
        }
        assertEquals("LIST", Support.app().getItemViewType());
        assertEquals(16, Support.app().getFontSize());
        assertEquals(16, Support.app().getContentFontSize());
        assertTrue(screen.listRadio.isChecked());
        // Size 16 is progress 6, since 10 + 6 = 16.
        assertEquals(6, screen.fontSizeSeekBar.getProgress());
        assertEquals("16", screen.fontSizeText.getText().toString());
        assertEquals("16", screen.contentFontSizeText.getText().toString());
        // The defaults are a green theme, an indigo background and white text.
        assertEquals(color(R.color.colorPrimaryGreen), circle(screen.themeButton));
        assertEquals(color(R.color.colorPrimaryIndigo), circle(screen.bgColorButton));
        assertEquals(color(R.color.white), circle(screen.textColorButton));
    }

    @Test
    public void backAndUpOpenMainActivity() {
        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Back starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP as the only flag; up also opens
        // MainActivity.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        screen.onSupportNavigateUp();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
