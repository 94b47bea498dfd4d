// Stand-in for kotlinx-coroutines' CoroutineScheduler: only its Worker type (not the real library).
package kotlinx.coroutines.scheduling;

public final class CoroutineScheduler {
    public static class Worker {
    }
}
