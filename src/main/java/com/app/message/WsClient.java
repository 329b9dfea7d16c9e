/*
 * Wraps an OkHttp WebSocket in a small state machine of CLOSED, CONNECTING, CONNECTED and
 * RECONNECTING, and forwards text frames, log lines and numeric status codes to a WsListener.
 * connect opens a socket only from CLOSED or RECONNECTING, and disconnect always moves back to
 * CLOSED. Close and failure callbacks on the current socket switch to RECONNECTING and run
 * scheduleReconnect. That task reconnects to the stored URL when the network is usable, and
 * otherwise registers for a network callback. Changes to state and url go through lock so they do
 * not interleave with disconnect.
 */
package com.app.message;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HttpEventListener;
import com.app.model.net.OkHttpDns;
import com.app.thread.ThreadPoolManager;
import com.app.util.MLog;
import com.app.widget.NetworkChangeListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * 消息收发本地实现
 */
public class WsClient implements NetworkCallback, NetworkChangeListener {

    private WsListener listener = null;
    private WebSocket webSocket;
    private OkHttpClient okHttpClient;

    /**
     * Runs after the "WS" registration made when the network was down, and starts a new reconnect
     * attempt.
     */
    @Override
    public void netCallback() {
        scheduleReconnect();
    }


    private Object lock = new Object();

    private final int STATE_CONNECTED = 0;
    private final int STATE_CLOSED = STATE_CONNECTED + 1;
    private final int STATE_CONNECTING = STATE_CONNECTED + 2;
    private final int STATE_RECONNECTING = STATE_CONNECTED + 3;

    private int state = STATE_CLOSED;

    private String url = null;

    /**
     * Non-null while a reconnect is queued, so repeated triggers start only one task.
     */
    private Runnable reconnectTask = null;
    private long previousOpenTime = 0;
    private long openTime = 0;
    private int reconnectCount = 0;

    private int quickFailCount = 0;


