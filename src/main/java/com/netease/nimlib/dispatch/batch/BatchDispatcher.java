/*
 * add appends under a lock on the list, and the first item of a batch schedules flush on a single
 * daemon thread. flush cancels that timer, copies what is pending and calls onDispatch outside the
 * lock.
 */
package com.netease.nimlib.dispatch.batch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Collects items and hands them to onDispatch in one list: delayMs after the first item of a
 * batch, on a thread of the given name, or at once on flush.
 */
public abstract class BatchDispatcher<T> {
    private final long delayMs;
    private final ScheduledExecutorService executor;
    private final List<T> pending = new ArrayList<>();
    private ScheduledFuture<?> scheduled;

    public BatchDispatcher(int delayMs, final String name) {
        this.delayMs = delayMs;
        // The thread is a daemon, so a waiting batch does not keep the process alive.
        this.executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void add(List<T> items) {
        synchronized (pending) {
            pending.addAll(items);
            // Only the first add of a batch schedules a flush: with a delay of 500, items added at
            // 0 ms and at 300 ms both go out at 500 ms.
            if (scheduled == null) {
                scheduled = executor.schedule(this::flush, delayMs, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Dispatches what is pending now, on the calling thread; nothing pending, nothing dispatched.
     */
    public void flush() {
        List<T> batch;
        synchronized (pending) {
            if (scheduled != null) {
                // Cancelling without interrupting is harmless when flush is the scheduled run
                // itself, and drops the timer when flush is called early.
                scheduled.cancel(false);
                scheduled = null;
            }
            // Adding an empty list still schedules a run, and that run ends here.
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        // This is outside the lock, so items added during onDispatch start a new batch instead of
        // waiting.
        onDispatch(batch);
    }

    public abstract void onDispatch(List<T> data);
}
