/*
 * Shows a full-screen splash with the app version and a zooming logo, then opens MainActivity2
 * after a fixed delay. When a downloaded database file is present, it opens it and starts three
 * API requests, each handled by an observer that is given this activity. The delayed task then
 * reads remoteVersionCode and updateFlag against the local database version, and if an update is
 * flagged it deletes the database before moving on. onDestroy releases the request subscriptions
 * and the pending launch, so neither outlives the screen.
 */
package kotlin.sequences;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.BaseActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import da.law.dsa.R;

import garteto.AppDatabase;
import garteto.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import garteto.ComponentProvider;
import garteto.ConfigObserver;
import io.reactivex.disposables.CompositeDisposable;
import garteto.InfoObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import garteto.VersionObserver;

public class SplashActivity extends BaseActivity {
    /**
     * Only the exact string "1", together with a higher remote version, makes the delayed task
     * reset the database.
     */
    public String updateFlag = "0";
    /**
     * Parsed with Integer.parseInt in the delayed task, so it must hold a decimal integer string;
     * the default "0" parses cleanly.
     */
    public String remoteVersionCode = "0";
    /**
     * Set only when the database file exists. The delayed task touches it only after
     * isDatabaseDownloaded() is true, and the else branch of onCreate sets that flag to false.
     */
    public AppDatabase dbHelper;
    public CompositeDisposable disposables;
    public ApiService apiService;
    /**
     * Kept in a field so onDestroy can remove the pending launch.
     */
    public Handler splashHandler;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // Consent is recorded before any ad call, and the ad library's own splash and automatic
        // interstitials are turned off, so only this screen shows at start.
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();

        RelativeLayout splashScreen = (RelativeLayout) findViewById(R.id.Splash_Screen);
        // The application keeps colours as numeric strings holding a colour resource id.
        // Integer.parseInt turns each back into the id passed to getColor, so a non-numeric value
        // throws here.
        splashScreen.setBackgroundColor(getResources().getColor(Integer.parseInt(application.getBgColor())));

        TextView splashText = (TextView) findViewById(R.id.Splash_Text);
        splashText.setTextColor(getResources().getColor(Integer.parseInt(application.getTextColor())));

        TextView splashSponsor = (TextView) findViewById(R.id.Splash_Sponsor);
        splashSponsor.setTextColor(getResources().getColor(Integer.parseInt(application.getTextColor())));

        final TextView developerNameText = (TextView) findViewById(R.id.Splash_DeveloperName);
        developerNameText.setTextColor(getResources().getColor(Integer.parseInt(application.getTextColor())));

        final TextView versionText = (TextView) findViewById(R.id.VersionTxt);
        versionText.setTextColor(getResources().getColor(Integer.parseInt(application.getTextColor())));

        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionText.setText("Version : " + pi.versionName + ", Version Code : " + pi.versionCode);

        ImageView imageView = (ImageView) findViewById(R.id.logo);
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_out);

        imageView.startAnimation(myAnim);

        // The progress bar appears only once the logo zoom ends, while the delayed launch is still
        // pending.
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });


        this.disposables = new CompositeDisposable();

        // The application flag and the actual file must agree. A flag left true with no file takes
        // the else branch, which resets the flag, so the delayed task skips the update check.
        boolean dbExists= application.isDatabaseDownloaded() && this.getDatabasePath("database.db").exists();

        if(dbExists) {
            this.apiService = ComponentProvider.getInstance().getApiService();
            dbHelper = AppDatabase.getInstance(this);
            dbHelper.openDatabase();

            developerNameText.setText(dbHelper.getDeveloperName());

            // each request runs on the io scheduler and reports back on the main thread
            Single configSource = apiService.getAppConfig(appRequest).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            // Each observer is given this activity and added to disposables, so clearing them in
            // onDestroy disposes the request.
            ConfigObserver configObserver = new ConfigObserver(this);
            configSource.subscribe(configObserver);
            disposables.add(configObserver);

            Single versionSource = apiService.getDatabaseInfo(appRequest).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            VersionObserver versionObserver = new VersionObserver(this);
            versionSource.subscribe(versionObserver);
            disposables.add(versionObserver);

            Single developerSource = apiService.getMoreInfo(appRequest).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            InfoObserver infoObserver = new InfoObserver(this);
            developerSource.subscribe(infoObserver);
            disposables.add(infoObserver);
        }
        else {
            application.setDatabaseDownloaded(false);
            developerNameText.setText("Example Studio");
        }

        // The 3000 ms are counted from onCreate, not from the animation end or the request
        // replies. A reply arriving later no longer affects the decision below.
        int SPLASH_DISPLAY_LENGTH = 3000;
        splashHandler = new Handler();
        splashHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // With remoteVersionCode "5", a local version "3" and updateFlag "1", the database
                // is closed, deleted and marked not downloaded. With updateFlag "0" or a remote
                // "3", the else branch runs instead. Either way MainActivity2 opens and the splash
                // finishes.
                if (application.isDatabaseDownloaded() && Integer.parseInt(remoteVersionCode) > Integer.parseInt(dbHelper.getDbVersionName()) && updateFlag.equals("1")) {
                    // The database is closed before deleteDatabase so the file is no longer held
                    // open when it is removed.
                    dbHelper.closeDatabase();
                    deleteDatabase("database.db");
                    application.setDatabaseDownloaded(false);

                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity2.class);
                    startActivity(mainIntent);
                    finish();
                }
                else {
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity2.class);
                    startActivity(mainIntent);
                    finish();

                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every added observer, so replies arriving after destruction are not
        // delivered to this activity.
        this.disposables.clear();
        // the delayed task must not open the main screen once the splash is gone
        splashHandler.removeCallbacksAndMessages(null);
    }
}
