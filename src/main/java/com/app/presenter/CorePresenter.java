package com.app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.AppServices;
import com.app.controller.BaseServices;
import com.app.controller.api.BaseFunctionRouter;
import com.app.model.ProductStrategyTips;
import com.app.model.RuntimeData;
import com.app.model.Strategy;
import com.app.model.protocol.CoreProtocol;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.FeedsPayment;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.User;

/**
 * Base of the app's presenters: a BasePresenter with short ways to the app controller, the router
 * (screens and links), the signed-in user, the server's feature switches and the build variant.
 */
public abstract class CorePresenter extends BasePresenter {
    /**
     * Data older than this (ms) counts as expired; see isProtocolExpired().
     */
    public static final long PROTOCOL_EXPIRE_TIME = 5 * 60 * 1000;

    /**
     * Per presenter; 0 means no valid response yet.
     */
    private long lastDataTime = 0;

    /**
     * Also notes the time of every valid response, for isProtocolExpired().
     */
    @Override
    public boolean checkCallbackData(CoreProtocol rp, boolean showProgress) {
        boolean valid = super.checkCallbackData(rp, showProgress);
        // Only valid responses renew the time, so failed requests leave the page expired.
        if (valid) {
            lastDataTime = System.currentTimeMillis();
        }
        return valid;
    }

    /**
     * True when no valid response arrived yet or the last one is older than
     * PROTOCOL_EXPIRE_TIME, so a page shown again should reload.
     */
    public boolean isProtocolExpired() {
        // PROTOCOL_EXPIRE_TIME is 300 000 ms: a response at time t counts as expired from t + 300
        // 001 ms.
        return lastDataTime == 0 || System.currentTimeMillis() - lastDataTime > PROTOCOL_EXPIRE_TIME;
    }

    public AppController getAppController() {
        return BaseServices.getAppController();
    }

    /**
     * The router that opens the app's screens and links.
     */
    public BaseFunctionRouter getFeedController() {
        // Despite its name it returns the general router; getRouter returns the same.
        return AppServices.getControllerRegistry();
    }

    public BaseFunctionRouter getRouter() {
        return getFeedController();
    }

    /**
     * The signed-in user, or null while signed out.
     */
    /**
     * Follows a link (see BaseFunctionRouter.openUrl).
     */
    public void openUrl(String url) {
        getFeedController().openUrl(url);
    }

    /**
     * The main screen of the app configuration.
     */
    @SuppressWarnings("unchecked")
    public Class<? extends Activity> getMainActivityClass() {
        // The cast checks only that the value is a Class; that it extends Activity is not checked
        // here.
        return (Class<? extends Activity>) RuntimeData.getInstance().getAppConfig().mainActivity;
    }

    /**
     * Null while signed out; callers such as isPaidUser check it.
     */
    public User getCurrentUser() {
        return AppServices.getUserController().getCurrentUser();
    }

    public User getSelfUser() {
        return getCurrentUser();
    }

    /**
     * The startup configuration the splash screen stored under "auth_version", or null before it
     * arrived.
     */
    public AuthVersion getAuthVersion() {
        Object value = getController().getValue("auth_version", false);
        // instanceof also turns a missing value, or one of another type under that key, into null.
        return value instanceof AuthVersion ? (AuthVersion) value : null;
    }

    /**
     * True when the server runs this build in review mode (the "auth version").
     */
    public boolean isAuthVersion() {
        AuthVersion authVersion = getAuthVersion();
        return authVersion != null && authVersion.isIs_auth_version();
    }

    /**
     * In review mode the app runs as a feed app: the call features (quick match, call records,
     * ranking) are left out and the feeds shown instead.
     */
    public boolean isDynamicMode() {
        return isAuthVersion();
    }

    /**
     * The server's feature switches; all off until the startup configuration arrived.
     */
    public Strategy getStrategy() {
        // Created once and stored back in the app configuration, so every presenter sees the same
        // instance until the server's switches replace it.
        Strategy strategy = RuntimeData.getInstance().getAppConfig().strategy;
        if (strategy == null) {
            strategy = new Strategy();
            RuntimeData.getInstance().getAppConfig().strategy = strategy;
        }
        return strategy;
    }

