/*
 * Application subclass that supplies the app's config and router and reports foreground and
 * background changes to the server. createAppConfig adds the main activity and two ids, read from
 * system properties, to the superclass config, and createRouter supplies a UrlNavigator.
 * reportAppStatus stores the state in the background field and, when the user is logged in, sends
 * it through the user controller. On a null result it sets up another report, either after a delay
 * or when the network callback fires. Each retry reads the field, so it sends the newest state
 * rather than the one that failed.
 */
package com.app.controller;

import android.os.Handler;
import android.os.Looper;

import com.app.activity.CoreApplication;
import com.app.controller.api.BaseFunctionRouter;
import com.app.model.AppConfig;
import com.app.message.MessageManager;
import com.app.model.RuntimeData;
import com.app.model.dao.DaoManager;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.util.MLog;
import com.app.widget.NetworkChangeListener;
import com.app.widget.WidgetManager;

import com.torvedor.meet.activity.MainActivity;
import com.torvedor.xunhuan.navigation.UrlNavigator;

import org.greenrobot.eventbus.EventBus;

public class BaseApplication extends CoreApplication {
    /** Wait before a failed status report is sent again while the network is usable. */
    private static final long RETRY_DELAY_MS = 5000;

    /**
     * Last state passed to reportAppStatus; the retry callbacks read this field rather than their
     * own argument.
     */
    private boolean background = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected AppConfig createAppConfig() {
        AppConfig config = super.createAppConfig();
        config.mainActivity = MainActivity.class;
        // System.getProperty returns the second argument, "meet", when the property is unset; the
        // same holds for xCode below.
        config.agoraId = System.getProperty("meet.agora.appId", "meet");
        config.xCode = System.getProperty("meet.xCode", "meet");
        return config;
    }

    @Override
    protected BaseFunctionRouter createRouter() {
        return new UrlNavigator();
    }

    @Override
    public void reportAppStatus(final boolean background) {
        // Stored before the request so that a retry set up by an earlier failed report picks up
        // this newer state.
        this.background = background;
        String active = "1";
        if (background) {
            active = "0";
        } else {
            WidgetManager.getInstance(this).onAppForeground();
        }
        MLog.r(background ? "后台" : "前台");
        // When logged out nothing is sent and no retry is set up; the event post and reconnect
        // below are skipped too.
        if (RuntimeData.getInstance().getLoginStatus()) {
            AppServices.getUserController().requestBlockUser(active, new RequestDataCallback(true) {

                @Override
                public void dataCallback(Object obj) {
                    onStatusReported((GeneralResultP) obj);
                }

                public void onStatusReported(GeneralResultP p) {
                    if (p == null) {
                        MLog.r("上报: " + (background ? "后台" : "前台") + " 失败");
                        // When the network is marked usable, the report is resent after
                        // RETRY_DELAY_MS with the stored state, not the state this call captured.
                        if (RuntimeData.getInstance().isNetUsable) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // The retry runs the whole method again, so it checks the
                                    // login status anew and, for the foreground, repeats the
                                    // widget call, the event post and the reconnect.
                                    BaseApplication.this.reportAppStatus(BaseApplication.this.background);
                                }
                            }, RETRY_DELAY_MS);
                        } else {
                            // retry once the network becomes usable again
                            RuntimeData.getInstance().registerNetCallback("client_status", new NetworkChangeListener() {

                                @Override
                                public void netCallback() {
                                    BaseApplication.this.reportAppStatus(BaseApplication.this.background);
                                }
                            });
                            MLog.r("app状态: " + (BaseApplication.this.background ? "后台" : "前台") + " 网络状态:" + RuntimeData
                                .getInstance().isNetUsable);
                        }
                    } else {
                        MLog.r("上报: " + (background ? "后台" : "前台") + " 成功");
                    }
                }
            });
            // Runs right after the request is issued, without waiting for its result, and only for
            // a foreground report.
            if ("1".equals(active)) {
                EventBus.getDefault().post(7);
                // The message connection is opened only when DaoManager reports its database as
                // opened.
                if (DaoManager.instance().isOpened()) {
                    MessageManager.getInstance().connect();
                }
            }
        }
    }
}
