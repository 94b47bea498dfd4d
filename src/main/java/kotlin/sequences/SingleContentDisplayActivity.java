/*
 * Shows one content record as HTML in a WebView, with buttons for previous, next, favorite, copy,
 * share and more apps. onCreate reads the intent extras, opens the content and favorite databases,
 * configures the WebView, binds the buttons and starts LoadContentTask. That task fills the
 * parallel lists items and itemTitles with rows matching FINAL_ID, and showCurrentContent then
 * renders the entry at currentIndex. Previous and next clicks are counted, and when the count
 * reaches a threshold read from the database an interstitial is shown instead of moving. A
 * favorite toggle updates the content database, the in-memory item and the favorite database, and
 * a banner fragment is added only when a network is connected.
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
import garteto.HtmlTemplate;

/**
 * Clicks from every button come to onClick through the activity, which is registered as their
 * listener.
 */
public class SingleContentDisplayActivity extends BaseActivity {

    /**
     * Holds the MAIN_TITLE extra, used in the shared and copied text rather than in the toolbar.
     */
    public String title = "";

    /**
     * The final_id used as the query parameter in LoadContentTask.
     */
    public String finalId = "";

    /**
     * The ACTIVITY extra. "FAVORITE" makes a favorite toggle update the favorite database row
     * instead of adding or removing it.
     */
    public String sourceActivity = "";

    public WebView contentView;
    public ImageView previousButton;
    public ImageView nextButton, favoriteButton, copyButton, shareButton, moreAppsButton;

    public TextView positionText;

    public TextView totalCountText;

    public Toolbar toolbar;

    public AppDatabase dbHelper;

    public static final int INITIAL_POSITION = 0;
    /**
     * Indexes both items and itemTitles, which must stay the same length and order.
     */
    public int currentIndex = INITIAL_POSITION;

    public final ArrayList<ContentItem> items = new ArrayList<>();
    public final ArrayList<String> itemTitles = new ArrayList<>();

    /** Counts navigation clicks between interstitial ads. */
    public int navigationCount = 0;

    /**
     * Set only when a network is connected and the banner fragment is added.
     */
    public androidx.fragment.app.FragmentTransaction adContainerTransaction;

