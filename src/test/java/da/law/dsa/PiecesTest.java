/*
 * Exercises small standalone pieces directly, without an activity. The growable slot array, the
 * field-type and hash-algorithm enums, and the extras listener that fills an inspector manager are
 * each checked in turn. So are request building from a shared config, web-bridge events, the pause
 * and resume handler and the cookie splitter. The last test reads the main dispatcher chosen at
 * class load from service-listed factories. The nested Made and factory classes exist only so that
 * choice can report which factory built it and how many it saw.
 */
package da.law.dsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import garteto.*;
import kotlinx.coroutines.scheduling.CoroutineScheduler;

/** The small self-contained pieces: slots, field and hash types, inspector extras, request building, events, dispatcher choice. */
public class PiecesTest {

    @Test
    public void slotsGrowToFitAndKeepWhatTheyHold() {
        // Starts with capacity 4, so the later writes force growth.
        ConcurrentSlots<CoroutineScheduler.Worker> slots = new ConcurrentSlots<>(4);
        CoroutineScheduler scheduler = new CoroutineScheduler(1, 2, 1000L, "slots");
        CoroutineScheduler.Worker first = scheduler.new Worker(1);
        CoroutineScheduler.Worker late = scheduler.new Worker(2);
        slots.set(1, first);
        // Reading past the current size gives null rather than an index exception.
        assertNull(slots.get(9));
        slots.set(5, late);
        // Writing index 5 into 4 slots doubles to 8, because 8 already covers index 5.
        assertEquals(8, slots.size());
        slots.set(20, late);
        // Doubling 8 gives only 16, too small for index 20, so the size becomes exactly 21 (index
        // plus one).
        assertEquals(21, slots.size());
        assertSame(first, slots.get(1));
        assertSame(late, slots.get(5));
        assertSame(late, slots.get(20));
        // A slot that was never set still reads null after two growths.
        assertNull(slots.get(2));
    }

    @Test
    public void fieldTypesAndHashAlgorithmsNameTheirTypes() {
        StringBuilder types = new StringBuilder();
        for (FieldType type : FieldType.values()) {
            types.append(type).append('=').append(type.javaType).append(' ');
        }
        // Covers every constant in declaration order, so adding or reordering a FieldType changes
        // this string.
        assertEquals("DOUBLE=DOUBLE FLOAT=FLOAT INT64=LONG UINT64=LONG INT32=INT FIXED64=LONG FIXED32=INT BOOL=BOOLEAN "
                + "STRING=STRING GROUP=MESSAGE MESSAGE=MESSAGE BYTES=BYTE_STRING UINT32=INT ENUM=ENUM SFIXED32=INT "
                + "SFIXED64=LONG SINT32=INT SINT64=LONG ", types.toString());
        assertEquals("SHA1 SHA224 SHA256 SHA384 SHA512", HashAlgorithm.SHA1 + " " + HashAlgorithm.SHA224 + " "
                + HashAlgorithm.SHA256 + " " + HashAlgorithm.SHA384 + " " + HashAlgorithm.SHA512);
        // A new instance with the same name is not equal to the constant, so comparison here is by
        // identity.
        assertNotEquals(HashAlgorithm.SHA256, new HashAlgorithm("SHA256"));
    }

    @Test
    public void inspectorKeepsExtrasWithTheirExpiry() {
        // A null manager is refused at construction, not at the first event.
        assertThrows(NullPointerException.class, () -> new ExtrasInspectorListener(null));
        int[] refreshed = new int[1];
        InspectorManager manager = new InspectorManager() {
            @Override
            public void refresh() {
                refreshed[0]++;
            }
        };
        ExtrasInspectorListener listener = new ExtrasInspectorListener(manager);
        Map<String, String> event = new HashMap<>();
        event.put("expires", "1234");
        listener.onExtrasReceived(null, event);
        // An event with only "expires" and no "extras" leaves extras unset, and it is not one of
        // the three counted refreshes.
        assertNull(manager.extras);
        event.put("extras", "{\"a\":1}");
        listener.onExtrasReceived(null, event);
        assertEquals("{\"a\":1}", manager.extras);
        assertEquals(1234, manager.extrasExpiry);
        event.put("expires", "soon");
        listener.onExtrasReceived(null, event);
        // An expiry that does not parse as a number is stored as Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, manager.extrasExpiry);
        manager.extrasExpiry = 0;
        listener.onExtrasReceived(null, Collections.singletonMap("extras", "b"));
        // A missing "expires" key also gives Long.MAX_VALUE, overwriting the 0 set just before.
        assertEquals(Long.MAX_VALUE, manager.extrasExpiry);
        // Three refreshes, one for each event that carried extras.
        assertEquals(3, refreshed[0]);
    }

