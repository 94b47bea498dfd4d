/*
 * Sets the stored theme, builds the wait and download progress dialogs, and, when the ad database
 * has been downloaded, opens it and initializes the StartApp, Unity and Facebook ad SDKs. loadAds
 * reads unit IDs from the ad_unit row whose ad_id is 1 and preloads interstitials from AdMob,
 * Facebook, IronSource, StartApp and Unity, each only when online and enabled in the database.
 * showInterstitial then shows the first ready one in a fixed order, or a full-screen promotion of
 * a not-installed app from the database's more-apps list. onCreate must run before loadAds or
 * showInterstitial, since it assigns adDatabaseHelper (only when the database was downloaded) and
 * the dialogs.
 */
package androidx.annotation;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import da.law.dsa.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import garteto.AppDatabase;
import garteto.CloseAdClickListener;
import garteto.AppRequest;
import garteto.HtmlHelper;
import garteto.IronSourceAdListener;
import garteto.OpenAdClickListener;
import garteto.UnityShowListener;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created anew by each loadStartAppAd call that passes its checks; showInterstitial shows it
     * only when it is non-null and ready.
     */
    public StartAppAd startAppAd;

    /**
     * Ad ID used for the Facebook load attempted when an AdMob interstitial fails to load.
     */
    public String fallbackFbAdId="";

    /**
     * Null until an AdMob load succeeds; showInterstitial tries it first whenever it is non-null
     * and AdMob is enabled.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Replaced by each loadFacebookInterstitial call; its listener reloads this same object after
     * dismissal, error or click.
     */
    public com.facebook.ads.InterstitialAd facebookInterstitial;


    public MyApplication application;
    /**
     * Assigned in onCreate only when the ad database has been downloaded; every ad method reads
     * its flags and IDs through it.
     */
    public AppDatabase adDatabaseHelper;
    public ProgressDialog waitDialog;
    public ProgressDialog downloadDialog;
    public AppRequest appRequest;

    /**
     * The same placement is used for UnityAds.load and UnityAds.show, so a shown ad comes from the
     * placement that was loaded.
     */
    public final String unityPlacementId="Interstitial_Android";
    /**
     * Passed to UnityAds.initialize as its test-mode flag.
     */
    public final Boolean testMode=false;


    /**
     * Returns 0 when the view is null or its layout manager is not a LinearLayoutManager
     * (subclasses such as GridLayoutManager pass). Otherwise it returns the manager's own answer,
     * which is RecyclerView.NO_POSITION (-1) when no item is visible.
     */
    public static int findLastVisibleItemPosition(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                return linearLayoutManager.findLastVisibleItemPosition();
            }
        }
        return 0;
    }

    public final void hideWaitDialog() {
        // Checks isShowing first, so an already hidden dialog is not dismissed again.
        if (waitDialog.isShowing()) waitDialog.dismiss();
    }

    public final boolean isNetworkConnected() {
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public final void loadAdMobInterstitial(String adUnitID) {
        // Both checks gate the request: when offline or with AdMob disabled, nothing loads and
        // mInterstitialAd keeps its previous value.
        if (isNetworkConnected() && adDatabaseHelper.isAdmobEnabled()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, adUnitID, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // Stored only on success, which lets showInterstitial treat a non-null
                            // mInterstitialAd as ready.
                            mInterstitialAd = interstitialAd;
                            interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(BaseActivity.this));
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                            // A failed AdMob load triggers a Facebook load with fallbackFbAdId
                            // instead.
                            loadFacebookInterstitial(fallbackFbAdId);
                        }
                    });
        }

    }

    public final void loadFacebookInterstitial(String adId) {
        if (isNetworkConnected() && adDatabaseHelper.isFbEnabled()) {

            // The new ad object replaces any previous one, so showInterstitial only sees the most
            // recent load.
            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, adId);
            InterstitialAdListener interstitialAdListener=new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissal, error and click each request another ad on the same object, so a
                    // fresh one can be ready for the next showInterstitial.
                    facebookInterstitial.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    facebookInterstitial.loadAd();

                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    facebookInterstitial.loadAd();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            // The listener is attached through the load config, so it is already in effect for
            // this first load.
            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

        }
    }


    public final void loadAds() {

        // Reads the AdMob unit ID from the ad_unit row with ad_id 1. moveToFirst must come before
        // getString(0), and the cursor is closed once the ID is read.
        Cursor admobInterstitialCursor = ((SQLiteDatabase) this.adDatabaseHelper.database).rawQuery("SELECT admob_interstitial FROM ad_unit WHERE ad_id = ?", new String[]{"1"});
        admobInterstitialCursor.moveToFirst();


        //AdMob Interstitial
        loadAdMobInterstitial(admobInterstitialCursor.getString(0));
        admobInterstitialCursor.close();

        //Facebook Interstitial
        loadFacebookInterstitial(adDatabaseHelper.getFbInterstitial());




        // IronSource setup is wrapped so that any exception, such as a missing row, is swallowed
        // and StartApp and Unity still load below.
        try {
            if (isNetworkConnected() && this.adDatabaseHelper.isIronsourceEnabled()) {

                String ironSourceAppCode;
                Cursor appCodeFetch;
                // Reads column ironsource_ads_id from the same row as the AdMob query and uses it
                // as the IronSource app key.
                appCodeFetch = ((SQLiteDatabase) this.adDatabaseHelper.database).rawQuery("SELECT ironsource_ads_id FROM ad_unit WHERE ad_id = ?", new String[]{"1"});
                appCodeFetch.moveToFirst();
                ironSourceAppCode = appCodeFetch.getString(0);
                appCodeFetch.close();

                // Initialization comes before the load request, the cache-flag metadata is set
                // between them, and the listener is attached last.
                IronSource.init(this, ironSourceAppCode);
                IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(new IronSourceAdListener());
            }
        } catch (Exception ignored) {
        }

        // These calls sit outside the try, so an IronSource failure does not stop them.
        loadStartAppAd();
        loadUnityAd();




    }

    public final void loadStartAppAd() {
        try {
            if (isNetworkConnected() && this.adDatabaseHelper.isStartappEnabled()) {
                // Each call builds a fresh StartAppAd. On failure the listener calls
                // loadStartAppAd again, which builds another one, so retries continue until a load
                // succeeds or a check fails.
                startAppAd = new StartAppAd(this);
                startAppAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                    }

                    @Override
                    public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                        loadStartAppAd();
                    }
                });
            }
        } catch (Exception ignore) {
        }
    }

    public final void loadUnityAd() {
        try {
            if (isNetworkConnected() && this.adDatabaseHelper.isUnityEnabled())
            {
                // Loads only after UnityAds.initialize from onCreate has finished; before that the
                // call does nothing and is not retried.
                if (UnityAds.isInitialized()) {
                    IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {


                        }

                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                            // A failed load starts a new load that goes through the same checks.
                            loadUnityAd();
                        }
                    };
                    // Load an ad.
                    UnityAds.load(unityPlacementId, loadListener);
                }




            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Tries sources in a fixed order and shows at most one: AdMob, Facebook, the more-apps
     * promotion, IronSource, StartApp, then Unity. When the developer status is not "0", the
     * promotion branch is taken and later networks are skipped, even if it shows nothing (offline,
     * no records, or all apps installed).
     */
    public final void showInterstitial() {

        if (this.adDatabaseHelper.isAdmobEnabled()&&mInterstitialAd!=null) {
            mInterstitialAd.show(this);
        }

        else if(this.adDatabaseHelper.isFbEnabled()&&facebookInterstitial!=null&&facebookInterstitial.isAdLoaded()){
            facebookInterstitial.show();
        }

        else if (!this.adDatabaseHelper.getDeveloperStatus().equals("0")) {
            String packageName;
            // Rechecks the status along with connectivity; when offline, this call shows nothing.
            if (isNetworkConnected() && !this.adDatabaseHelper.getDeveloperStatus().equals("0")) {
                // Cursor over the more-apps records; column 5 holds the package name that is
                // checked for installation.
                Cursor cursor = this.adDatabaseHelper.getMoreApps();
                int totalRecords = cursor.getCount();
                if (totalRecords > 0) {
                    // Collects the cursor positions of apps already on the device, so they are
                    // excluded from the random draw.
                    ArrayList<Integer> installedPositions = new ArrayList<>();
                    cursor.moveToFirst();
                    for (int index = 0; index < totalRecords; index++) {
                        packageName = cursor.getString(5);
                        if (isAppInstalled(packageName)) {
                            installedPositions.add(index);
                        }
                        cursor.moveToNext();
                    }
                    // Runs only if at least one listed app is missing. Example: with 3 records and
                    // positions 0 and 2 installed, the list is [0, 2] with size 2, not 3, and
                    // pickRandomIndex([0, 2], 2) can only return 1.
                    if (installedPositions.size() != totalRecords) {
                        cursor.moveToPosition(pickRandomIndex(installedPositions, totalRecords - 1));
                        // Full-screen dialog filled from the chosen row: the image comes from
                        // Base64 column 4, the name from column 2 and the description from column
                        // 6.
                        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                        dialog.setContentView(R.layout.dialog_interstitial_ads);
                        dialog.show();

                        dialog.findViewById(R.id.CrossButton).setOnClickListener(new CloseAdClickListener(dialog));

                        ImageView newAppImage = dialog.findViewById(R.id.NewApps_Image);
                        byte[] decodedString = Base64.decode(cursor.getString(4), Base64.DEFAULT);
                        newAppImage.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                        ((TextView) dialog.findViewById(R.id.Ads_AppName)).setText(cursor.getString(2));
                        ((TextView) dialog.findViewById(R.id.Ads_App_Des)).setText(cursor.getString(6));

                        // OpenAdClickListener receives the cursor while it is positioned on the
                        // chosen row.
                        dialog.findViewById(R.id.FullScreenAds).setOnClickListener(new OpenAdClickListener(this, cursor, dialog));


                        // When column 7 of the chosen row equals "5", the dialog is dismissed at
                        // once and the app's store page opens directly.
                        if (cursor.getString(7).equals("5")) {
                            dialog.dismiss();
                            packageName = cursor.getString(5);
                            try {
                                // Tries the market: scheme first; if no activity handles it,
                                // ActivityNotFoundException switches to the web store URL.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        }
                    }
                }
            }
        } else if (this.adDatabaseHelper.isIronsourceEnabled() && IronSource.isInterstitialReady()) {
            // Reached only when the developer status is "0"; shows IronSource if its interstitial
            // has finished loading.
            IronSource.showInterstitial();

        } else if( this.adDatabaseHelper.isStartappEnabled() && startAppAd != null && startAppAd.isReady()){

            startAppAd.showAd();

        }

        else if(this.adDatabaseHelper.isUnityEnabled()){

            // Last branch: runs whenever Unity is enabled, with no readiness check, and uses the
            // placement loaded by loadUnityAd.
            UnityShowListener showListener = new UnityShowListener(this);
            // Show an ad.
            UnityAds.show(this, unityPlacementId, showListener);

        }


    }

    public final void showWaitDialog() {
        // The guard skips show on a dialog that is already visible.
        if (!waitDialog.isShowing()) waitDialog.show();
    }

    public final boolean isAppInstalled(String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that maps to false.
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns a position from 0 to maxIndex that is not in exclude, or 0 whenever maxIndex is 0.
     * Every draw covers 0..maxIndex. Example: maxIndex 2 with exclude [0] draws from 0..2 and
     * redraws a 0. The loop ends only if some position is not excluded.
     */
    public final int pickRandomIndex(ArrayList<Integer> exclude, int maxIndex) {
        // A new Random is made per call; nextInt(maxIndex + 1) makes maxIndex itself reachable.
        Random rn = new Random();
        int n;
        if (maxIndex != 0) {
            n = rn.nextInt(maxIndex + 1);
            while (exclude.contains(n)) n = rn.nextInt(maxIndex + 1);
            return n;
        }
        return 0;
    }
    // Downloads the app icon at the given URL and returns it Base64-encoded
    public final String encodeIconUrlToBase64(String url){
        String iconBase64 = null;
        try{
            // Replaces the calling thread's StrictMode policy with one that permits everything, so
            // the blocking URL read below is not flagged. The policy stays in place after return.
            StrictMode.ThreadPolicy threadPolicy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(threadPolicy);

            InputStream istr;
            Bitmap bitmap=null;
            // Decodes the stream straight into a Bitmap. decodeStream returns null for data it
            // cannot decode, and then compress throws and the catch path runs.
            istr=new URL(url).openConnection().getInputStream();
            bitmap= BitmapFactory.decodeStream(istr);
            istr.close();

            ByteArrayOutputStream baos=new  ByteArrayOutputStream();
            // Re-encodes the image as PNG; the quality value 100 is ignored for PNG, which is
            // lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte [] b=baos.toByteArray();
            iconBase64= Base64.encodeToString(b, Base64.DEFAULT);

        }catch (Exception ex){
            ex.printStackTrace();

            // Any failure, including network errors, returns the string resource
            // android_app_icon_code instead, so the result is never null.
            iconBase64=getResources().getString(R.string.android_app_icon_code);
        }

        return iconBase64;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = (MyApplication) getApplication();
        // APP_THEME stores a style resource ID as text. parseInt turns it back into the int that
        // setTheme needs, and defaultTheme is used when the key is absent or the read is null.
        setTheme(Integer.parseInt(application.prefs.getString("APP_THEME", application.defaultTheme) == null ? application.defaultTheme : application.prefs.getString("APP_THEME", application.defaultTheme)));

        this.appRequest = new AppRequest();

        // Without a downloaded database, adDatabaseHelper stays null and none of the StartApp,
        // Unity or Facebook setup below runs.
        if (application.isDatabaseDownloaded()) {
            this.adDatabaseHelper = AppDatabase.getInstance(this);
            this.adDatabaseHelper.openDatabase();
            String startAppsId;
            // The StartApp ID defaults to the bundled resource and is replaced by the database
            // value when that value is non-empty.
            startAppsId = this.getString(R.string.StartAppAdsID);


            // A failure anywhere in this block keeps the resource StartApp ID and skips Unity
            // initialization, while the StartApp and Facebook setup below still runs.
            try {
                if(this.adDatabaseHelper.getStartappAdsId().length()>0){
                    startAppsId=this.adDatabaseHelper.getStartappAdsId();
                }

                // The Unity game ID comes from the same ad_unit row with ad_id 1.
                Cursor cursor = ((SQLiteDatabase) this.adDatabaseHelper.database).rawQuery("SELECT unity_ads_id FROM ad_unit WHERE ad_id = ?", new String[]{"1"});

                cursor.moveToFirst();
                String gameId=cursor.getString(0);
                cursor.close();
                UnityAds.initialize(this, gameId, testMode);
            }
            catch (Exception ignored){

            }
            StartAppSDK.init(this, startAppsId, false);
            // Splash and automatic interstitials are turned off, so StartApp ads appear only
            // through showInterstitial.
            StartAppAd.disableSplash();
            StartAppAd.disableAutoInterstitial();
            AudienceNetworkAds.initialize(this);





        }
        // Runs on every create, whether or not the database is downloaded, and logs each adapter's
        // status once initialization completes.
        MobileAds.initialize(this,
                new AdapterStatusLogger());
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setTitle("Downloading Database");
        downloadDialog.setIcon(R.drawable.ic_launcher);
        // Android N and later go through HtmlHelper; older releases use the single-argument
        // Html.fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            downloadDialog.setMessage(HtmlHelper.fromHtml(getString(R.string.db_download_msg)));
        else downloadDialog.setMessage(Html.fromHtml(getString(R.string.db_download_msg)));
        downloadDialog.setIndeterminate(false);
        // Determinate horizontal bar with a maximum of 100, which cannot be dismissed by back
        // press or outside taps.
        downloadDialog.setMax(100);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(false);
        // Indeterminate spinner toggled by showWaitDialog and hideWaitDialog; it is also not
        // cancelable.
        waitDialog = new ProgressDialog(this);
        waitDialog.setMessage("Please wait...");
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setIndeterminate(true);
        waitDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
    }
}
