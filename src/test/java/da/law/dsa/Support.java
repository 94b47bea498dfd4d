/*
 * Gives the Robolectric tests a shared setup. start brings up the local HTTP backend on port 8765
 * and resets the app's database and component singletons. installDatabase downloads and unzips
 * that backend's database into the app's database path, and syncedHome builds on both to open
 * MainActivity2 and wait for its syncs. await and idleFor drive the main looper's clock, so any
 * wait on background work should go through await. The view helpers lay out a RecyclerView, tap
 * rows, drive the toolbar search and read the visible texts, while admobAd and onlyBrowserFor fake
 * an ad and the activities that resolve links. start must run before installDatabase or
 * syncedHome, since both fetch from the backend.
 */
package da.law.dsa;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import androidx.annotation.MyApplication;
import backend.BackendServer;
import garteto.AppDatabase;
import garteto.ComponentProvider;
import garteto.FavoriteDatabase;

/** Test helpers: the backend stand-in on the port of R.string.base_url, waiting, and a ready database. */
final class Support {

    private Support() {
    }

    /** An AdMob native ad as the network hands it over: a headline, media, and the given button, price, store and icon (null for none). */
    static com.google.android.gms.ads.nativead.NativeAd admobAd(String callToAction, String price, String store, android.graphics.drawable.Drawable icon) {
        // Body, advertiser and star rating are always null, so only the headline, call to action,
        // price, store and icon can appear; a null icon gives a null Image rather than an Image
        // holding null.
        return new com.google.android.gms.ads.nativead.NativeAd() {
            public String getHeadline() { return "Sponsored"; }
            public String getBody() { return null; }
            public String getCallToAction() { return callToAction; }
            public String getPrice() { return price; }
            public String getStore() { return store; }
            public String getAdvertiser() { return null; }
            public Double getStarRating() { return null; }
            public Image getIcon() { return icon == null ? null : new Image() { public android.graphics.drawable.Drawable getDrawable() { return icon; } }; }
            // The method reference to VideoController's constructor serves as MediaContent because
            // that interface has the single method getVideoController, and each call gives a new
            // controller.
            public com.google.android.gms.ads.MediaContent getMediaContent() { return com.google.android.gms.ads.VideoController::new; }
        };
    }

    /** Starts the backend once per JVM and clears the app's singletons, which outlive one test's application. */
    static void start() {
        try {
            // A BindException means port 8765 is already taken, which is treated as the backend
            // from an earlier test in this JVM, so every test can call start; any other failure
            // fails the test.
            BackendServer.start(8765);
        } catch (BindException alreadyRunning) {
            // started by an earlier test
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // These are reset even when the backend was already running, so every call to start clears
        // them.
        AppDatabase.INSTANCE = null;
        FavoriteDatabase.INSTANCE = null;
        ComponentProvider.instance = null;
    }

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, 100 ms of its clock a step, and lets background threads work until the condition holds. */
    static void await(BooleanSupplier done) {
        // The limit is 20 s of wall-clock time, not looper time; each pass moves the looper 100 ms
        // and sleeps 20 ms, so a condition that never holds fails after at most about 20000 / 20 =
        // 1000 passes.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advancing the shadow clock runs posted and delayed main-thread work, and the real
            // sleep below gives background threads time to progress.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever the last step posted, so callbacks queued just as the
        // condition turned true have run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Moves only the main looper's clock, with no real waiting, so background threads get no extra
     * time.
     */
    static void idleFor(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Puts the backend's database where the first-run download puts it and sets the downloaded flag. */
    static void installDatabase() {
        Context context = app();
        File target = context.getDatabasePath("database.db");
        // The databases folder may not exist yet in a fresh test application.
        target.getParentFile().mkdirs();
        try (InputStream in = new URL("http://127.0.0.1:8765/database.zip").openStream();
             ZipInputStream zip = new ZipInputStream(in)) {
            // Only the first zip entry is read, and it is written as database.db whatever its
            // name.
            zip.getNextEntry();
            try (FileOutputStream out = new FileOutputStream(target)) {
                zip.transferTo(out);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The flag is reached only after the file is fully written, because any failure above
        // throws first.
        app().setDatabaseDownloaded(true);
    }

    /** Runs SQL on the app's content database (opening it); a SELECT returns its first value. */
    static String sql(String statement) {
        // Goes through the app's own AppDatabase instance, so it reads and writes the same file
        // the activities use.
        AppDatabase db = AppDatabase.getInstance(app());
        db.openDatabase();
        android.database.sqlite.SQLiteDatabase database = (android.database.sqlite.SQLiteDatabase) db.database;
        // The check is case-sensitive: a lower-case "select" goes to execSQL and returns null.
        if (!statement.startsWith("SELECT")) {
            database.execSQL(statement);
            return null;
        }
        try (android.database.Cursor row = database.rawQuery(statement, null)) {
            // Null when the query yields no row; otherwise the first column of the first row as
            // text.
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    /** Starts MainActivity2 on the installed database and waits until its more_info and more_apps syncs are stored. */
    static kotlin.sequences.MainActivity2 syncedHome() {
        installDatabase();
        // Blanking developer_name gives await something to watch, because it becomes non-empty
        // again only once the more_info sync has stored the backend's row.
        sql("UPDATE more_info SET developer_name = ''");
        kotlin.sequences.MainActivity2 home = launch(kotlin.sequences.MainActivity2.class, new android.content.Intent());
        await(() -> home.currentTask.getStatus() == android.os.AsyncTask.Status.FINISHED
                && !sql("SELECT developer_name FROM more_info").isEmpty());
        return home;
    }

    /** From now on startActivity finds only a browser for these addresses, as on a device without store or Facebook apps. */
    static void onlyBrowserFor(String... urls) {
        // With checkActivities on, startActivity throws ActivityNotFoundException for any intent
        // nothing resolves, so only the URLs registered below can open.
        org.robolectric.Shadows.shadowOf(app()).checkActivities(true);
        for (String url : urls) {
            android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
            browser.activityInfo = new android.content.pm.ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            // Each URL is registered for an ACTION_VIEW intent on exactly that Uri, answered by a
            // package named "browser".
            org.robolectric.Shadows.shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                    new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)), browser);
        }
    }

    static <T extends Activity> T launch(Class<T> type, android.content.Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // already on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the list out tall enough for every row and gives each row's R.id.title text ("ad" for rows without). */
    static List<String> rows(androidx.recyclerview.widget.RecyclerView list) {
        // An exact height of 60000 px lets RecyclerView bind a holder for every position, so
        // findViewHolderForAdapterPosition finds each row; lists taller than that, such as 201
        // rows of 300 px, are out of range.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 60000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title);
            out.add(title == null ? "ad" : title.getText().toString());
        }
        return out;
    }

    /** Clicks the row at the adapter position, as a finger does. */
    static void tap(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Laying out first makes sure a holder exists at the position before the click.
        rows(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the toolbar's search item and types the text into its SearchView ("" closes it again). */
    static void search(Activity screen, String text) {
        android.view.MenuItem item = ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        if (text.isEmpty()) {
            item.collapseActionView();
        } else {
            // Expanding first opens the SearchView so setQuery goes into the open search; false
            // sets the text without submitting it.
            item.expandActionView();
            ((androidx.appcompat.widget.SearchView) item.getActionView()).setQuery(text, false);
        }
    }

    /** The texts of every visible TextView (buttons too) under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view prunes its whole subtree, so texts inside an invisible container
        // are skipped even when its children are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out; Button extends TextView, which is why button labels are
        // collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
