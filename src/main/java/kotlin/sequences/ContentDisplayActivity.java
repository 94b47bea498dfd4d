/*
 * Shows one content row at a time in a WebView, taken from the local content database according to
 * the extras in the starting intent. onCreate reads those extras, opens both databases, sets up
 * the WebView and the buttons, then starts LoadContentTask. That task fills contentItems and
 * contentTitles in step, from a query chosen by activityType, and then renders the row at
 * currentPosition through showCurrentItem. onClick moves currentPosition, flips the favourite flag
 * in both databases, or copies or shares the HTML fragments that showCurrentItem last built. After
 * a set number of next or previous taps, the tap opens an interstitial instead of moving.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import da.law.dsa.R;
import garteto.AdBannerFragment;
import garteto.AppDatabase;
import garteto.ContentItem;
import garteto.FavoriteDatabase;

public class ContentDisplayActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    public AppDatabase contentDb;

    public WebView webView;
    public TextView positionText;
    public TextView totalCountText;
    public ImageView previousButton;
    public ImageView nextButton;
    public ImageView favoriteButton;
    public ImageView shareButton;
    public ImageView copyButton;
    public ImageView moreAppsButton;

    /**
     * Category keys from the MAIN_ID and SUB_ID extras. They are bound as the first two query
     * parameters in the default loading mode.
     */
    public String mainId = "";
    public String subId = "";
    /**
     * The three HTML fragments of the row on screen. showCurrentItem writes them and
     * buildShareText reads them, so they stay null until a row has been shown.
     */
    public String headerHtml;
    public String spacerHtml;
    public String bodyHtml;
    /**
     * Chooses the query in LoadContentTask and the favourite handling in onClick. An empty string
     * falls through to the category query.
     */
    public String activityType = "";
    /**
     * Search text from the FILTER_DATA extra. An empty string means no LIKE filtering in the
     * search and category queries.
     */
    public String filterData;

    /**
     * Index into both lists, starting from the CURRENT_POSITION extra. onClick only moves it
     * within 0 to size - 1.
     */
    public int currentPosition = 0;
    public Toolbar toolbar;

    /**
     * Parallel lists: index i of each comes from the same cursor row. contentItems holds columns
     * 0–12 and contentTitles holds column 13, main_title, which becomes the toolbar title.
     */
    public final ArrayList<ContentItem> contentItems = new ArrayList<>();
    public final ArrayList<String> contentTitles = new ArrayList<>();

    public FavoriteDatabase favoriteDb;
    /**
     * Counts next and previous taps together since the last interstitial.
     */
    public int clickCount = 0;
    public androidx.fragment.app.FragmentTransaction adTransaction;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_display);
        // Without extras the fields keep their initial values: empty ids and type, position 0, and
        // a null filter.
        if (getIntent().getExtras() != null) {
            mainId = getIntent().getExtras().getString("MAIN_ID");
            subId = getIntent().getExtras().getString("SUB_ID");
            currentPosition = getIntent().getExtras().getInt("CURRENT_POSITION");
            filterData = getIntent().getExtras().getString("FILTER_DATA");
            activityType = getIntent().getExtras().getString("ACTIVITY");
        }
        toolbar = findViewById(R.id.toolbar);
        // the title is set from the current item once the content is loaded
        if(activityType.equals("SEARCH_ALL"))
        {
        }
        else if(activityType.equals("FAVORITE"))
        {
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }
       // Both databases are opened before the task starts because doInBackground and onClick query
       // them.
       contentDb = AppDatabase.getInstance(ContentDisplayActivity.this);
        contentDb.openDatabase();

        favoriteDb = FavoriteDatabase.getInstance(ContentDisplayActivity.this);
        favoriteDb.open();

        this.webView = this.findViewById(R.id.contentView);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false); // hide + & - zooming controls
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        // The page font size comes from the application-wide content setting, not from the HTML.
        webSettings.setDefaultFontSize(application.getContentFontSize());
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.setVerticalScrollBarEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        positionText = findViewById(R.id.countData);
        totalCountText = findViewById(R.id.countDataTotal);
        previousButton = findViewById(R.id.previousBtn);
        nextButton = findViewById(R.id.nextBtn);
        favoriteButton = findViewById(R.id.favorite);
        copyButton = findViewById(R.id.copyToClipBoard);
        shareButton = findViewById(R.id.shareContent);
        moreAppsButton = findViewById(R.id.moreApps);

        // The activity is the listener for all six buttons, and onClick dispatches on the view id.
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
        // Nothing is drawn in the WebView until the task's onPostExecute calls showCurrentItem.
        new LoadContentTask().execute("");
        // The banner fragment and the loadAds call happen only when isNetworkConnected reports a
        // connection.
        if (this.isNetworkConnected()) {
           // load ad especially banner ad
            LinearLayout adViewLayout = this.findViewById(R.id.adViewLayout);
            adViewLayout.removeAllViews();
            this.adTransaction = this.getSupportFragmentManager().beginTransaction();
            this.adTransaction.add(R.id.adViewLayout, new AdBannerFragment());
            this.adTransaction.commit();
            this.loadAds();
        }
    }

    /**
     * Joins the fragments with line breaks. Copy and share turn the result into text through
     * Html.fromHtml, so the markup is dropped and the text remains.
     */
    public final String buildShareText() {
        return headerHtml + "\n" + spacerHtml + "\n\n" + bodyHtml;
    }

    @SuppressLint("SetTextI18n")
    @SuppressWarnings("deprecation")
    public final void showCurrentItem() {
        // The toolbar shows the category title of the row, while the page heading shows the row's
        // own title.
        toolbar.setTitle(contentTitles.get(currentPosition));
        headerHtml = "<h2 style=\"text-align: center;\"><strong><u>"
                + contentItems.get(currentPosition).title
                + "</strong></u></h2>";
        spacerHtml = "<p style=\"text-align: center;\"></p><br>";
        bodyHtml = "<div style=\"text-align: justify;\">"
                + contentItems.get(currentPosition).description
                + "</div>";

        // Joined without separators for display; buildShareText adds newlines between the same
        // fragments.
        String decoratedDescription = headerHtml + spacerHtml + bodyHtml;

        // use UTF-8 without a base URL
        this.webView.loadDataWithBaseURL(
                null,
                decoratedDescription,
                "text/html",
                "UTF-8",
                null
        );

        // The flag is a string. Only "0" after trimming counts as not favourite, so " 0 " shows
        // the empty icon and "1" or any other value shows the filled one.
        if (contentItems.get(currentPosition).favorite.trim().equals("0")) {
            favoriteButton.setImageDrawable(getDrawable(R.drawable.unfavorite_icon));
        } else {
            favoriteButton.setImageDrawable(getDrawable(R.drawable.favorite_icon));
        }

        // Shown one-based: index 0 of 12 rows displays "1" and "12".
        positionText.setText(String.valueOf(currentPosition + 1));
        totalCountText.setText(String.valueOf(contentItems.size()));
    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        // With no item loaded only more apps has something to do.
        if (contentItems.isEmpty() && view.getId() != R.id.moreApps) {
            return;
        }
        switch (view.getId()) {
            case R.id.nextBtn:
                clickCount++;
                // The threshold is 3 plus the value from getAdsClickCount. For example, with 2 the
                // fifth tap shows the interstitial, resets the count and does not move; the next
                // tap starts counting again.
                if (clickCount == 3 + this.contentDb.getAdsClickCount()) {
                    clickCount = 0;
                    this.showInterstitial();
                } else if (currentPosition != contentItems.size() - 1) {
                    currentPosition++;
                    showCurrentItem();

                }
                break;
            case R.id.previousBtn:
                clickCount++;
                if (clickCount == 3 + this.contentDb.getAdsClickCount()) {
                    clickCount = 0;
                    this.showInterstitial();
                } else if (currentPosition != 0) {
                    currentPosition--;
                    showCurrentItem();

                }
                break;
            case R.id.favorite:
                // The decision reads contentDb, not the cached favorite field of the item. Both
                // are then set to the new value so the icon matches.
                if (contentDb.isFavorite(contentItems.get(currentPosition).id)) {
                    contentDb.updateFavorite("0", contentItems.get(currentPosition).id);
                    contentItems.get(currentPosition).favorite = "0";
                    // In FAVORITE mode the favourite row is only flagged, so the list being
                    // browsed keeps its rows. FavoriteActivity deletes rows flagged "0" when it
                    // next loads.
                    if(activityType.equals("FAVORITE"))
                    {
                        favoriteDb.updateFavorite(contentItems.get(currentPosition).id, "0");
                    }
                    else
                    {
                        favoriteDb.removeFavorite(contentItems.get(currentPosition).id);
                    }

                } else {
                    contentDb.updateFavorite("1",contentItems.get(currentPosition).id);
                    contentItems.get(currentPosition).favorite = "1";
                    if(activityType.equals("FAVORITE"))
                    {
                        favoriteDb.updateFavorite(contentItems.get(currentPosition).id, "1");
                    }
                    else
                    {
                        // The category title is stored with the row, next to the item.
                        favoriteDb.addFavorite(contentItems.get(currentPosition), contentTitles.get(currentPosition));
                    }

                }

                // Refresh UI
                showCurrentItem();
                break;
            case R.id.copyToClipBoard:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Concatenating the Spanned result with strings turns it into plain text. The app
                // name and a store link to this package are appended.
                ClipData clip = ClipData.newPlainText("Content Text", Html.fromHtml(buildShareText()) + "\n\n" + "Source App Name : " + getString(R.string.app_name) + "\n" + "App Download Link :\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(application, "Text Copied", Toast.LENGTH_SHORT).show();
                break;
            case R.id.shareContent:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(buildShareText()) + "\n\n" + "Source App Name : " + getString(R.string.app_name) + "\n" + "App Download Link :\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                // The chooser lets the user pick the receiving app each time instead of using a
                // default.
                Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
                startActivity(shareIntent);
                break;
            case R.id.moreApps:
                startActivity(new Intent(this, MoreApplicationActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    /**
     * An inner class, so it reads and fills the activity's fields directly from its background
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    public final class LoadContentTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Runs on the main thread before the query. The wait dialog shown here is hidden in
         * onPostExecute.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
            contentItems.clear();
        }

        @Override
        public final Boolean doInBackground(String... keywords) {
            // The cursor must expose columns 0–13 in the order the loop below reads them, whatever
            // query produced it.
            Cursor cursor;
            // "SEARCH_ALL1" and "SEARCH_ALL" are distinct modes; the first goes through
            // queryAllFinalData.
            if(activityType.equals("SEARCH_ALL1"))
            {
                cursor = ContentDisplayActivity.this.contentDb.queryAllFinalData(filterData);
            }
            else if(activityType.equals("SEARCH_ALL"))
            {
                AppDatabase database = ContentDisplayActivity.this.contentDb;
                String filter = ContentDisplayActivity.this.filterData;
                // With no filter, search mode returns every row across all categories, ordered by
                // final_id.
                if (filter.equals("")) {
                    cursor = ((SQLiteDatabase) database.database)
                            .rawQuery("SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id ORDER BY final_data.final_id ASC",
                            null);
                } else {
                    // The same pattern is bound to seven columns, so any substring match counts.
                    // For example, a filter of "tax" binds "%tax%" to each, and SQLite LIKE
                    // ignores ASCII case.
                    cursor = ((SQLiteDatabase) database.database)
                            .rawQuery("SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id WHERE final_data.final_title LIKE ? OR final_data.final_description LIKE ? OR final_data.final_header LIKE ? OR final_data.final_demo LIKE ? OR final_data.final_extra LIKE ? OR final_data.final_data LIKE ? OR final_data.final_status LIKE ? ORDER BY final_data.final_id ASC",
                            new String[]{"%" + filter + "%", "%" + filter + "%", "%" + filter + "%", "%" + filter + "%",
                            "%" + filter + "%", "%" + filter + "%", "%" + filter + "%"});
                }
            }
            else if(activityType.equals("FAVORITE"))
            {
                // Favourites mode reads from the favourite store with the same column layout.
                cursor = ContentDisplayActivity.this.favoriteDb.queryBySearch(filterData);
            }
            else
            {
                // The default mode limits rows to one main and sub category and orders them by
                // final_manual_id.
                AppDatabase database = ContentDisplayActivity.this.contentDb;
                String main = ContentDisplayActivity.this.mainId;
                String sub = ContentDisplayActivity.this.subId;
                String filter = ContentDisplayActivity.this.filterData;
                if (filter.equals("")) {
                    cursor = ((SQLiteDatabase) database.database)
                            .rawQuery("SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id where final_data.main_id=? AND final_data.sub_id=? ORDER BY final_data.final_manual_id ASC",
                            new String[]{main, sub});
                } else {
                    // Nine parameters in order: main id, sub id, then the seven substring
                    // patterns.
                    cursor = ((SQLiteDatabase) database.database)
                            .rawQuery("SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id where (final_data.main_id=?) AND (final_data.sub_id=?) AND (final_data.final_title LIKE ? OR final_data.final_description LIKE ? OR final_data.final_header LIKE ? OR final_data.final_demo LIKE ? OR final_data.final_extra LIKE ? OR final_data.final_data LIKE ? OR final_data.final_status LIKE ?) ORDER BY final_data.final_manual_id ASC",
                            new String[]{main, sub, "%" + filter + "%", "%" + filter + "%", "%" + filter + "%",
                            "%" + filter + "%", "%" + filter + "%", "%" + filter + "%", "%" + filter + "%"});
                }
            }
            // An empty result leaves both lists empty.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    ContentItem item = new ContentItem(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getString(9),
                            cursor.getString(10),
                            cursor.getString(11),
                            cursor.getString(12)
                    );
                    contentItems.add(item);
                    // Appended in the same step as the item so the two lists stay index-aligned.
                    contentTitles.add(cursor.getString(13));
                } while (cursor.moveToNext());
            }
            // Only one return follows, so the result is true even for no rows. onPostExecute
            // therefore checks the list instead of the flag.
            cursor.close();
            return true;
        }

        @Override
        public final void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // With no rows nothing is rendered, and the counters keep their layout text.
            if (!contentItems.isEmpty()) {
                showCurrentItem();
            }
            hideWaitDialog();
        }
    }
}
