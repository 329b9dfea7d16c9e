/*
 * Base for presenters that sit between a view and the app controller. Subclasses supply the view,
 * and each network reply goes through checkCallbackData. That method either handles a null reply
 * or a known error itself, or tells the caller to use the data. Request callbacks added with
 * addCallback are held weakly, and onDestroy cancels each one still alive. The other lifecycle
 * hooks are empty here, and subclasses may override them.
 */
package com.app.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.app.controller.AppController;
import com.app.controller.BaseServices;
import com.app.core.R;
import com.app.iview.BaseView;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CoreProtocol;
import com.app.util.MLog;
import com.app.util.Util;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class BasePresenter {
    private AppController controller = null;
    /**
     * Weak references let a pending callback be collected once nothing else holds it; the set is
     * created on first addCallback and guarded by this presenter's lock.
     */
    private Set<WeakReference<RequestDataCallback>> callbacks = null;

    public abstract BaseView getView();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        cancelAllRequests();
    }

    public void onAttach(Context context) {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * Fetched from BaseServices on first use and cached for the presenter's lifetime.
     */
    public AppController getController() {
        if (controller == null) {
            controller = BaseServices.getAppController();
        }
        return controller;
    }

    /**
     * Returns true only on the main thread, for a non-null reply whose error is 0 or whose
     * non-zero error carries no error_url. Every other case is handled here and returns false, and
     * off the main thread the view is not touched.
     */
    public boolean checkCallbackData(CoreProtocol rp, boolean showProgress) {
        boolean emptyFlag = false;
        if (!Util.isMainThread()) {
            return false;
        }
        // A null reply is a failed request: with a network the view gets the generic fail text,
        // and without one showProgress picks between netUnable and netUnablePrompt.
        if (rp == null) {
            if (MLog.debug) {
                Log.i("devtag", "checkCallbackData:obj==null 当前线程id:" + android.os.Process.myTid());
            }
            if (Util.isNetworkAvailable()) {
                MLog.i("devtag", "isNetAvailable");
                if (getView() != null) {
                    String msg = RuntimeData.getInstance().getContext().getString(R.string.error_request_fail);
                    getView().requestDataFail(msg);
                }
            } else {
                if (showProgress) {
                    MLog.i("devtag", "netUnable");
                    if (getView() != null) {
                        getView().netUnable();
                    }
                } else {
                    MLog.i("devtag", "netUnablePrompt");
                    if (getView() != null) {
                        getView().netUnablePrompt();
                    }
                }
            }
        } else if (rp.getError() == -100) {
            // Codes -100, -101 and -102 each go to their own system controller action, and the
            // caller gets false.
            getController().getSystemController().onUpdateFail(rp.getSid(), rp.getError_url());
        } else if (rp.getError() == -101) {
            getController().getSystemController().onPasswordError();
        } else if (rp.getError() == -102) {
            getController().getSystemController().reAuth();
        } else if (rp.getError() != 0 && !TextUtils.isEmpty(rp.getError_url())) {
            MLog.i("devtag", "当前错误url不为空:" + rp.getError_url());
            getController().getSystemController().openUrl(rp.getError_url());
        } else {
            emptyFlag = true;
        }
        return emptyFlag;
    }


    /**
     * 错误提示
     *
     * @param errorUrl
     */
    public void showErrorToast(String errorUrl) {
        BaseServices.getAppController().getSystemController().openUrl(errorUrl);
    }

    /**
     * WeakReference does not override equals, so adding the same callback twice stores two entries
     * and cancel runs on it twice.
     */
    public synchronized void addCallback(RequestDataCallback callback) {
        if (callbacks == null) {
            callbacks = new HashSet<WeakReference<RequestDataCallback>>();
        }
        callbacks.add(new WeakReference<RequestDataCallback>(callback));
    }

    /**
     * Callbacks already collected are skipped, and the set is emptied afterwards, so a second call
     * does nothing until more are added.
     */
    public synchronized void cancelAllRequests() {
        if (callbacks != null && callbacks.size() > 0) {
            Iterator<WeakReference<RequestDataCallback>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                WeakReference<RequestDataCallback> weakReference = iterator.next();
                RequestDataCallback callback = weakReference.get();
                if (callback != null) {
                    callback.cancel();
                }
            }
            callbacks.clear();
        }
    }

}
