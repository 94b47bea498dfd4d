/*
 * Handles the house-ad dialog's button. The cursor must already sit on the ad's row when the click
 * comes, and the action code and target read from it become a store, web or fb intent, a Custom
 * Tab, or a toast.
 */
package garteto;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import da.law.dsa.R;

/**
 * Opens the house ad on the cursor's current more_apps row: column 7 picks the action, column 5
 * holds its target. The dialog is closed afterwards.
 */
public final class OpenAdClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    /**
     * The cursor is only read here, never moved, so it must stay open and positioned on the ad row
     * until the click.
     */
    public final Cursor cursor;
    public final Dialog dialog;

    public OpenAdClickListener(BaseActivity activity, Cursor cursor, Dialog dialog) {
        this.activity = activity;
        this.cursor = cursor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String action = cursor.getString(7);
        String target = cursor.getString(5);
        // Code 1 searches the store for the developer name taken from adDatabaseHelper. Codes 2
        // and 5 open the store page for the target, 3 opens it as a web address, and 4 opens it as
        // an fb page.
        if (action.equals("1")) {
            String developer = activity.adDatabaseHelper.getDeveloperName();
            try {
                // Without a store app the market URI has no handler, so the catch falls back to
                // the web search for the same developer.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + developer)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + developer)));
            }
        } else if (action.equals("2") || action.equals("5")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + target)));
            }
        } else if (action.equals("3")) {
            // With Chrome installed the page opens in a Custom Tab; otherwise in any browser.
            if (activity.isAppInstalled("com.android.chrome")) {
                // The tab's toolbar uses colorPrimaryDarkGreen, shows the page title and hides the
                // URL bar while scrolling.
                CustomTabsIntent customTab = new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDarkGreen))
                        .setShowTitle(true).enableUrlBarHiding().build();
                // Setting the package pins the tab to Chrome instead of letting the system choose
                // a browser.
                customTab.intent.setPackage("com.android.chrome");
                customTab.launchUrl(activity, Uri.parse(target));
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
            }
        } else if (action.equals("4")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://" + target)));
            } catch (Exception ex) {
                Toast.makeText(activity.getApplication(), "Facebook App not Found.", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after every branch, so the dialog also closes for unknown codes that launched
        // nothing.
        dialog.dismiss();
    }
}
