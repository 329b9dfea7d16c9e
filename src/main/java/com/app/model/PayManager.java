/*
 * Base for payment providers, built around a pay call that a subclass extends. pay starts the
 * provider's progress step, keeps the form, captures the top activity and returns false; the
 * outcome later arrives through success, fail or cancel. Every outcome is reported as an
 * in-process local broadcast carrying a WebForm URL, so only receivers inside this app hear it.
 */
package com.app.model;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.controller.BaseServices;
import com.app.model.form.PayForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.PaymentsP;
import com.app.util.MLog;

/**
 * Shared flow for payment providers. Subclasses show the tips and the progress indicator; a
 * success ends by telling the web layer to load the result page or refresh, a fail or cancel with
 * the cancel broadcast.
 */
public abstract class PayManager {

    //所有调用处理逻辑框架代码
    protected AppController appController = null;
    /**
     * Taken from the top activity in pay; it may be null, which the progress helpers tolerate.
     */
    protected CoreActivity currentActivity = null;
    protected PayForm payForm = null;//支付参数
    /**
     * Holds the payment reply whose result URL decides what success loads; it is not assigned in
     * this class, and while it is null success falls back to a refresh.
     */
    protected PaymentsP payment = null;


    public PayManager() {
        // The controller is fetched once at construction and used for the top activity, URL
        // building and broadcasts.
        appController = BaseServices.getAppController();
    }

    public boolean pay(PayForm payForm) {
        startProcess();
        this.payForm = payForm;
        setCurrentActivity();
        return false;
    }


    public void success() {
        // The tip is shown only when the form asks for it; the broadcast goes out either way.
        if (payForm != null && payForm.showTip) {
            showSuccessTip();
        }
        sendResultBroadcast();
    }

    /**
     * A failed payment stays unpaid: it ends like a cancel, since the recharge dialogs take the result
     * broadcast as paid.
     */
    public void fail() {
        if (payForm != null && payForm.showTip) {
            showFailTip();
        }
        sendBroadcast("", "action.pay.cancel");
    }

    public void cancel() {
        // Sends the same cancel action as fail but never shows a tip.
        sendBroadcast("", "action.pay.cancel");
    }

    public abstract void startProcess();


    public abstract void showCancelTip();


    public abstract void showFailTip();


    public abstract void showSuccessTip();


    protected void setCurrentActivity() {
        // The top activity must be a CoreActivity; any other type makes this cast throw.
        currentActivity = (CoreActivity) appController.getTopActivity();
    }

    protected void startProcess(int resId) {
        if (currentActivity != null)
            currentActivity.showProgress(resId);
    }

    protected void stopProcess() {
        if (currentActivity != null)
            currentActivity.hideProgress();
    }

    protected void showToast(int resId) {
        // Uses currentActivity as the context, so pay must have captured an activity first.
        Toast.makeText(currentActivity, resId, Toast.LENGTH_LONG).show();
    }


    protected void sendResultBroadcast() {
        // Example: a result URL "pay/result" is passed through buildUrl and then loaded; a null
        // payment or an empty URL sends an empty URL instead, which is the refresh signal.
        if (payment != null && !TextUtils.isEmpty(payment.getResult_url())) {
            MLog.i("lorin", "sendResultBroadcast getResult_url:" + payment.getResult_url());
            sendBroadcast(appController.buildUrl(payment.getResult_url()));
        } else {
            webViewRefresh();
        }
    }

    protected void webViewRefresh() {
        sendBroadcast("");
    }

    private void sendBroadcast(String url, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        WebForm form = new WebForm();
        form.setUrl(url);
        // The form carrying the URL goes onto the intent through applyForm.
        appController.applyForm(intent, form);
        // Local broadcasts stay inside this app's process.
        LocalBroadcastManager.getInstance(appController.getContext()).sendBroadcast(intent);
    }

    private void sendBroadcast(String url) {
        Intent intent = new Intent();
        // Same as the overload above but with the fixed web-load action, used for both result
        // loads and refreshes.
        intent.setAction("action.com.google.web.load");
        WebForm form = new WebForm();
        form.setUrl(url);
        appController.applyForm(intent, form);
        LocalBroadcastManager.getInstance(appController.getContext()).sendBroadcast(intent);
    }

}
