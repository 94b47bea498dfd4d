package kotlin.sequences;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.Toolbar;

import da.law.dsa.R;

import garteto.AppDatabase;
import garteto.FontUtil;

public class AboutAppsActivity extends BaseActivity {

    /**
     * Each pair holds a row's title and its smaller description; all of them are assigned only
     * inside onCreate.
     */
    public TextView appNameTitle, appNameDescription;
    public TextView buildVersionTitle, buildVersionDescription;
    public TextView contentTitle, contentDescription;
    public TextView developerTitle, developerDescription;
    public TextView facebookTitle, facebookDescription;
    public TextView emailTitle, emailDescription;
    public TextView termsTitle, termsDescription;
    public TextView rateTitle, rateDescription;
    public TextView moreTitle, moreDescription;

    /**
     * The email row shows this value as its description and also sends to it as the mailto
     * recipient, so the text and the action always match.
     */
    public final String developerEmail = "contact@studio.example";

    /**
     * Shared helper from AppDatabase.getInstance; the click listeners keep reading it after
     * onCreate returns.
     */
    public AppDatabase dbHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be inflated first, or every findViewById below would return null.
        setContentView(R.layout.activity_about_apps);

        // Settings load before anything below reads them. The click handlers read dbHelper only
        // when clicked, so they see the values from this load.
        dbHelper = AppDatabase.getInstance(this);
        // The database is opened before any getter runs; the listeners and the developer row later
        // call getAdsAppExtra, getDeveloperStatus and getDeveloperName on this helper.
        dbHelper.openDatabase();

