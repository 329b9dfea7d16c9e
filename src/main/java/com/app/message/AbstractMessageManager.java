package com.app.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.thread.ThreadPoolManager;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Receives the pushed messages of the socket client and hands them out by model key.
 *
 * Each text frame is parsed by the subclass into an envelope; its report url is requested as a
 * receipt, then its payload goes to the MessageBatcher of its model key. A batcher passes each batch
 * first to onMessages (which stores it through saveMessages) and then to the DataListeners
 * registered for that key, on the main thread. Batchers registered with immediate=true collect
 * messages and flush them every FLUSH_INTERVAL_MS or once BATCH_SIZE are waiting; the others
 * dispatch each message at once. Connection status changes go to every registered DataListener.
 */
public abstract class AbstractMessageManager implements WsListener, MessageListener {

    private static final String TAG = "ws";

    /** Pending messages of a collecting batcher that trigger a flush at once. */
    private static final int BATCH_SIZE = 20;

    /** Interval of the flush loop started by start(). */
    private static final int FLUSH_INTERVAL_MS = 500;

    /** Status sent to the DataListeners when the server rejects the socket session. */
    private static final int STATUS_NEED_URL = 2;

    private static final String CHANNEL_ID = "message";

    /** The socket client; created by the first connectWs. */
    protected NetworkCallback socket;

    private final Map<String, MessageBatcher> batchers = new HashMap<>();

    /** Registrations by owner class, in registration order. */
    private final Map<Class, List<Registration>> registrations = new HashMap<>();

    private ScheduledExecutorService flushExecutor;

    private static class Registration {
        final String key;
        final DataListener listener;

        Registration(String key, DataListener listener) {
            this.key = key;
            this.listener = listener;
        }
    }

    // ---- subclass hooks ----

    /** Requests api (the report url of a message) on the server. */
    public abstract void sendRequest(String api, RequestDataCallback<GeneralResultP> dataCallback);

    /** Receipt url of a parsed envelope, or empty for none. */
    public abstract String getReportUrl(Object resultp);

    /** Parses one text frame into an envelope. */
    public abstract Object parseMessage(String message);

    /** Model key of an envelope, e.g. "chat". */
    public abstract String getModel(Object object);

    /** Error code of an envelope; 0 means none. */
    public abstract int getErrorCode(Object object);

    /** Payload of an envelope: one object or a list. */
    public abstract Object getMessages(Object object);

    /** Stores a batch of messages of model before it is dispatched. */
    public abstract void saveMessages(String model, Object messages);

    public abstract void onMessageStatus(int code);

    // ---- registration ----

