package com.app.player.preload;

import android.content.Context;

import com.app.player.cache.ProxyCacheManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads the videos of a paged feed ahead of the page shown, into the video cache
 * (ProxyCacheManager): the lists add a task for each video with its position, and while the feed
 * rests the videos of the next PRELOAD_COUNT pages (in the direction of the last scroll) are
 * downloaded; scrolling pauses them. getPlayUrl gives what to play for a url.
 */
public class PreloadManager {
    /** How many pages ahead are downloaded. */
    public static final int PRELOAD_COUNT = 2;

    private static PreloadManager instance;

    private final ProxyCacheManager cacheManager;
    /**
     * Keyed by url: adding a url again only moves its position. Insertion order sets the order
     * startPreload submits them.
     */
    private final Map<String, PreloadTask> tasks = new LinkedHashMap<>();
    /**
     * One thread, so videos download one at a time in the order started; daemon, so it never keeps
     * the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "video-preload");
            thread.setDaemon(true);
            return thread;
        }
    });

    private PreloadManager(Context context) {
        // Application context, so the singleton holds no Activity.
        cacheManager = ProxyCacheManager.getInstance(context.getApplicationContext());
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager(context);
        }
        return instance;
    }

    /**
     * Registers the video url of the page at position; it is downloaded once the feed rests near
     * that page.
     */
    public synchronized void addPreloadTask(String url, int position) {
        if (url == null || url.length() == 0) {
            return;
        }
        PreloadTask task = tasks.get(url);
        if (task == null) {
            tasks.put(url, new PreloadTask(url, position));
        } else {
            task.position = position;
        }
    }

    public void preload(String url, int position) {
        addPreloadTask(url, position);
    }

    /**
     * Forgets the video url and stops its download.
     */
    public synchronized void removePreloadTask(String url) {
        PreloadTask task = tasks.remove(url);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * The feed rests at currentPosition: the videos of the next pages (the previous ones when it
     * was scrolled back) are downloaded.
     */
    public synchronized void startPreload(int currentPosition, boolean reverse) {
        for (PreloadTask task : tasks.values()) {
            // Example: resting at 5, forward starts the tasks at 6 and 7; reverse starts those at
            // 4 and 3. Distance 0 (the page shown) never starts.
            int distance = reverse ? currentPosition - task.position : task.position - currentPosition;
            if (distance > 0 && distance <= PRELOAD_COUNT) {
                task.start();
            }
        }
    }

    /**
     * The feed scrolls: downloads pause.
     */
    public synchronized void pausePreload(int currentPosition, boolean reverse) {
        for (PreloadTask task : tasks.values()) {
            task.cancel();
        }
    }

    /**
     * What to play for url: its cached file when downloaded, else url.
     */
    public String getPlayUrl(String url) {
        return cacheManager.getProxyUrl(url);
    }

    /**
     * Stops every download and forgets the tasks.
     */
    public synchronized void release() {
        Iterator<PreloadTask> iterator = tasks.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().cancel();
            // Removed through the iterator, since the map is changed while it is walked.
            iterator.remove();
        }
    }

    private class PreloadTask implements Runnable, ProxyCacheManager.Cancellation {
        final String url;
        volatile int position;
        volatile boolean cancelled;
        volatile boolean running;

        PreloadTask(String url, int position) {
            this.url = url;
            this.position = position;
        }

        void start() {
            // A task already queued or running, or a video already cached, is not submitted again.
            if (running || cacheManager.isCached(url)) {
                return;
            }
            // Clears an earlier cancel, so a task paused by scrolling can start again.
            cancelled = false;
            running = true;
            executor.execute(this);
        }

        void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void run() {
            try {
                // A task cancelled while still queued skips its download; running is cleared in
                // finally so it can be started again even if the download throws.
                if (!cancelled) {
                    cacheManager.download(url, this);
                }
            } finally {
                running = false;
            }
        }
    }
}