    public synchronized void scheduleReconnect() {
        if (reconnectTask != null) {
            notifyStatus("重连已运行");
            return;
        }
        reconnectTask = new Runnable() {

            @Override
            public void run() {
                reconnectCount++;
                notifyStatus("重连 status:" + state + ":" + url);

                // Waits 1 s before connecting, and clears the task first so that a later failure
                // can schedule a new one.
                if (RuntimeData.getInstance().isNetUsable) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    reconnectTask = null;
                    connect(url);
                } else {
                    reconnectTask = null;
                    // With the network down it reports status 3 and waits for netCallback instead
                    // of retrying.
                    listener.onStatusChanged(3);
                    RuntimeData.getInstance().registerNetCallback("WS", WsClient.this);
                }
            }
        };
        ThreadPoolManager.getInstance().getCpuExecutor().execute(reconnectTask);
    }


    /**
     * 创建客户端并设置 DNS 解析和事件监听
     */
    public WsClient() {
        // Every socket from this client uses 10 s timeouts and a 10 s ping interval, along with
        // the app's DNS and event listener.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .pingInterval(10L, TimeUnit.SECONDS)
                .dns(OkHttpDns.getInstance(RuntimeData.getInstance().getContext()))
                .eventListenerFactory(HttpEventListener.FACTORY)
                .build();
    }

    /**
     * 连接 webSocket
     */
    @Override
    public synchronized boolean connect(final String url) {

        // Refuses to connect without a listener or URL, and while a socket is connecting or
        // connected.
        if (listener == null)
            return false;
        if (state != STATE_CLOSED && state != STATE_RECONNECTING) {
            //当前连接还是活动的，或在连接当中
            notifyStatus("开始连接时的状态错误:" + state);
            return false;
        }

        if (TextUtils.isEmpty(url))
            return false;
        synchronized (lock) {
            // disconnect sets the state to CLOSED and url to null, so url and the new state have
            // to be assigned after this call.
            disconnect();

            this.url = url;
            state = STATE_CONNECTING;
            // Reports the state before the socket exists, using reconnectCount from earlier
            // attempts.
            reportState();
            notifyStatus("WebSocketClient开始链接:" + url);

            final Request request = new Request.Builder()
                    .url(url)
                    .build();
            webSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
                // Belongs to one socket's listener, so each socket triggers at most one reconnect.
                private boolean reconnectScheduled = false;

                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    notifyStatus("WebSocketClient链接成功:" + url.toString());
                    state = STATE_CONNECTED;
                    // A successful open resets the retry count, so reportState drops back to its
                    // low branches.
                    reconnectCount = 0;
                    openTime = System.currentTimeMillis();
                    listener.onStatusChanged(0);
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    super.onMessage(webSocket, text);

                    MLog.i("ws", text);
                    listener.onTextMessage(text);
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    super.onMessage(webSocket, bytes);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    notifyStatus("WebSocketClient断开了 onClose code:" + code + "---reason:" + reason);
                    // CLOSED means disconnect ran, so no reconnect follows.
                    if (state == STATE_CLOSED) {
                        notifyStatus("自己手动断开");
                    } else {
                        handleDisconnect();
                    }
                }


                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    if (t != null) {
                        notifyStatus("WebSocketClient链接异常:" + t.getMessage());
                    }
                    // A callback from an older socket, or one after a manual disconnect, is
                    // ignored so it cannot put the current client into RECONNECTING.
                    if (webSocket != WsClient.this.webSocket || state == STATE_CLOSED) {
                        MLog.i("ws", "实例变化");
                        return;
                    }
                    handleDisconnect();
                }

                private synchronized void handleDisconnect() {
                    if (reconnectScheduled) {
                        notifyStatus("hasReconnect");
                        return;
                    }
                    synchronized (lock) {
                        // Checked again under lock, because disconnect may have run after the
                        // failure callback.
                        if (state == STATE_CLOSED) {
                            return;
                        }
                        reconnectScheduled = true;
                        state = STATE_RECONNECTING;
                    }
                    scheduleReconnect();
                }
            });
        }
        return true;
    }

    /**
     * 请求断开 webSocket;
     */
    @Override
    public void disconnect() {
        synchronized (lock) {
            RuntimeData.getInstance().unRegisterNetCallback("WS");
            state = STATE_CLOSED;


            // Cancels queued and running calls on the client before closing the socket with code
            // 1000.
            okHttpClient.dispatcher().cancelAll();
            if (this.webSocket != null) {
                if (!this.webSocket.close(1000, "")) {
                    notifyStatus("服务器连接失败");
                }
            }
            notifyStatus("断开:" + url);
            url = null;
        }
    }

    @Override
    public void setListener(WsListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isRunning() {
        // CONNECTING and RECONNECTING also count as running.
        boolean b = true;
        if (this.state == STATE_CLOSED) {
            b = false;
        }
        notifyStatus("isRunning()=" + b + " status:" + this.state);
        return b;
    }

    private void notifyStatus(String status) {
        WsListener listener = this.listener;
        if (listener != null)
            listener.onLog(status);
        MLog.i("ws", status);
    }

    private void reportState() {
        // For example, reconnectCount 4 gives status 6 and reconnectCount 2 gives status 5, and
        // both reset quickFailCount. Otherwise, when openTime minus previousOpenTime is below 3000
        // * 60000 ms, the first two calls give 7 and later ones give 5, and each call increments
        // quickFailCount.
        if (reconnectCount > 3) {
            this.quickFailCount = 0;
            listener.onStatusChanged(6);
        } else if (reconnectCount > 1) {
            this.quickFailCount = 0;
            listener.onStatusChanged(5);
        } else if ((openTime - previousOpenTime) < 3000 * 60000) {
            if (this.quickFailCount > 1)
                listener.onStatusChanged(5);
            else
                listener.onStatusChanged(7);
            this.quickFailCount++;
        } else {
            this.quickFailCount = 0;
            listener.onStatusChanged(4);
        }
    }

    @Override
    public void checkState() {
        // A CLOSED client reports nothing.
        if (this.state == STATE_CONNECTED) {
            listener.onStatusChanged(0);
        } else if (this.state == STATE_CONNECTING) {//连接中
            reportState();
        } else if (this.state == STATE_RECONNECTING) {
            if (RuntimeData.getInstance().isNetUsable) {
                reportState();
            } else {
                listener.onStatusChanged(3);
            }
        }
    }

}