    /**
     * Registers listener for the messages of key, under owner. The first registration of a key
     * creates its batcher, and its immediate flag decides whether that key's messages are collected
     * (true) or dispatched one by one (false). Registering the same owner and key again replaces
     * the earlier listener.
     */
    public void register(Class owner, String key, boolean immediate, DataListener listener) {
        if (owner == null || TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        MessageBatcher batcher = getBatcher(key, immediate);
        synchronized (registrations) {
            List<Registration> list = registrations.get(owner);
            if (list == null) {
                list = new ArrayList<>();
                registrations.put(owner, list);
            }
            Iterator<Registration> iterator = list.iterator();
            while (iterator.hasNext()) {
                Registration registration = iterator.next();
                if (registration.key.equals(key)) {
                    batcher.removeHandler(registration.listener);
                    iterator.remove();
                }
            }
            list.add(new Registration(key, listener));
        }
        batcher.addHandler(listener);
    }

    /**
     * Removes every registration made under owner.
     */
    public void unregister(Class owner) {
        if (owner == null) {
            return;
        }
        List<Registration> list;
        synchronized (registrations) {
            list = registrations.remove(owner);
        }
        removeFromBatchers(list);
    }

    /**
     * Removes the owners left with no registration. Each owner's registrations stay until it
     * unregisters them (a screen's presenter does so when it is destroyed).
     */
    public void clearListeners() {
        synchronized (registrations) {
            Iterator<Map.Entry<Class, List<Registration>>> iterator = registrations.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue().isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }

    private void removeFromBatchers(List<Registration> list) {
        if (list == null) {
            return;
        }
        for (Registration registration : list) {
            MessageBatcher batcher;
            synchronized (batchers) {
                batcher = batchers.get(registration.key);
            }
            if (batcher != null) {
                batcher.removeHandler(registration.listener);
            }
        }
    }

    private MessageBatcher getBatcher(String key, boolean immediate) {
        synchronized (batchers) {
            MessageBatcher batcher = batchers.get(key);
            if (batcher == null) {
                batcher = new MessageBatcher(immediate);
                batcher.tag = key;
                batcher.listener = this;
                batchers.put(key, batcher);
            }
            return batcher;
        }
    }

    private Set<DataListener> allListeners() {
        Set<DataListener> listeners = new LinkedHashSet<>();
        synchronized (registrations) {
            for (List<Registration> list : registrations.values()) {
                for (Registration registration : list) {
                    listeners.add(registration.listener);
                }
            }
        }
        return listeners;
    }

    // ---- connection ----

    /**
     * Connects the socket client to url, creating the client on first use. Returns whether a
     * connection was started.
     */
    public synchronized boolean connectWs(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (socket == null) {
            socket = new WsClient();
            socket.setListener(this);
        }
        return socket.connect(url);
    }

    /**
     * Starts the flush loop of the collecting batchers, if not running, and has the client report
     * its current state again.
     */
    public synchronized void start() {
        if (flushExecutor == null) {
            flushExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "message-flush");
                    thread.setDaemon(true);
                    return thread;
                }
            });
            flushExecutor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    flushAll();
                }
            }, FLUSH_INTERVAL_MS, FLUSH_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }
        if (socket != null) {
            socket.checkState();
        }
    }

    private void flushAll() {
        List<MessageBatcher> list;
        synchronized (batchers) {
            list = new ArrayList<>(batchers.values());
        }
        for (MessageBatcher batcher : list) {
            try {
                batcher.flushIfStale(FLUSH_INTERVAL_MS);
            } catch (Exception e) {
                MLog.e(TAG, "flush " + batcher.tag + ": " + e.getMessage());
            }
        }
    }

    public void disconnect() {
        if (socket != null) {
            socket.disconnect();
        }
    }

    /**
     * Closes the socket and stops the flush loop (on logout). Registrations stay.
     */
    public void onReset() {
        disconnect();
        synchronized (this) {
            if (flushExecutor != null) {
                flushExecutor.shutdownNow();
                flushExecutor = null;
            }
        }
    }

    // ---- WsListener ----

    @Override
    public void onTextMessage(String text) {
        Object resultp;
        try {
            resultp = parseMessage(text);
        } catch (Exception e) {
            MLog.e(TAG, "parse message failed: " + e.getMessage());
            return;
        }
        if (resultp == null) {
            return;
        }
        String reportUrl = getReportUrl(resultp);
        if (!TextUtils.isEmpty(reportUrl)) {
            sendRequest(reportUrl, new RequestDataCallback<GeneralResultP>(true));
        }
        // The server rejects the session: drop this socket and ask for a new url.
        if (getErrorCode(resultp) != 0) {
            MLog.i(TAG, "error_code:" + getErrorCode(resultp));
            disconnect();
            onStatusChanged(STATUS_NEED_URL);
            return;
        }
        String model = getModel(resultp);
        Object messages = getMessages(resultp);
        if (TextUtils.isEmpty(model) || messages == null) {
            return;
        }
        getBatcher(model, false).enqueue(messages, BATCH_SIZE);
    }

    @Override
    public void onStatusChanged(final int status) {
        final Set<DataListener> listeners = allListeners();
        ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : listeners) {
                    listener.onMessageStatus(status);
                }
            }
        });
    }

    @Override
    public void onLog(String log) {
        MLog.i(TAG, log);
    }

    // ---- MessageListener ----

    @Override
    public void onMessages(String tag, List messages) {
        saveMessages(tag, messages);
    }

    // ---- notifications ----

    /**
     * Shows form in the status bar. Tapping it broadcasts "<package>.action.notification" with the
     * form as the "param" extra (see NoticeMessageReceiver). A later form with the same id replaces
     * the notification.
     */
    public void postNotification(NotificationForm form) {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null || form == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context.getPackageName() + ".action.notification");
        intent.setPackage(context.getPackageName());
        intent.putExtra("param", form);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, form.getId(), intent, flags);
        String title = form.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(form.getContent())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(form.getId(), notification);
    }
}