    @Test
    public void requestTakesUrlTimeoutsAndListenerFromItsConfig() {
        AdRequestConfig config = new AdRequestConfig();
        config.settings = new AdRequestSettings();
        config.settings.connectTimeout = 5000;
        config.settings.readTimeout = 7000;
        // The boolean decides whether the config becomes the request's listener: true here, false
        // for quiet below.
        PendingResult request = new RequestBuilderTask(config, "http://ads.example/x", true).build();
        assertEquals("http://ads.example/x", request.url);
        assertSame(config, request.listener);
        assertEquals(5000, request.connectTimeout);
        assertEquals(7000, request.readTimeout);
        assertTrue(request.followRedirects);
        RequestBuilderTask quiet = new RequestBuilderTask(config, "u", false);
        assertNull(quiet.build().listener);
        config.settings.readTimeout = 9000;
        // Settings are read at each build, so a change after the task was made still reaches the
        // next request.
        assertEquals(9000, quiet.build().readTimeout);
    }

    @Test
    public void eventsReachTheirHandlers() {
        List<Map> events = new ArrayList<>();
        WebBridge bridge = new WebBridge() {
            @Override
            public void onEvent(Map params) {
                events.add(params);
            }
        };
        new PrecacheProgressEvent(bridge, "src.mp4", "cached.mp4", 2048, 4096).run();
        // Every numeric argument arrives as a string in the event map.
        assertEquals(List.of(Map.of("event", "precacheProgress", "src", "src.mp4", "cachedSrc", "cached.mp4", "bytesLoaded", "2048",
                "totalBytes", "4096", "cacheReady", "0")), events);

        StringBuilder calls = new StringBuilder();
        PausableAd ad = new PausableAd() {
            @Override
            public void zzbj() {
                calls.append("pause ");
            }

            @Override
            public void zzbk() {
                calls.append("resume ");
            }
        };
        PauseResumeHandler handler = new PauseResumeHandler();
        handler.handle(ad, Collections.singletonMap("action", "pause"));
        handler.handle(ad, Collections.singletonMap("action", "stop"));
        // An unknown action and a missing action key are both ignored, so only pause and resume
        // are recorded.
        handler.handle(ad, Collections.emptyMap());
        handler.handle(ad, Collections.singletonMap("action", "resume"));
        assertEquals("pause resume ", calls.toString());

        // CookieSetter's splitter: no trimming, empty pieces kept.
        Iterator<String> pieces = CharMatcher.on(new CharPattern(';')).split("a=1; b=2;;");
        List<String> split = new ArrayList<>();
        pieces.forEachRemaining(split::add);
        assertEquals(List.of("a=1", " b=2", "", ""), split);
    }

    @Test
    public void mainDispatcherComesFromTheFirstFactoryOfHighestPriority() {
        // The factories are listed in src/test/resources/META-INF/services/garteto.DispatcherFactory.
        MainDispatcher dispatcher = MainDispatcherHolder.mainDispatcher;
        // HighFactory and LateHighFactory share priority 3; the earlier one in the services
        // listing wins the tie.
        assertEquals(HighFactory.class, ((Made) dispatcher).by);
        // Every listed factory, including the losers, is handed to createDispatcher, so the count
        // is 3.
        assertEquals(3, ((Made) dispatcher).factories);
    }

    static final class Made extends MainDispatcher {
        final Class<?> by;
        final int factories;

        Made(Class<?> by, int factories) {
            this.by = by;
            this.factories = factories;
        }
    }

    public static class LowFactory implements DispatcherFactory {
        @Override
        public int getLoadPriority() {
            return 1;
        }

        @Override
        public MainDispatcher createDispatcher(List allFactories) {
            // getClass() gives the runtime class, so each subclass reports itself without
            // overriding this.
            return new Made(getClass(), allFactories.size());
        }

        @Override
        public String hintOnError() {
            return null;
        }
    }

    public static class HighFactory extends LowFactory {
        @Override
        public int getLoadPriority() {
            return 3;
        }
    }

    /**
     * Inherits priority 3 only to tie with HighFactory, which makes the tie-break visible.
     */
    public static class LateHighFactory extends HighFactory {
    }
}
