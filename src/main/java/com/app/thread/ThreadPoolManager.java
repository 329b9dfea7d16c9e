/*
 * Gives the app one lazily built ThreadPoolManager that holds a CPU pool, a network pool, a
 * single-thread pool and a main-thread executor. All three pools use the same NamedThreadFactory
 * at maximum priority and use this class as their rejection handler. The handler only logs, so a
 * rejected task is dropped.
 */
package com.app.thread;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager implements RejectedExecutionHandler {

    private static final String TAG = "com.app.d.a";

    /**
     * Read once when the class loads and used to size the pools.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * cpu线程池
     */
    private final ThreadPoolExecutor cpuPool;

    /**
     * 单线程池
     */
    private final ThreadPoolExecutor singlePool;

    /**
     * 网络线程池
     */
    private final ThreadPoolExecutor networkPool;

    /**
     * 主线程执行器
     */
    private final Executor mainExecutor;

    /**
     * volatile makes sure threads that skip the lock see a fully built instance.
     */
    private static volatile ThreadPoolManager instance;


    /**
     * The null check runs outside the lock and is repeated inside it, so only one instance is built.
     */
    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    private ThreadPoolManager() {
        ThreadFactory factory = new NamedThreadFactory(Thread.MAX_PRIORITY);
        // Fixed size of CPU_COUNT + 1; with 8 cores that is 9 threads, and extra tasks wait in the
        // unbounded queue.
        cpuPool = new ThreadPoolExecutor(CPU_COUNT + 1, CPU_COUNT + 1,
                0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory, this);

        // Core CPU_COUNT + 1 and maximum CPU_COUNT * 2 + 1 threads, 9 and 17 on 8 cores. Threads
        // above the core count would end after 1 second idle.
        networkPool = new ThreadPoolExecutor(CPU_COUNT + 1, CPU_COUNT * 2 + 1,
                1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory, this);

        // One thread runs the queued tasks one at a time, in the order they were submitted.
        singlePool = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory, this);

        mainExecutor = new MainThreadExecutor();
    }

    public ThreadPoolExecutor getCpuExecutor() {
        return cpuPool;
    }

    public ThreadPoolExecutor getNetworkExecutor() {
        return networkPool;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // Logs the rejecting pool's core size and does not run the task.
        Log.e(TAG, "rejectedExecution: " + executor.getCorePoolSize());
    }
}
