/*
 * Holds the running task and the waiting ones, and next() is where a waiting task gets started.
 * Other code reads and writes these public fields directly.
 */
package garteto;

import java.util.ArrayDeque;

/**
 * Runs queued tasks one at a time while started (state 1). current is the running task. Tasks
 * join pending at its head (addFirst) and next() takes the oldest from its tail.
 */
public final class TaskQueue {
    public QueuedTask current;
    public final ArrayDeque<QueuedTask> pending = new ArrayDeque<>();
    public int state;

    public synchronized void next() {
        // Nothing starts while current is set, so current must be nulled before next() can run
        // another task. execute() runs while this object's lock is held.
        if (current == null && !pending.isEmpty()) {
            current = pending.pollLast();
            current.execute();
        }
    }
}
