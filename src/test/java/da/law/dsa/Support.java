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

    /** Starts the backend once per JVM and clears the app's singletons, which outlive one test's application. */
    static void start() {
        try {
            BackendServer.start(8765);
        } catch (BindException alreadyRunning) {
            // started by an earlier test
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AppDatabase.INSTANCE = null;
        FavoriteDatabase.INSTANCE = null;
        ComponentProvider.instance = null;
    }

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, 100 ms of its clock a step, and lets background threads work until the condition holds. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    static void idleFor(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Puts the backend's database where the first-run download puts it and sets the downloaded flag. */
    static void installDatabase() {
        Context context = app();
        File target = context.getDatabasePath("database.db");
        target.getParentFile().mkdirs();
        try (InputStream in = new URL("http://127.0.0.1:8765/database.zip").openStream();
             ZipInputStream zip = new ZipInputStream(in)) {
            zip.getNextEntry();
            try (FileOutputStream out = new FileOutputStream(target)) {
                zip.transferTo(out);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        app().setDatabaseDownloaded(true);
    }

    static <T extends Activity> T launch(Class<T> type, android.content.Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of every visible TextView (buttons too) under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
