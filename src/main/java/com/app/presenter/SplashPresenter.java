/*
 * Drives the launch screen by requesting the client config from the server. If no usable reply
 * comes within five seconds, a timer falls back to the copy cached on disk. Whichever config is
 * handled first is stored in the controller and RuntimeData, together with domains and WeChat
 * settings, and the view then goes to the main screen no sooner than a minimum splash time. The
 * finished flag lets only one config through and schedules toMain at most once, even when cache
 * and network both deliver. A null reply is retried after a short delay, or when the network
 * returns.
 */
package com.app.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.core.R;
import com.app.controller.AppServices;
import com.app.controller.PaymentController;
import com.app.iview.BaseView;
import com.app.iview.LauncherView;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.Strategy;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.ThirdAuth;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.widget.NetworkChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 引导页部分交互逻辑处理
 */
public class SplashPresenter extends CorePresenter {
    private LauncherView view;
    /**
     * Set in the constructor; navigateToMain measures the time spent on the splash from it.
     */
    private long startTime = 0;// 进入界面的时间
    /**
     * Minimum splash time in milliseconds, raised to 2000 when the app config reports debug.
     */
    private long splashDelay = 1200;// 欢迎滞留最短时间
    private PaymentController authController;
    private Handler handler = null;
    private Timer timer = null;
    /**
     * Set by navigateToMain; once true, later configs and navigation requests return at once.
     */
    private boolean finished = false;

    public SplashPresenter(LauncherView view) {
        this.view = view;
        startTime = System.currentTimeMillis();
        if (authController == null) {
            authController = AppServices.getHomeService();
        }
        // Drives the cache fallback; cancelled when the server returns a config with error 0.
        timer = new Timer();
    }