        LinearLayout aboutLayout = (LinearLayout) findViewById(R.id.About_App);
        // getBgColor returns a string, which is parsed to an int and used as a colour resource id
        // for getColor; a non-numeric string throws NumberFormatException here.
        aboutLayout.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getBgColor())));

        LinearLayout facebookLayout = (LinearLayout) findViewById(R.id.FB_Layout);
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String facebookUrl;
                if (application.isDatabaseDownloaded()) {
                    facebookUrl = "fb://"+ dbHelper.getAdsAppExtra();
                } else {
                    facebookUrl = "fb://page/000000000000000";
                }
                try {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
                    startActivity(facebookIntent);
                } catch (Exception exception) {
                    Toast.makeText(application, "Facebook App not Found.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        LinearLayout emailLayout = (LinearLayout) findViewById(R.id.Email_Layout);
        emailLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Uri.fromParts encodes the address as a mailto URI, and ACTION_SENDTO with that
                // URI limits the handlers to email apps.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts(
                                "mailto", developerEmail, null));
                // The subject and the body both start empty for the user to fill in.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // The chooser makes the user pick a mail app on each tap instead of using a
                // remembered default.
                startActivity(Intent.createChooser(emailIntent, "Send email..."));

            }
        });

        LinearLayout termsLayout = (LinearLayout) findViewById(R.id.Term_Layout);
        termsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent privacyPolicyIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://studio.example/privacy_policy.html"));
                startActivity(privacyPolicyIntent);

            }
        });

        LinearLayout rateLayout = (LinearLayout) findViewById(R.id.Rate_Layout);
        rateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The listing link is built from this app's own package name, so a package x.y
                // opens details?id=x.y.
                String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });

        LinearLayout moreAppsLayout = (LinearLayout) findViewById(R.id.More_Layout);
        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The intent is declared outside the try so that the catch can replace it with the
                // fallback.
                Intent intent = null;
                if (application.isDatabaseDownloaded()) {
                    // "0" shows the in-app list instead of the store search
                    if (!dbHelper.getDeveloperStatus().equals("0")) {
                        try {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + dbHelper.getDeveloperName()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + dbHelper.getDeveloperName()));
                            startActivity(intent);
                        }
                    } else {
                        // This explicit intent stays inside the app and opens
                        // MoreApplicationActivity.
                        Intent i = new Intent(AboutAppsActivity.this, MoreApplicationActivity.class);
                        startActivity(i);
                    }
                } else {
                    // Without a downloaded database nothing is read from dbHelper; the user sees
                    // the DatabaseDownload string and no screen opens.
                    Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }

            }
        });

        appNameTitle = (TextView) findViewById(R.id.AppName_Title);
        FontUtil.applyStyle(application, getResources(), appNameTitle);
        // Titles use application.getFontSize() as it is and descriptions use two less, so a size
        // of 18 gives descriptions of 16; setTextSize(float) reads the value in sp.
        appNameTitle.setTextSize(application.getFontSize());

        appNameDescription = (TextView) findViewById(R.id.AppName_Description);
        FontUtil.applyStyle(application, getResources(), appNameDescription);
        appNameDescription.setTextSize(application.getFontSize() - 2);

        // Every divider is tinted with the colour resource id parsed from getTextColor(), so the
        // lines match the text.
        findViewById(R.id.divider1).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getTextColor())));

        buildVersionTitle = (TextView) findViewById(R.id.BuildVersion_Title);
        FontUtil.applyStyle(application, getResources(), buildVersionTitle);
        buildVersionTitle.setTextSize(application.getFontSize());

        buildVersionDescription = (TextView) findViewById(R.id.BuildVersion_Description);
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            // The info is read for this app's own package and only versionName and versionCode are
            // used. If NameNotFoundException is thrown, the trace is printed and info stays null.
            info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = info.versionName;
        int versionCode = info.versionCode;
        // A version name of "1.2" with code 5 shows "Version : 1.2, Version Code : 5".
        buildVersionDescription.setText("Version : " + versionName + ", Version Code : " + versionCode);
        FontUtil.applyStyle(application, getResources(), buildVersionDescription);
        buildVersionDescription.setTextSize(application.getFontSize() - 2);

        findViewById(R.id.divider2).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getTextColor())));

        developerTitle = (TextView) findViewById(R.id.Developer_Title);
        FontUtil.applyStyle(application, getResources(), developerTitle);
        developerTitle.setTextSize(application.getFontSize());

        developerDescription = (TextView) findViewById(R.id.Developer_Description);
        FontUtil.applyStyle(application, getResources(), developerDescription);
        // The name comes from the database once it is downloaded, and a fixed name is shown before
        // that; the more-apps search uses the same getter.
        if (application.isDatabaseDownloaded()) {
            developerDescription.setText(dbHelper.getDeveloperName());
        } else {
            developerDescription.setText("Example Studio");
        }
        developerDescription.setTextSize(application.getFontSize() - 2);

        findViewById(R.id.divider8).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getTextColor())));

        facebookTitle = (TextView) findViewById(R.id.FB_Title);
        FontUtil.applyStyle(application, getResources(), facebookTitle);
        facebookTitle.setTextSize(application.getFontSize());

        facebookDescription = (TextView) findViewById(R.id.FB_Description);
        FontUtil.applyStyle(application, getResources(), facebookDescription);
        facebookDescription.setTextSize(application.getFontSize() - 2);

        findViewById(R.id.divider9).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getTextColor())));

        emailTitle = (TextView) findViewById(R.id.Email_Title);
        FontUtil.applyStyle(application, getResources(), emailTitle);
        emailTitle.setTextSize(application.getFontSize());

        emailDescription = (TextView) findViewById(R.id.Email_Description);
        FontUtil.applyStyle(application, getResources(), emailDescription);
        // The constant is shown here so the displayed address is the one the email listener sends
        // to.
        emailDescription.setText(developerEmail);
        emailDescription.setTextSize(application.getFontSize() - 2);

        findViewById(R.id.divider3).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getTextColor())));

        termsTitle = (TextView) findViewById(R.id.Term_Title);
        FontUtil.applyStyle(application, getResources(), termsTitle);
        termsTitle.setTextSize(application.getFontSize());

        termsDescription = (TextView) findViewById(R.id.Term_Description);
        FontUtil.applyStyle(application, getResources(), termsDescription);
        termsDescription.setTextSize(application.getFontSize() - 2);

        findViewById(R.id.divider4).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getTextColor())));

        rateTitle = (TextView) findViewById(R.id.Rate_Title);
        FontUtil.applyStyle(application, getResources(), rateTitle);
        rateTitle.setTextSize(application.getFontSize());

        rateDescription = (TextView) findViewById(R.id.Rate_Description);
        FontUtil.applyStyle(application, getResources(), rateDescription);
        rateDescription.setTextSize(application.getFontSize() - 2);

        findViewById(R.id.divider5).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getTextColor())));

        moreTitle = (TextView) findViewById(R.id.More_Title);
        FontUtil.applyStyle(application, getResources(), moreTitle);
        moreTitle.setTextSize(application.getFontSize());

        moreDescription = (TextView) findViewById(R.id.More_Description);
        FontUtil.applyStyle(application, getResources(), moreDescription);
        moreDescription.setTextSize(application.getFontSize() - 2);

        findViewById(R.id.divider6).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getTextColor())));

        contentTitle = (TextView) findViewById(R.id.Content_Title);
        FontUtil.applyStyle(application, getResources(), contentTitle);
        contentTitle.setTextSize(application.getFontSize());

        contentDescription = (TextView) findViewById(R.id.Content_Description);
        // Its text comes from a string resource rather than from dbHelper, so it shows even
        // before the database is ready.
        contentDescription.setText(getString(R.string.Content));
        FontUtil.applyStyle(application, getResources(), contentDescription);
        contentDescription.setTextSize(application.getFontSize() - 2);

        findViewById(R.id.divider7).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getTextColor())));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.about_app));
        // The toolbar becomes the support action bar and shows the about_app string as its title.
        this.setSupportActionBar(toolbar);

        // The null check leaves setup unchanged when no action bar exists; otherwise it enables
        // the up arrow, whose press arrives at onSupportNavigateUp.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().show();
        }
    }

    /**
     * Up is handled as back: it calls onBackPressed to close the screen and returns true to mark
     * the navigation as handled.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * This only delegates to the superclass, and being final it stops subclasses from replacing
     * the back behaviour that Up navigation relies on.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
