/*
 * Exercises the asynchronous helpers of the garteto package with plain JUnit: a runner that calls
 * a scheduler's handler and records the handler's result or a timeout, a signal generator switched
 * by a static flag, and several providers that wrap values or sets. A shared single-thread timer
 * drives the timeouts. A direct executor makes callbacks run inline. tearDown restores the timer
 * and the static flag so every test starts from the same state.
 */
package da.law.dsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeoutException;

import garteto.*;

/** The future-based pieces: the timed runner, signal generation and the value and set providers. */
public class FutureTest {

    /**
     * DelayedFutureRunner is given this as its scheduled executor, and a zero-second timeout fires
     * on its thread, which is why the timeout check polls instead of asserting at once.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    @After
    public void tearDown() {
        // shutdownNow drops any timeout still queued, so none outlives the test.
        timer.shutdownNow();
        // SignalFlags.enabled is static and one test switches it off; restoring a supplier of TRUE
        // keeps signals flowing in the other tests.
        SignalFlags.enabled = () -> Boolean.TRUE;
    }

    /** [value, error] of a completed result. */
    private static Object[] outcome(Result result) {
        // Index 0 receives the value and index 1 the error; a slot that stays null means that
        // callback never reported or reported null.
        Object[] out = new Object[2];
        // The tests read the array right after this returns, which depends on the callback running
        // through Runnable::run on the delivering thread rather than being handed to a pool.
        Results.addCallback(result, new FutureCallback() {
            @Override
            public void onSuccess(Object value) {
                out[0] = value;
            }

            @Override
            public void onFailure(Throwable error) {
                out[1] = error;
            }
        }, Runnable::run);
        return out;
    }

    @Test
    public void runnerReportsTheHandlersResultOrATimeout() throws Exception {
        SettableResult pending = new SettableResult();
        TaskScheduler scheduler = new TaskScheduler();
        // The handler ignores its arguments and returns the same pending result, so the test
        // decides when the run completes.
        scheduler.handler = (request, options) -> pending;
        scheduler.scheduledExecutor = timer;
        // With a direct executor the result is recorded on the thread that calls set, so
        // lastResult can be checked straight after it.
        scheduler.executor = Runnable::run;
        RequestOptions options = new RequestOptions();
        options.timeoutSeconds = 30;
        new DelayedFutureRunner(scheduler, null, options).run();
        // Nothing is recorded while the handler's result is still pending.
        assertNull(scheduler.lastResult);
        pending.set("answer");
        assertEquals("answer", scheduler.lastResult);
        assertNull(scheduler.lastError);

        // This result is never completed and the timeout is zero, so only the timer can finish the
        // run.
        scheduler.handler = (request, never) -> new SettableResult();
        options.timeoutSeconds = 0;
        new DelayedFutureRunner(scheduler, null, options).run();
        // The timeout is reported from the timer thread, so the test polls every 10 ms for up to
        // 10 seconds before asserting.
        long end = System.currentTimeMillis() + 10000;
        while (scheduler.lastError == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(scheduler.lastError instanceof TimeoutException);
    }

    @Test
    public void signalsReachTheListenerOnlyWhileEnabled() {
        // Records values and failure messages in arrival order, which the final assertion checks.
        List<Object> heard = new ArrayList<>();
        SignalListener listener = new SignalListener() {
            @Override
            public void onSuccess(Object value) {
                heard.add(value);
            }

            @Override
            public void onFailure(Throwable error) {
                heard.add(error.getMessage());
            }
        };
        SettableResult later = new SettableResult();
        // Registered while still pending; its value only arrives when set is called further down.
        SignalGenerationUtil.generate(later, listener);
        SettableResult failed = new SettableResult();
        // This result has already failed when it is handed over, so its message is heard first,
        // ahead of the pending result registered earlier.
        failed.setException(new IllegalStateException("no signal"));
        SignalGenerationUtil.generateWithFlag(failed, null, listener, true);
        later.set("signal");
        // With the flag returning FALSE, the already completed result adds nothing to the list.
        SignalFlags.enabled = () -> Boolean.FALSE;
        SignalGenerationUtil.generate(new Result("ignored"), listener);
        assertEquals(List.of("no signal", "signal"), heard);
    }

    @Test
    public void providersGiveTheirValues() throws Exception {
        ResultProvider immediate = new ResultProvider();
        assertEquals(52, immediate.getCode());
        assertTrue(outcome(immediate.getResult())[0] instanceof ResultFactory);
        ValueSourceAdapter adapter = new ValueSourceAdapter(Defaults.INSTANCE);
        assertEquals(20, adapter.getCode());
        // Neither slot is filled: the adapter's result hands the callback no value and no error.
        Object[] submitted = outcome(adapter.getResult());
        assertNull(submitted[0]);
        assertNull(submitted[1]);

        Profile profile = new Profile();
        // Only get matters in these calls, and it returns the shared profile; getResult and
        // getCode just return null and 0.
        class ProfileSource implements ValueSource, Source {
            @Override
            public Result getResult() {
                return null;
            }

            @Override
            public int getCode() {
                return 0;
            }

            @Override
            public Object get() {
                return profile;
            }
        }
        // With no converter and 0, the adapter returns a Result holding the very profile instance.
        // With 1, it returns the converter's output, and "converted true" shows that the converter
        // got that same instance.
        assertSame(profile, outcome((Result) new SupplierAdapter(null, new ProfileSource(), 0).get())[0]);
        garteto.Converter named = value -> "converted " + (value == profile);
        assertEquals("converted true", new SupplierAdapter(named, new ProfileSource(), 1).get());

        SettingsValue settings = new SettingsValue();
        // With 0, SetProvider builds a set whose single element is a ModuleHolder tying the
        // supplied settings to Defaults.INSTANCE. When the factory yields null the set is empty.
        // With 1, a ModuleHolder is returned directly rather than a set.
        Set modules = (Set) new SetProvider(() -> settings, JSONObject::new, 0).get();
        ModuleHolder holder = (ModuleHolder) modules.iterator().next();
        assertSame(settings, holder.config);
        assertSame(Defaults.INSTANCE, holder.source);
        assertEquals(Collections.emptySet(), new SetProvider(() -> settings, () -> null, 0).get());
        LegacyConfig legacy = new LegacyConfig();
        assertSame(legacy, ((ModuleHolder) new SetProvider(() -> legacy, ModernConfig::new, 1).get()).config);

        Set<String> names = Collections.singleton("a");
        // SetSupplier wraps the supplied set without copying it: the wrapper holds the same
        // instance.
        SetSupplier supplier = new SetSupplier(() -> names);
        assertSame(names, ((SetWrapper) supplier.get()).set);
    }
}
