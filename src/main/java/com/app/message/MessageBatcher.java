/*
 * Collects messages for one tag and delivers them to the registered DataListener handlers on the
 * main executor, either straight away or from a pending batch. enqueue first tries dispatchNow
 * when immediate is false, and only queues messages when that dispatch is refused; when immediate
 * is true it always queues them. flush and flushIfStale drain the pending list through the same
 * dispatchNow path, and they keep the batch whenever dispatch is refused.
 */
package com.app.message;

import com.app.activity.CoreLaunchActivity;
import com.app.model.RuntimeData;
import com.app.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息批量管理
 */
public class MessageBatcher {

    public String tag = "";
    public boolean immediate = false;
    /**
     * Gets each delivered list synchronously on the caller's thread, before the handlers run.
     */
    public MessageListener listener = null;

    private Set<DataListener> handlers = null;
    //时间戳
    private long lastFlushTime = 0;

    /**
     * Raw list guarded by synchronizing on itself; it holds single items and the elements of
     * enqueued lists, flattened together.
     */
    private List pending = null;

    public MessageBatcher(boolean immediate) {
        this.immediate = immediate;
        handlers = new HashSet<>();
        pending = new ArrayList();
    }

    /**
     * 距上次刷新超过 millis 毫秒时刷新
     */
    public void flushIfStale(int millis) {
        if (System.currentTimeMillis() - lastFlushTime > millis) {
            flush();
        }
    }

    //如果是list就更新List,否则更新item
    //加到pending中,pending>=batchSize进行flush
    public void enqueue(Object message, int batchSize) {
        // An empty list returns here without queuing anything, and a refused dispatch falls
        // through to the pending list.
        if (!this.immediate) {
            List list;
            if (message instanceof List) {
                list = (List) message;
            } else {
                list = new ArrayList();
                list.add(message);
            }
            if (list != null && list.size() > 0) {
                if (dispatchNow(list))
                    return;
            } else {
                return;
            }
        }
        synchronized (this.pending) {
            if (message instanceof List) {
                this.pending.addAll((List) message);
            } else {
                this.pending.add(message);
            }
        }
        // With a batchSize of 0 or 1, every enqueue flushes.
        if (pending.size() >= batchSize) {
            flush();
        }
    }


    /**
     * Refuses with false while the current activity is CoreLaunchActivity, so callers keep the
     * messages.
     */
    private boolean dispatchNow(final List list) {
        if ((RuntimeData.getInstance().getCurrentActivity() instanceof CoreLaunchActivity)) {
            return false;
        }

        if (this.listener != null) {
            this.listener.onMessages(this.tag, list);
        }

        // Handlers get a snapshot, so flush can clear pending right after this returns.
        final List copy = new ArrayList(list);
        ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {

            @Override
            public void run() {
                synchronized (handlers) {
                    // Iterates over a copy, so a handler can add or remove handlers on this thread
                    // without a ConcurrentModificationException.
                    for (DataListener handler : new HashSet<>(handlers)) {
                        if (handler != null) {
                            handler.dispatch(tag, copy);
                        }
                    }
                }
            }
        });
        return true;
    }

    private void flush() {
        if (pending.size() == 0) {
            return;
        }
        synchronized (this.pending) {
            // A refused dispatch leaves pending and lastFlushTime unchanged, so the next
            // flushIfStale call tries again.
            if (dispatchNow(pending)) {

                pending.clear();
                lastFlushTime = System.currentTimeMillis();
            }
        }
    }

    public void addHandler(DataListener v) {
        synchronized (handlers) {
            this.handlers.add(v);
        }
    }

    public void removeHandler(DataListener v) {
        synchronized (handlers) {
            this.handlers.remove(v);
        }
    }

}
