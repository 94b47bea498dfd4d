/*
 * Runs the small dispatch types against hand-built targets whose callbacks append to one shared
 * log, then compares the log with the expected order. DeferredAction and DispatchTask pick their
 * action from an integer code, and ListenerSet fans events out. TaskQueue, driven by AppDatabase
 * callbacks, steps through queued work. AppDatabase's other constructors deliver state, session
 * and event-flag values or write an offline ping row. JUnit makes a new instance per test, so each
 * test starts with an empty log.
 */
package da.law.dsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import garteto.*;

/** The dispatch and callback pieces: DeferredAction and DispatchTask by code, ListenerSet, AppDatabase's callback paths. */
@RunWith(SandboxRunner.class)
public class DispatchTest {

    /**
     * Shared by every fake below; each entry records one callback, so tests can assert both which
     * calls happened and their order.
     */
    private final List<String> log = new ArrayList<>();

    /**
     * Records player calls instead of acting on them, so the effects of codes 1 and 2 show up in
     * the log.
     */
    private final class Player extends VideoPlayerView {
        @Override
        public void dispatchEvent(String event) {
            log.add(event);
        }

        @Override
        public void cancelUpdates() {
            log.add("cancel");
        }

        @Override
        public void release() {
            log.add("release");
        }
    }

    /**
     * Logs its name when run, which lets the queue test see when a task actually starts.
     */
    private QueuedTask task(String name) {
        return () -> log.add(name);
    }

    @Test
    public void deferredActionRunsTheActionOfItsCode() {
        ServiceConnectionHolder holder = new ServiceConnectionHolder();
        // With no connection set, code 0 is expected to add nothing and not throw; the log begins
        // with the later disconnect.
        new DeferredAction(holder, 0).run();
        holder.connection = new AdServiceClient() {
            @Override
            public RemoteAdService getService() {
                return null;
            }

            @Override
            public void disconnect() {
                log.add("disconnect");
            }
        };
        new DeferredAction(holder, 0).run();
        VideoHost host = new VideoHost();
        Player hosted = new Player();
        hosted.playing = true;
        host.player = hosted;
        // Between them, codes 1 and 2 produce the pause, cancel, release, pause, cancel entries,
        // and code 1 also clears the hosted player's playing flag.
        new DeferredAction(host, 1).run();
        assertFalse(hosted.playing);
        VideoOverlay overlay = new VideoOverlay();
        overlay.player = new Player();
        new DeferredAction(overlay, 2).run();
        new DeferredAction((garteto.PendingRequest) () -> log.add("request"), 3).run();
        ImmersiveModeRequest immersive = new ImmersiveModeRequest();
        immersive.owner = new ImmersiveModeOwner();
        immersive.target = "window";
        immersive.owner.controller = (target, enabled) -> log.add("immersive " + target + " " + enabled);
        // Code 4 passes the request's target and true to the owner's controller.
        new DeferredAction(immersive, 4).run();
        new DeferredAction(task("queued"), 5).run();
        new DeferredAction((garteto.RefreshTask) () -> log.add("refresh"), 6).run();
        // A null target with code 7 must not throw and adds no entry.
        new DeferredAction(null, 7).run();
        assertEquals(Arrays.asList("disconnect", "pause", "cancel", "release", "pause", "cancel", "immersive window true",
                "queued", "refresh"), log);
    }

    @Test
    public void dispatchTaskAndListenerSetPassEveryCallOn() {
        Service service = new Service();
        // The manager only records whether each of request, options and callback arrived non-null.
        service.manager = (request, options, callback) -> log.add("dispatch " + (request != null) + (options != null) + (callback != null));
        new DispatchTask(service, new garteto.Request(), new garteto.RequestOptions(), new garteto.Callback() {
        }, 0).run();
        Response response = new Response();
        response.parent = new ResponseParent();
        RegistryEntry entry = new RegistryEntry();
        RegistryKey key = new RegistryKey();
        RegistryValue value = new RegistryValue();
        response.parent.handler = (index, e, k, v) -> log.add("handle " + index + (e == entry) + (k == key) + (v == value));
        // Code 1 unpacks the pair into index 4 and the entry, and the handler checks each argument
        // by identity.
        new DispatchTask(response, Pair.create(4, entry), key, value, 1).run();

        // LinkedHashSet keeps A before B, so the fan-out order is fixed.
        LinkedHashSet<TransactionListener> listeners = new LinkedHashSet<>();
        for (String name : new String[] {"A", "B"}) {
            listeners.add(new TransactionListener() {
                @Override
                public void onFailure(Transaction transaction, Throwable e) {
                    log.add(name + " failure " + e.getMessage());
                }

                @Override
                public void onUpdate(Transaction transaction) {
                    log.add(name + " update");
                }

                @Override
                public void onBegin(Transaction transaction) {
                    log.add(name + " begin");
                }

                @Override
                public void onEnd(Transaction transaction) {
                    log.add(name + " end");
                }
            });
        }
        // Each call reaches every listener before the next call starts, so the entries pair up per
        // event rather than per listener.
        ListenerSet set = new ListenerSet(listeners);
        Transaction transaction = new Transaction();
        set.onBegin(transaction);
        set.onUpdate(transaction);
        set.onFailure(transaction, new Exception("lost"));
        set.onEnd(transaction);
        assertEquals(Arrays.asList("dispatch truetruetrue", "handle 4truetruetrue", "A begin", "B begin", "A update", "B update",
                "A failure lost", "B failure lost", "A end", "B end"), log);
    }

