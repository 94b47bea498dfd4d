package garteto;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.BundleCompat;
import androidx.core.content.ContextCompat;

import da.law.dsa.R;

import kotlin.sequences.MainActivity;

/**
 * Handles a click in a dialog by opening a target chosen by a cursor row. Column 7 selects the
 * kind of target and column 5 holds its value, such as an app package, a URL or a Facebook path.
 * After any branch, including none, the stored launchCount is reset to 0 and the dialog is
 * dismissed.
 */
public final class RateDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final SharedPreferences.Editor editor;
    public final Cursor cursor;

    public RateDialogListener(MainActivity activity, Cursor cursor, SharedPreferences.Editor editor, AlertDialog dialog) {
        this.activity = activity;
        this.cursor = cursor;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Column 7 must not be null, since equals is called on it; values other than "1" to "5"
        // open nothing.
        if (cursor.getString(7).equals("1")) {
            try {
                // Opens a Play Store search for the developer name from the activity's database
                // helper; without a handler for market links, the web search page opens instead.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + activity.dbHelper.getDeveloperName())));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + activity.dbHelper.getDeveloperName())));
            }
        } else if (cursor.getString(7).equals("2")) {
            try {
                // Column 5 is a package name here, opened as a Play Store details page with a web
                // fallback; branch "5" does the same.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + cursor.getString(5))));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + cursor.getString(5))));
            }
        } else if (cursor.getString(7).equals("3")) {
            // Builds a Custom Tab with the green primary-dark toolbar color, a share menu item and
            // a URL bar that hides on scroll.
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(activity.getApplication(), R.color.colorPrimaryDarkGreen));
            builder.addDefaultShareMenuItem();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            CustomTabsColorScheme colorScheme = new CustomTabsColorScheme();
            if (!intent.hasExtra(CustomTabsIntent.EXTRA_SESSION)) {
                Bundle sessionBundle = new Bundle();
                BundleCompat.putBinder(sessionBundle, CustomTabsIntent.EXTRA_SESSION, null);
                intent.putExtras(sessionBundle);
            }
            intent.putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true);
            Integer toolbarColor = colorScheme.toolbarColor;
            Bundle colorBundle = new Bundle();
            if (toolbarColor != null) {
                colorBundle.putInt(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, toolbarColor);
            }
            intent.putExtras(colorBundle);
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            String url = cursor.getString(5);
            intent.setData(Uri.parse(url));

            builder.enableUrlBarHiding();
            CustomTabsIntent customTab = builder.build();
            // The tab opens in Chrome only when Chrome is installed; otherwise the URL goes to
            // whatever app handles a plain VIEW intent.
            if (activity.isAppInstalled("com.android.chrome")) {
                customTab.intent.setPackage("com.android.chrome");
                customTab.launchUrl(activity, Uri.parse(cursor.getString(5)));
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cursor.getString(5))));
            }
        } else if (cursor.getString(7).equals("4")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://" + cursor.getString(5))));
            } catch (Exception ex) {
                Toast.makeText(activity.getApplication(), "Facebook App not Found.", Toast.LENGTH_SHORT).show();
            }
        } else if (cursor.getString(7).equals("5")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + cursor.getString(5))));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + cursor.getString(5))));
            }
        }
        // apply saves the reset count asynchronously; the reset and the dismissal happen even when
        // nothing was opened.
        editor.putLong("launchCount", 0);
        editor.apply();
        dialog.dismiss();
    }
}
