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

import garteto.AppConfig;
import garteto.ViewStyler;

public class AboutAppsActivity extends BaseActivity {

    public TextView AppName_Title, AppName_Description;
    public TextView BuildVersion_Title, BuildVersion_Description;
    public TextView contentTitle, contentDescription;
    public TextView developerTitle, developerDescription;
    public TextView facebookTitle, facebookDescription;
    public TextView emailTitle, emailDescription;
    public TextView termsTitle, termsDescription;
    public TextView rateTitle, rateDescription;
    public TextView moreTitle, moreDescription;

    /**
     * The same address is used for the mailto intent and the text shown on screen.
     */
    public final String developerEmail = "contact@studio.example";

    public AppConfig appConfig;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_apps);

        // Settings load before anything below reads them. The click handlers read appConfig only
        // when clicked, so they see the values from this load.
        appConfig = AppConfig.getInstance(this);
        appConfig.load();

        LinearLayout Linear = (LinearLayout) findViewById(R.id.About_App);
        // getBackgroundColor must hold a decimal color resource id as text; parseInt throws
        // NumberFormatException on anything else, and onCreate stops before any view is styled.
        Linear.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getBackgroundColor())));

        LinearLayout FBLayout = (LinearLayout) findViewById(R.id.FB_Layout);
        FBLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String FacebookUrl;
                // Until the database is ready, the fixed fallback page is opened in place of the
                // configured one.
                if (application.isDatabaseReady()) {
                    FacebookUrl = "fb://"+ appConfig.getFacebookPage();
                } else {
                    FacebookUrl = "fb://page/000000000000000";
                }
                try {
                    Intent ApplicationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FacebookUrl));
                    startActivity(ApplicationIntent);
                } catch (Exception exception) {
                    Toast.makeText(application, "Facebook App not Found.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        LinearLayout EmailLayout = (LinearLayout) findViewById(R.id.Email_Layout);
        EmailLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // With ACTION_SENDTO and a mailto URI, the chooser only lists apps that handle
                // email addresses.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts(
                                "mailto", developerEmail, null));
                // Subject and body start empty for the user to fill in.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));

            }
        });

        LinearLayout TermsLayout = (LinearLayout) findViewById(R.id.Term_Layout);
        TermsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://studio.example/privacy_policy.html"));
                startActivity(myWebLink);

            }
        });

        LinearLayout RateLayout = (LinearLayout) findViewById(R.id.Rate_Layout);
        RateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The package name is read at runtime, so the store link always matches the
                // installed app's id.
                String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
            }
        });

        LinearLayout MoreApplication = (LinearLayout) findViewById(R.id.More_Layout);
        MoreApplication.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = null;
                if (application.isDatabaseReady()) {
                    // "0" shows the in-app list instead of the store search
                    if (!appConfig.getMoreAppsMode().equals("0")) {
                        try {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + appConfig.getDeveloperName()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + appConfig.getDeveloperName()));
                            startActivity(intent);
                        }
                    } else {
                        Intent i = new Intent(AboutAppsActivity.this, MoreApplicationActivity.class);
                        startActivity(i);
                    }
                } else {
                    // The more-apps list depends on configuration, so nothing opens until the
                    // database is ready.
                    Toast.makeText(application, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }

            }
        });

        AppName_Title = (TextView) findViewById(R.id.AppName_Title);
        ViewStyler.styleText(application, getResources(), AppName_Title);
        AppName_Title.setTextSize(application.getTextSize());

        AppName_Description = (TextView) findViewById(R.id.AppName_Description);
        ViewStyler.styleText(application, getResources(), AppName_Description);
        // Descriptions are drawn two units smaller than their titles. For example, a text size of
        // 18 gives 18 for titles and 16 for descriptions.
        AppName_Description.setTextSize(application.getTextSize() - 2);

        // Every divider parses getDividerColor the same way, so a non-numeric value fails on the
        // first divider.
        findViewById(R.id.divider1).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getDividerColor())));

        BuildVersion_Title = (TextView) findViewById(R.id.BuildVersion_Title);
        ViewStyler.styleText(application, getResources(), BuildVersion_Title);
        BuildVersion_Title.setTextSize(application.getTextSize());

        BuildVersion_Description = (TextView) findViewById(R.id.BuildVersion_Description);
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = info.versionName;
        int versionCode = info.versionCode;
        // The displayed text looks like "Version : 1.2, Version Code : 12".
        BuildVersion_Description.setText("Version : " + versionName + ", Version Code : " + versionCode);
        ViewStyler.styleText(application, getResources(), BuildVersion_Description);
        BuildVersion_Description.setTextSize(application.getTextSize() - 2);

        findViewById(R.id.divider2).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getDividerColor())));

        developerTitle = (TextView) findViewById(R.id.Developer_Title);
        ViewStyler.styleText(application, getResources(), developerTitle);
        developerTitle.setTextSize(application.getTextSize());

        developerDescription = (TextView) findViewById(R.id.Developer_Description);
        ViewStyler.styleText(application, getResources(), developerDescription);
        // Shows a fixed studio name until the database is ready, then the configured developer
        // name.
        if (application.isDatabaseReady()) {
            developerDescription.setText(appConfig.getDeveloperName());
        } else {
            developerDescription.setText("Example Studio");
        }
        developerDescription.setTextSize(application.getTextSize() - 2);

        findViewById(R.id.divider8).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getDividerColor())));

        facebookTitle = (TextView) findViewById(R.id.FB_Title);
        ViewStyler.styleText(application, getResources(), facebookTitle);
        facebookTitle.setTextSize(application.getTextSize());

        facebookDescription = (TextView) findViewById(R.id.FB_Description);
        ViewStyler.styleText(application, getResources(), facebookDescription);
        facebookDescription.setTextSize(application.getTextSize() - 2);

        findViewById(R.id.divider9).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getDividerColor())));

        emailTitle = (TextView) findViewById(R.id.Email_Title);
        ViewStyler.styleText(application, getResources(), emailTitle);
        emailTitle.setTextSize(application.getTextSize());

        emailDescription = (TextView) findViewById(R.id.Email_Description);
        ViewStyler.styleText(application, getResources(), emailDescription);
        // Shows the same address that the email row sends to.
        emailDescription.setText(developerEmail);
        emailDescription.setTextSize(application.getTextSize() - 2);

        findViewById(R.id.divider3).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getDividerColor())));

        termsTitle = (TextView) findViewById(R.id.Term_Title);
        ViewStyler.styleText(application, getResources(), termsTitle);
        termsTitle.setTextSize(application.getTextSize());

        termsDescription = (TextView) findViewById(R.id.Term_Description);
        ViewStyler.styleText(application, getResources(), termsDescription);
        termsDescription.setTextSize(application.getTextSize() - 2);

        findViewById(R.id.divider4).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getDividerColor())));

        rateTitle = (TextView) findViewById(R.id.Rate_Title);
        ViewStyler.styleText(application, getResources(), rateTitle);
        rateTitle.setTextSize(application.getTextSize());

        rateDescription = (TextView) findViewById(R.id.Rate_Description);
        ViewStyler.styleText(application, getResources(), rateDescription);
        rateDescription.setTextSize(application.getTextSize() - 2);

        findViewById(R.id.divider5).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getDividerColor())));

        moreTitle = (TextView) findViewById(R.id.More_Title);
        ViewStyler.styleText(application, getResources(), moreTitle);
        moreTitle.setTextSize(application.getTextSize());

        moreDescription = (TextView) findViewById(R.id.More_Description);
        ViewStyler.styleText(application, getResources(), moreDescription);
        moreDescription.setTextSize(application.getTextSize() - 2);

        findViewById(R.id.divider6).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getDividerColor())));

        contentTitle = (TextView) findViewById(R.id.Content_Title);
        ViewStyler.styleText(application, getResources(), contentTitle);
        contentTitle.setTextSize(application.getTextSize());

        contentDescription = (TextView) findViewById(R.id.Content_Description);
        // Its text comes from a string resource rather than from appConfig, so it shows even
        // before the database is ready.
        contentDescription.setText(getString(R.string.Content));
        ViewStyler.styleText(application, getResources(), contentDescription);
        contentDescription.setTextSize(application.getTextSize() - 2);

        findViewById(R.id.divider7).setBackgroundColor(getResources().getColor(Integer.parseInt(application.getDividerColor())));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.about_app));
        this.A(toolbar);

        if (this.y() != null) {
            this.y().m(true);
            this.y().n();
        }
    }

    @Override
    public final boolean z() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