    @Test
    public void taskQueueRunsTasksInTurnWhileStarted() {
        TaskQueue queue = new TaskQueue();
        QueuedTask first = task("first");
        QueuedTask second = task("second");
        // Both tasks are pushed on the front, yet next starts first. The queue takes from the
        // tail, so tasks run in the order they were added.
        queue.pending.addFirst(first);
        queue.pending.addFirst(second);
        // State 1 marks the queue as started; only then does a finished task start the next one.
        queue.state = 1;
        queue.next();
        assertSame(first, queue.current);
        // A finished task leaves the line and the next one starts; a failed one leaves the line too.
        new AppDatabase(queue, first).onResult("done");
        assertSame(second, queue.current);
        new AppDatabase(queue, second).onError(new Exception());
        assertNull(queue.current);
        queue.pending.addFirst(first);
        queue.next();
        new AppDatabase(queue, first).onResult("done");
        assertNull(queue.current);
        queue.pending.addFirst(second);
        // With state 0, the result callback clears current but leaves second pending and unrun,
        // which the final size of 1 confirms.
        queue.state = 0;
        new AppDatabase(queue, first).onResult("done");
        assertNull(queue.current);
        assertEquals(Arrays.asList("first", "second", "first"), log);
        assertEquals(1, queue.pending.size());
    }

    @Test
    public void stateSessionAndEventFlagPathsDeliverTheirValues() {
        StateUpdate update = new StateUpdate();
        update.value = 7;
        // Code 0 hands the stored update to a StateListener.
        new AppDatabase(null, 0, update).accept((StateListener) u -> log.add("state " + u.value));
        SessionEventDispatcher dispatcher = new SessionEventDispatcher();
        dispatcher.periodId = new PeriodId();
        dispatcher.windowIndex = 2;
        Exception error = new Exception("drm");
        // Code 6 passes the dispatcher's period id, window index and the error to a
        // SessionEventListener.
        new AppDatabase(dispatcher, 6, error).accept((SessionEventListener) (period, window, e) ->
                log.add("session " + (period == dispatcher.periodId) + " " + window + " " + e.getMessage()));
        assertEquals(Arrays.asList("state 7", "session true 2 drm"), log);

        EventFlags flags = new EventFlags();
        flags.flags.put(7, true);
        flags.flags.put(3, true);
        SparseArray<AnalyticsEventTime> times = new SparseArray<>();
        AnalyticsEventTime three = new AnalyticsEventTime();
        AnalyticsEventTime seven = new AnalyticsEventTime();
        times.put(3, three);
        times.put(7, seven);
        times.put(9, new AnalyticsEventTime());
        // The time map is cut down to the keys set in flags. Key 9 is left out, and the result
        // holds the entries for 3 and 7, checked by identity.
        AppDatabase events = new AppDatabase(flags, times);
        SparseArray byFlag = (SparseArray) events.database;
        assertEquals(2, byFlag.size());
        assertSame(three, byFlag.get(3));
        assertSame(seven, byFlag.get(7));
        assertTrue(events.hasEventFlag(7));
        assertFalse(events.hasEventFlag(9));
        times.remove(7);
        // A set flag with no matching time is expected to fail with NullPointerException.
        assertThrows(NullPointerException.class, () -> new AppDatabase(flags, times));
    }

    @Test
    public void offlinePingIsBufferedWithItsEventState() {
        // An in-memory database, with the table created by hand, holds just the columns the insert
        // writes.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE offline_buffered_pings (timestamp INTEGER, gws_query_id TEXT, url TEXT, event_state INTEGER)");
        OfflinePingStore store = new OfflinePingStore();
        store.context = RuntimeEnvironment.getApplication();
        OfflinePing ping = new OfflinePing();
        ping.timestamp = 1700000000000L;
        ping.gwsQueryId = "q1";
        ping.url = "http://ads.example/ping";
        ping.eventState = 2;
        // apply returns null and writes exactly one row carrying the ping's timestamp, query id
        // and url.
        assertNull(new AppDatabase(store, 0, ping).apply(db));
        try (Cursor row = db.rawQuery("SELECT timestamp, gws_query_id, url, event_state FROM offline_buffered_pings", null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1700000000000L, row.getLong(0));
            assertEquals("q1", row.getString(1));
            assertEquals("http://ads.example/ping", row.getString(2));
            assertEquals(1, row.getInt(3));
            assertEquals(1, row.getCount());
        }
        db.close();
    }
}