    public void start() {
        MLog.i("devtag", "start");
        requestAuth();
        // 网络请求超时后改用本地缓存的配置
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own thread, so the cached config is posted to the main
                // looper before being applied; with no cache nothing happens and the launch keeps
                // waiting on the network.
                final ClientConfigP config = loadConfigCache();
                MLog.i("launcher", "use cache");
                if (config != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            handleConfig(config);
                        }
                    });
                }
            }
        }, 5 * 1000);
    }

    private void requestAuth() {
        authController.requestClientConfig(new RequestDataCallback<ClientConfigP>(false, true, this) {

            @Override
            public void dataCallback(ClientConfigP obj) {
                onAuthResult(obj);
            }

            @Override
            public void onRetry(boolean isFirst, String submitMsg) {
                // While a permission dialog is up the retry is dropped, base class handling
                // included.
                if (view.isPermissionDialogShown()) {
                    return;
                }
                // The loading progress is shown only if the progress dialog is not already on
                // screen.
                if (!com.maning.mndialoglibrary.MProgressDialog.isShowing()) {
                    view.showProgress(R.string.loading, false, true);
                }
                super.onRetry(isFirst, submitMsg);
            }

            public void onAuthResult(ClientConfigP obj) {
                // With the network usable the request repeats after 500 ms. Otherwise a callback
                // under the key auth repeats it when the network comes back, and the view shows
                // its no-network state.
                if (obj == null) {
                    if (RuntimeData.getInstance().isNetUsable) {
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                requestAuth();
                            }
                        }, 500);
                    } else {
                        RuntimeData.getInstance().registerNetCallback("auth", new NetworkChangeListener() {

                            @Override
                            public void netCallback() {
                                requestAuth();
                            }
                        });
                        view.netUnable();
                    }
                } else {
                    if (obj.getError() == 0) {
                        // Stops the pending cache fallback.
                        timer.cancel();
                        // When is_auth_version is set the cache file is deleted instead of
                        // written, so a later fallback finds nothing to load.
                        saveConfigCache(obj.isIs_auth_version() ? null : obj);
                        handleConfig(obj);
                    } else {
                        // An error reply still lets the app start: an empty AuthVersion is stored
                        // under auth_version and no config is applied.
                        getController().putValue("auth_version", new AuthVersion());
                        navigateToMain();
                    }
                }
            }
        });
    }

    public void saveLauncherVideoUrl(String url) {
        SPManager.getInstance().putString("launcher_video_url", url);
    }

    /**
     * Synchronized, and with the finished check it lets only the first config through, whether it
     * comes from the network or the cache.
     */
    private synchronized void handleConfig(ClientConfigP obj) {
        if (finished) {
            return;
        }
        obj.loadPlugins();
        Strategy strategy = obj.getStrategy();
        if (!TextUtils.isEmpty(obj.getStartup_page_video_url())) {
            saveLauncherVideoUrl(obj.getStartup_page_video_url());
        }
        // isZhuboApp turns ads off in the strategy before it is stored.
        if (strategy != null && isZhuboApp()) {
            strategy.showAd = false;
        }
        getController().putValue("auth_version", obj);
        RuntimeData.getInstance().getAppConfig().strategy = strategy;
        // Domain replacement is skipped when no urlManager is set.
        if (RuntimeData.getInstance().urlManager != null) {
            RuntimeData.getInstance().urlManager.replaceDomain(obj.getDomains());
        }
        List<ThirdAuth> ths = obj.getThird_auths();
        if (ths != null) {
            for (int i = 0; i < ths.size(); i++) {
                ThirdAuth thirdAuth = ths.get(i);
                if (thirdAuth != null) {
                    // Only the first weixin entry counts: the loop stops there even if its app_id
                    // or app_secret is empty, and then the WeChat config is left as it was.
                    if ("weixin".equals(thirdAuth.getThird_name())) {
                        if (!TextUtils.isEmpty(thirdAuth.app_id) && !TextUtils.isEmpty(thirdAuth.app_secret)) {
                            AppConfig.WeChatConfig weChatConfig = new AppConfig.WeChatConfig(thirdAuth.getApp_id(), thirdAuth.getApp_secret());
                            RuntimeData.getInstance().getAppConfig().weChatConfig = weChatConfig;
                            MLog.e("authtag", "LauncherPresenter " + thirdAuth.toString());
                        }
                        break;
                    }
                }
            }
        }
        navigateToMain();
    }

    /**
     * Keeps toMain from running before splashDelay has passed since construction. With 1200 ms and
     * 400 ms already spent, toMain is posted 800 ms later; after 1500 ms it is called at once.
     */
    private void navigateToMain() {
        if (finished) {
            return;
        }
        finished = true;
        if (RuntimeData.getInstance().getAppConfig().getDebug()) {
            splashDelay = 2000;
        }
        long spendTime = System.currentTimeMillis() - startTime;
        if (spendTime > splashDelay) {
            view.toMain();
        } else {
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    view.toMain();
                }
            }, splashDelay - spendTime);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that makes the first call, so that
     * call has to come from a looper thread such as main.
     */
    private void postDelayed(Runnable runnable, long delay) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(runnable, delay);
    }

    public boolean isLoggedIn() {
        return RuntimeData.getInstance().getLoginStatus();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the retry registered under auth so it cannot fire after the screen is gone.
        RuntimeData.getInstance().unRegisterNetCallback("auth");
    }


    /**
     * Writes the config as fastjson JSON to config.dat in the private directory, replacing any old
     * file, and a null config only deletes the file. Bytes use the platform default charset, as
     * loadConfigCache does, and failures are only printed.
     */
    private void saveConfigCache(ClientConfigP configP) {
        String path = FileUtil.getPrivatePath() + "/config.dat";
        File file = new File(path);
        if (configP == null) {
            MLog.i("launch", "delete cache");
            file.delete();
            return;
        }
        String json = com.alibaba.fastjson.JSON.toJSONString(configP);
        MLog.i("launch", "add cache");
        FileOutputStream outputStream;
        try {
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            file.createNewFile();
            outputStream = new FileOutputStream(file, false);
            byte[] bytes = json.getBytes();
            MLog.i("launch", "len:" + bytes.length);
            outputStream.write(bytes);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing, empty or unreadable, or when parsing fails; otherwise
     * it reads file.length() bytes and parses them back into a ClientConfigP.
     */
    private ClientConfigP loadConfigCache() {
        String path = FileUtil.getPrivatePath() + "/config.dat";
        File file = new File(path);
        FileInputStream inputStream = null;
        ClientConfigP configP = null;
        try {
            if (!file.exists()) {
                return null;
            }
            inputStream = new FileInputStream(file);
            int len = (int) file.length();
            MLog.i("launch", "len:" + len);
            if (len > 0) {
                byte[] data = new byte[len];
                inputStream.read(data, 0, len);
                String json = new String(data);
                configP = com.alibaba.fastjson.JSON.parseObject(json, ClientConfigP.class);
            }
            return configP;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e2) {
            }
        }
    }

}
