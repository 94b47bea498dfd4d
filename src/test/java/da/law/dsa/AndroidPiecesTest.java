/*
 * Robolectric tests for pieces that touch Android classes. The signal-client tests replace the
 * service connection with a stub and read outcomes through a callback run on the calling thread.
 * The month test lays out a real RecyclerView so the click can find its first visible item. The
 * app-ops test reaches the registered callback by reflection, drives it by hand and waits on the
 * watcher's single-thread executor before each check.
 */
package da.law.dsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.app.IAppOpsActiveCallback;
import com.google.android.material.datepicker.c;
import com.google.android.material.datepicker.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import garteto.*;

/** The pieces that need Android: signal client, month pager click, string lookup, app-ops watcher. */
@RunWith(SandboxRunner.class)
public class AndroidPiecesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The value or the error a completed result holds. */
    private static Object outcome(Result result) {
        // A one-slot array lets the anonymous callback write a value that the method then returns.
        Object[] out = new Object[1];
        // Runnable::run runs the callback on the calling thread, so a completed result fills
        // out[0] before the return; otherwise null comes back.
        Results.addCallback(result, new FutureCallback() {
            @Override
            public void onSuccess(Object value) {
                out[0] = value;
            }

            @Override
            public void onFailure(Throwable e) {
                out[0] = e;
            }
        }, Runnable::run);
        return out[0];
    }

    private static SignalClientTask connect(Context app, RemoteAdService service) {
        SignalClientTask task = new SignalClientTask(app, null);
        task.signalRequest = new SignalRequest();
        // The stub client hands out the given service and ignores disconnect, so no real binding
        // takes place.
        task.client = new AdServiceClient() {
            @Override
            public RemoteAdService getService() {
                return service;
            }

            @Override
            public void disconnect() {
            }
        };
        return task;
    }

    @Test
    public void signalClientAsksOnceAndReportsTheOutcome() {
        List<SignalResponseListener> asked = new ArrayList<>();
        SignalClientTask task = connect(app, (request, listener) -> asked.add(listener));
        task.onConnected(null);
        // A second onConnected must not ask the service again.
        task.onConnected(null);
        assertEquals(1, asked.size());
        // Answering through the captured listener completes the task's result with that value.
        asked.get(0).onResponse("signals");
        assertEquals("signals", outcome(task.result));

        // A service that throws RemoteException must produce a SignalException with errorCode 1.
        SignalClientTask broken = connect(app, (request, listener) -> {
            throw new RemoteException();
        });
        broken.onConnected(null);
        assertEquals(1, ((SignalException) outcome(broken.result)).errorCode);
        // The service stays null here; only the suspension callback runs, and its cause 3 must
        // appear in the error message.
        SignalClientTask suspended = connect(app, null);
        suspended.onConnectionSuspended(3);
        assertEquals("Remote ad service connection suspended, cause: 3.", ((Throwable) outcome(suspended.result)).getMessage());
    }

    private static c picker(Context app, int months) {
        RecyclerView pager = new RecyclerView(app);
        pager.setLayoutManager(new LinearLayoutManager(app));
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View month = new View(parent.getContext());
                // Each month item is 100 px tall inside a 100 px pager, so exactly one item is
                // fully visible at a time.
                month.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(month) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return months;
            }
        });
        // Measure and layout are done by hand because no window hosts the view; without them no
        // item would be laid out.
        pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 100, 100);
        c picker = new c();
        picker.a0 = pager;
        return picker;
    }

    @Test
    public void nextMonthShowsTheMonthAfterTheFirstVisibleOne() {
        Calendar start = Calendar.getInstance();
        // clear() resets every field first, so only the year, month and day set next are
        // non-default.
        start.clear();
        start.set(2024, Calendar.JANUARY, 1);
        g pager = new g();
        pager.c_3 = new g.Constraints();
        pager.c_3.a = new g.Month();
        pager.c_3.a.a = start;
        c picker = picker(app, 12);
        new NextMonthClickListener(picker, pager).onClick(null);
        assertEquals(Calendar.FEBRUARY, picker.current.calendar.get(Calendar.MONTH));
        // The start calendar must be unchanged, so the listener has to step a copy of it.
        assertEquals(Calendar.JANUARY, start.get(Calendar.MONTH));
        c last = picker(app, 1);
        new NextMonthClickListener(last, pager).onClick(null);
        // With a single month there is nothing after it, so current stays null.
        assertNull(last.current);
    }

    @Test
    public void stringsAreFoundByName() {
        ResourceStringLoader strings = new ResourceStringLoader(app);
        assertEquals(app.getString(R.string.app_name), strings.getStringByName("app_name"));
        // Unknown names give null rather than throwing.
        assertNull(strings.getStringByName("no_such_string"));
    }

    @Test
    public void appOpsWatcherRecordsWhenAVpnOpStartsAndStops() throws Exception {
        // One worker thread: waiting on an empty task proves that everything queued before it has
        // run.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        AppOpsWatcher watcher = new AppOpsWatcher(app, executor, AppOpsWatcher.VPN_OPS);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The watcher registered by the constructor is reached through AppOpsManager's private
        // watcher map.
        ArrayMap<?, IAppOpsActiveCallback> watchers = ReflectionHelpers.getField(appOps, "mActiveWatchers");
        assertEquals(1, watchers.size());
        // strOpToOp turns the op's string name into the numeric code the callback expects.
        int op = ReflectionHelpers.callStaticMethod(AppOpsManager.class, "strOpToOp",
                ReflectionHelpers.ClassParameter.from(String.class, "android:establish_vpn_manager"));
        // Simulates the system reporting the op as active for this app's uid.
        watchers.valueAt(0).opActiveChanged(op, Process.myUid(), "vpn.app", null, 0, true, 0, -1);
        executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        assertTrue(watcher.isActive);
        assertEquals(1, watcher.lastOpIndex);
        assertTrue(watcher.startTime > 0);
        watchers.valueAt(0).opActiveChanged(op, Process.myUid(), "vpn.app", null, 0, false, 0, -1);
        executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        assertFalse(watcher.isActive);
        assertTrue(watcher.endTime >= watcher.startTime);
        executor.shutdown();
    }
}
