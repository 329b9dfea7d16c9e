/*
 * Creates non-daemon threads at one fixed priority, named from a prefix plus a counter, so threads
 * from separate factories and within one factory get distinct names.
 */
package com.app.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named "pool-P-thread-N" with the given priority, so the pools' threads can be told
 * apart in traces.
 */
public class NamedThreadFactory implements ThreadFactory {
    private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String prefix;
    private final int priority;

    public NamedThreadFactory(int priority) {
        // Each factory built without a name takes the next number from the counter shared by all
        // factories, so the first is "pool-1" and the next "pool-2".
        this("pool-" + POOL_NUMBER.getAndIncrement(), priority);
    }

    public NamedThreadFactory(String name, int priority) {
        this.prefix = name + "-thread-";
        // A priority outside the platform range is clamped: 20 becomes Thread.MAX_PRIORITY (10), 0
        // becomes Thread.MIN_PRIORITY (1).
        this.priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
    }

    @Override
    public Thread newThread(Runnable r) {
        // The counter is per factory, so a factory's first thread ends in "-thread-1".
        Thread thread = new Thread(r, prefix + threadNumber.getAndIncrement());
        thread.setDaemon(false);
        thread.setPriority(priority);
        return thread;
    }
}