    /**
     * The product tips of the startup configuration, or null.
     */
    public ProductStrategyTips getProductTips() {
        AuthVersion authVersion = getAuthVersion();
        return authVersion == null ? null : authVersion.getTips();
    }

    /**
     * True when the signed-in user has paid (recharged) before.
     */
    public boolean isPaidUser() {
        User user = getCurrentUser();
        return user != null && user.isIs_paid();
    }

    // ---- paid and liked feeds ------------------------------------------------------------------
    // A presenter of a feed list overrides the on...Success hooks to update its item.

    /**
     * Pays for the feed dynamicId of userId (shown at position); onPaymentSuccess follows.
     */
    public void requestFeedsPayment(String userId, String dynamicId, final int position) {
        // position is passed through untouched so the hook can update the item shown there.
        AppServices.getUserController().requestFeedsPayment(userId, dynamicId, new RequestDataCallback<FeedsPayment>() {
            @Override
            public void dataCallback(FeedsPayment payment) {
                // checkCallbackData also renews the time for isProtocolExpired. The view may be
                // gone when the answer arrives, hence the null check before the toast.
                if (checkCallbackData(payment, true)) {
                    if (payment.isErrorNone()) {
                        onPaymentSuccess(position, payment);
                    } else if (getView() != null) {
                        getView().showToast(payment.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Likes the feed dynamicId (shown at position); onLikeSuccess follows.
     */
    public void like(final int position, String dynamicId) {
        AppServices.getUserController().requestLikeStatus(dynamicId, new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like like) {
                if (checkCallbackData(like, true)) {
                    if (like.isErrorNone()) {
                        onLikeSuccess(position, like);
                    } else if (getView() != null) {
                        getView().showToast(like.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Takes the like of the feed dynamicId back; onUnlikeSuccess follows.
     */
    public void cancelLike(final int position, String dynamicId) {
        AppServices.getUserController().requestLikeUser(dynamicId, new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like like) {
                if (checkCallbackData(like, true)) {
                    if (like.isErrorNone()) {
                        onUnlikeSuccess(position, like);
                    } else if (getView() != null) {
                        getView().showToast(like.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Same as like().
     */
    public void likeItem(int position, String dynamicId) {
        like(position, dynamicId);
    }

    /**
     * Same as cancelLike().
     */
    public void unlikeItem(int position, String dynamicId) {
        cancelLike(position, dynamicId);
    }

    /**
     * The feed at position was paid for; payment holds its unlocked content.
     */
    public void onPaymentSuccess(int position, FeedsPayment payment) {
    }

    public void onLikeSuccess(int position, Like like) {
    }

    public void onUnlikeSuccess(int position, Like like) {
    }

    // ---- build variants --------------------------------------------------------------------------
    // The framework is shared by several white-label builds, told apart by the product code (xCode)
    // of the app configuration; some screens differ per build.

    protected boolean isApp(String xCode) {
        // TextUtils.equals is null-safe: a null xCode matches none of the named builds.
        return TextUtils.equals(RuntimeData.getInstance().getAppConfig().xCode, xCode);
    }

    public boolean isZhuboApp() {
        return isApp("zhubo");
    }

    public boolean isLhjyApp() {
        return isApp("lhjy");
    }

    public boolean isTcydslmApp() {
        return isApp("tcydslm");
    }

    public boolean isTmyhApp() {
        return isApp("tmyh");
    }

    public boolean isMytanliaoApp() {
        return isApp("mytanliao");
    }

    public boolean isMqjyApp() {
        return isApp("mqjy");
    }

    public boolean isFjtjyApp() {
        return isApp("fjtjy");
    }

    public boolean isTcmqyhApp() {
        return isApp("tcmqyh");
    }

    public boolean isOldMoliaoApp() {
        return isApp("moliao");
    }

    public boolean isVariantApp() {
        return isApp("variant");
    }

    public boolean isCardStyleApp() {
        return isApp("card");
    }

    public boolean isPlainListApp() {
        return isApp("plain");
    }

    public boolean isCompactVersion() {
        return isApp("compact");
    }

    public boolean isLiteVersion() {
        return isApp("lite");
    }

    public boolean isSimpleVersion() {
        return isApp("simple");
    }
}