    /**
     * Opened in onCreate and used only by the favorite toggle.
     */
    public FavoriteDatabase favoriteDatabase;

    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_display);
        // The fields keep their empty defaults only when the intent carries no extras at all.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("MAIN_TITLE");
            finalId = getIntent().getExtras().getString("FINAL_ID");
            this.sourceActivity = getIntent().getExtras().getString("ACTIVITY");
        }

        toolbar = findViewById(R.id.toolbar);
        if(!this.sourceActivity.equals("SEARCH_ALL")) {
            this.sourceActivity.equals("FAVORITE");
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }

        dbHelper = AppDatabase.getInstance(this);
        // Both databases are opened before LoadContentTask queries them.
        dbHelper.openDatabase();

        favoriteDatabase = FavoriteDatabase.getInstance(this);
        favoriteDatabase.open();

        contentView = findViewById(R.id.contentView);
        WebSettings webSettings = contentView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        // JavaScript is enabled for the rendered HTML page.
        webSettings.setJavaScriptEnabled(true);

        // Pinch zoom without the on-screen zoom controls
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);

        webSettings.setDomStorageEnabled(true);
        // The content font size chosen on the settings screen, 10..30, becomes the WebView's
        // default font size.
        webSettings.setDefaultFontSize(application.getContentFontSize());

        // Prevent text selection (long-press highlight) and its clipboard popups.
        contentView.setOnLongClickListener(new LongClickConsumer());
        // LongClickConsumer returns true, so a long press never starts text selection.
        contentView.setLongClickable(false);
        contentView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        contentView.setVerticalScrollBarEnabled(true);
        contentView.setHorizontalScrollBarEnabled(true);

        contentView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Allows resources over plain HTTP inside the page whatever scheme the page itself has.
        contentView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        positionText = findViewById(R.id.countData);
        totalCountText = findViewById(R.id.countDataTotal);

        previousButton = findViewById(R.id.previousBtn);
        nextButton = findViewById(R.id.nextBtn);
        favoriteButton = findViewById(R.id.favorite);
        copyButton = findViewById(R.id.copyToClipBoard);
        shareButton = findViewById(R.id.shareContent);

        moreAppsButton = findViewById(R.id.moreApps);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        moreAppsButton.setOnClickListener(this);

        // The load runs in the background while the buttons are already live, which is why onClick
        // checks for an empty list.
        new LoadContentTask().execute("");

        // ── Banner ad ─────────────────────────────────────────────────────────
        if (isNetworkConnected()) {
            ((LinearLayout) findViewById(R.id.adViewLayout)).removeAllViews();
            // The container is emptied first so the banner fragment is its only child.
            adContainerTransaction = getSupportFragmentManager().beginTransaction();
            adContainerTransaction.add(R.id.adViewLayout, new AdBannerFragment());
            adContainerTransaction.commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Unlike the settings screen, this uses plain back navigation to the previous activity.
        super.onBackPressed();
    }

    /**
     * An inner class, so it can fill the activity's lists and call showCurrentContent.
     */
    @SuppressLint("StaticFieldLeak")
    public final class LoadContentTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
            // Runs on the main thread before doInBackground, together with the wait dialog.
            items.clear();
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            Cursor cursor;
            boolean status = false;
            // The join with main_category supplies main_title as column 13, which becomes the
            // toolbar title.
            String query = "SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id WHERE final_data.final_id = ?  ORDER BY final_data.main_id ASC";

            // Columns 0..12 build ContentItem and column 13 (main_title) goes to itemTitles. Both
            // lists grow in the same order, so the same index refers to the same row.
            cursor = ((SQLiteDatabase) dbHelper.database).rawQuery(query, new String[]{finalId});

            // When there are no rows, status stays false, nothing is rendered and items stays
            // empty.
            if (cursor.getCount()>0){
                status = true;
                cursor.moveToFirst();
                do {
                    // The first 13 columns are passed in query order to ContentItem.
                    ContentItem content = new ContentItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                            cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),cursor.getString(11),cursor.getString(12));
                    items.add(content);
                    itemTitles.add(cursor.getString(13));
                }while (cursor.moveToNext());
            }
            cursor.close();

            return status;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Content is rendered only when rows were found, while the wait dialog is hidden in
            // both cases.
            if (aBoolean){
                showCurrentContent();
            }
            hideWaitDialog();
        }
    }

    /**
     * Builds the plain text for copy and share: item title, a bracketed line and the description
     * converted from HTML. For example, title "A", MAIN_TITLE "B" and demo "x" give "A\n( B --- x
     * )\n\n" followed by the text.
     */
    public String buildShareText() {
        return items.get(currentIndex).title + "\n" + "( " + title +
                (!items.get(currentIndex).demo.trim().equals("") ?
                        " --- " + items.get(currentIndex).demo.trim() : "") + " )" + "\n\n" +
                Html.fromHtml(items.get(currentIndex).description);
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    public void showCurrentContent() {
        // The toolbar shows the current row's main_title.
        toolbar.setTitle(itemTitles.get(currentIndex));

        String contentForDisplay = items.get(currentIndex).description;

        // Extra Header
        String titleHeader =
                "<h2 style=\"text-align: center;\"><strong>" + items.get(currentIndex).title + "</strong></h2>\n";

        // Small Header
        String smallHeader =
                !items.get(currentIndex).extra.trim().equals("") && !items.get(currentIndex).demo.trim().equals("") ?
                "<p style=\"text-align: center;\">( "+itemTitles.get(currentIndex)+" --- "+items.get(currentIndex).demo.trim()+" )</p>\n" :
                !items.get(currentIndex).extra.trim().equals("") && items.get(currentIndex).demo.trim().equals("") ?
                "<p style=\"text-align: center;\">( "+items.get(currentIndex).extra+" )</p>\n" :
                items.get(currentIndex).extra.trim().equals("") && !items.get(currentIndex).demo.trim().equals("") ?
                "<p style=\"text-align: center;\">( "+items.get(currentIndex).demo+" )</p>\n" : "";

        // The body is wrapped in a justified div and combined with the two headers by
        // HtmlTemplate.page.
        String html = HtmlTemplate.page(titleHeader, smallHeader,
                "<div style=\"text-align: justify;\">"+contentForDisplay+"</div>");
        // Declared as UTF-8 so non-ASCII text renders correctly.
        contentView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        // A favorite value of "0" shows the unfavorite icon, and any other value shows the
        // favorite icon.
        if (items.get(currentIndex).favorite.trim().equals("0")){
            favoriteButton.setImageDrawable(getDrawable(R.drawable.unfavorite_icon));
        }else{
            favoriteButton.setImageDrawable(getDrawable(R.drawable.favorite_icon));
        }
        // The position is shown 1-based, so index 0 appears as 1.
        positionText.setText((currentIndex + 1) + "");
        totalCountText.setText(items.size() + "");
    }

    @Override
    public void onClick(View v) {
        // With no item loaded only more apps has something to do.
        if (items.isEmpty() && v.getId() != R.id.moreApps) {
            return;
        }
        switch (v.getId()){
            case R.id.previousBtn: {
                // The counter rises even when already at the first item. With getAdsClickCount
                // returning 2, every fifth navigation click shows an interstitial instead of
                // moving.
                navigationCount++;
                if (navigationCount == dbHelper.getAdsClickCount() + 3) {
                    navigationCount = 0;
                    showInterstitial();
                } else if (currentIndex != 0) {
                    currentIndex--;
                    showCurrentContent();
                }
                break;
            }
            case R.id.nextBtn: {
                navigationCount++;
                if (navigationCount == dbHelper.getAdsClickCount() + 3) {
                    navigationCount = 0;
                    showInterstitial();
                } else if (currentIndex != items.size() - 1) {
                    currentIndex++;
                    showCurrentContent();
                }
                break;
            }
            case R.id.favorite:
                // The current state is read from the content database, not from the item's
                // favorite field.
                if(dbHelper.isFavorite(items.get(currentIndex).id)) {
                    dbHelper.updateFavorite("0", items.get(currentIndex).id);
                    items.get(currentIndex).favorite = "0";
                    // When opened from the favorites screen, the favorite row is kept with flag
                    // "0" instead of being removed.
                    if(sourceActivity.equals("FAVORITE")){
                        favoriteDatabase.updateFavorite(items.get(currentIndex).id,"0");
                    }else{
                        favoriteDatabase.removeFavorite(items.get(currentIndex).id);
                    }
                } else {
                    dbHelper.updateFavorite("1", items.get(currentIndex).id);
                    items.get(currentIndex).favorite = "1";
                    if(sourceActivity.equals("FAVORITE")){
                        favoriteDatabase.updateFavorite(items.get(currentIndex).id,"1");
                    }else{
                        // A new favorite row stores the item together with its main_title.
                        favoriteDatabase.addFavorite(items.get(currentIndex),itemTitles.get(currentIndex));
                    }
                }
                // Renders again to swap the icon, which also reloads the WebView.
                showCurrentContent();
                break;
            case R.id.copyToClipBoard:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the share text followed by the app name and a store link
                // built from the package name.
                ClipData clip = ClipData.newPlainText("Content Text", buildShareText()+"\n\n"+
                        "Source App Name : "+getString(R.string.app_name)+"\n"+
                        "App Download Link :\n"+"https://play.google.com/store/apps/details?id="+getPackageName());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(application, "Text Copied", Toast.LENGTH_SHORT).show();
                break;

            case R.id.shareContent:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, buildShareText()+"\n\n"+
                        "Source App Name : "+getString(R.string.app_name)+"\n"+
                        "App Download Link :\n"+"https://play.google.com/store/apps/details?id="+getPackageName());
                sendIntent.setType("text/plain");
                // A chooser lets the user pick the target app every time.
                Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
                startActivity(shareIntent);
                break;

            case R.id.moreApps:
                startActivity(new Intent(SingleContentDisplayActivity.this, MoreApplicationActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }

    }

    /**
     * A static nested class, so it holds no reference to the activity.
     */
    public static final class LongClickConsumer implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            return true; // Consume all long-clicks
        }
    }
}
