/*
 * Sends WeChat payment requests and turns their results into the success, cancel or fail outcomes
 * of the inherited PayManager flow. pay fetches signed order parameters from the server, while
 * startPayment takes them ready-made. Both copy the parameters into a PayReq, register the API
 * with the order's app id and send it, storing the app id and payment id as temporary data. WeChat
 * delivers the result to WXPayEntryActivity, which hands it to onResp on this same singleton,
 * where non-success codes are also reported to the server. State such as payment, payForm and
 * currentActivity lives on that single instance between sending and the result.
 */
package com.app.wxpay;

import android.app.Activity;
import android.text.TextUtils;

import com.app.model.PayManager;
import com.app.model.form.PayForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentErrorB;
import com.app.util.MLog;
import com.example.wxpay.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付管理器
 */
public class WxPayManager extends PayManager implements IWXAPIEventHandler {
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api = null;

    /**
     * Created on the first getInstance call and reused afterwards, so results routed through the
     * entry activity reach the manager that sent the request.
     */
    private static WxPayManager instance;

    private WxPayManager() {
    }

    public static WxPayManager getInstance() {
        if (instance == null)
            instance = new WxPayManager();
        return instance;
    }

    @Override
    public boolean pay(final PayForm payForm) {
        // The base class handles the form first; the failure branches below read
        // WxPayManager.this.payForm, not the parameter.
        super.pay(payForm);
        // The request from payForm.url completes asynchronously, and pay returns true at once, so
        // its value does not tell whether a payment was sent.
        appController.getPaymentController().getPayments(payForm.url, new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                handlePayment((PaymentsP) object);
            }

            public void handlePayment(PaymentsP payment) {
                // Stored on the instance even when null.
                WxPayManager.this.payment = payment;
                // A null response from the server marks the tip to show and fails immediately. A
                // response carrying an error sends no request and fails the same way.
                if (payment == null) {
                    WxPayManager.this.payForm.showTip = true;
                    fail();
                } else {
                    if (payment.isErrorNone()) {
                        PayReq req = new PayReq();
                        req.appId = payment.getAppid();
                        req.nonceStr = payment.getNoncestr();
                        req.packageValue = payment.getPackage_value();
                        req.sign = payment.getSign();
                        req.partnerId = payment.getPartnerid();
                        req.prepayId = payment.getPrepayid();
                        req.timeStamp = payment.getTimestamp();
                        // Registers with this order's app id before sending, so each order can
                        // carry its own app id.
                        initApi(currentActivity, payment.getAppid());
                        // The checkArgs result is only logged; the request is sent either way.
                        boolean isarg = req.checkArgs();
                        boolean result = api.sendReq(req);
                        MLog.i("ansen", "微信支付:" + payment.toString());
                        MLog.i("ansen", "发起微信支付:" + result + " isArgs:" + isarg);
                        // Read back by WXPayEntryActivity to build its API, and by reportError for
                        // the payment id.
                        appController.setTempData("wxpay_appid", req.appId);
                        appController.setTempData("wxpay_paymentid", payment.getPayment_id());
                        // The send result only decides this log line; the payment outcome arrives
                        // later through onResp.
                        if (result) {
                            MLog.e("mx", "send");
                        }
                    } else {
                        WxPayManager.this.payForm.showTip = true;
                        fail();
                    }
                }
            }
        });
        return true;
    }

    /**
     * Same sending steps as pay, but with parameters already in hand and a synchronous result. It
     * returns true when the request was sent, and false when payment is null or carries an error,
     * after marking the tip and failing. It does not call super.pay, and its failure branch
     * dereferences the instance's payForm, so that form must already be set.
     */
    public boolean startPayment(final PaymentsP payment) {
        // Refreshes currentActivity, which initApi uses as the context.
        setCurrentActivity();
        if (payment != null && payment.isErrorNone()) {
            PayReq req = new PayReq();
            this.payment = payment;
            req.appId = payment.getAppid();
            req.nonceStr = payment.getNoncestr();
            req.packageValue = payment.getPackage_value();
            req.sign = payment.getSign();
            req.partnerId = payment.getPartnerid();
            req.prepayId = payment.getPrepayid();
            req.timeStamp = payment.getTimestamp();
            initApi(currentActivity, payment.getAppid());
            boolean isarg = req.checkArgs();
            boolean result = api.sendReq(req);
            MLog.i("ansen", "微信支付:" + payment.toString());
            MLog.i("ansen", "发起微信支付:" + result + " isArgs:" + isarg);
            appController.setTempData("wxpay_appid", req.appId);
            appController.setTempData("wxpay_paymentid", payment.getPayment_id());
            if (result) {
                MLog.e("mx", "send");
            }

            return true;
        } else {
            payForm.showTip = true;
            fail();
            return false;
        }
    }

    /**
     * 初始化支付所需的AppID
     */
    public void initApi(Activity context, String appID) {
        // Creates a fresh API object on every call, then binds it to appID through registerApp.
        api = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        api.registerApp(appID);
        // Lets the SDK inspect the activity's own intent, with this manager as the handler.
        api.handleIntent(context.getIntent(), this);
        //是否安装微信, 以及支持的最低API版本
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 570425345) {
            // When WeChat is installed and recent enough, records wxpay in the config's
            // comma-separated sdks list: empty becomes "wxpay", "x" becomes "x,wxpay", and a list
            // already containing ",wxpay" is left unchanged.
            if (TextUtils.isEmpty(appController.getAppConfig().sdks)) {
                appController.getAppConfig().sdks = "wxpay";
            } else {
                if (appController.getAppConfig().sdks.indexOf(",wxpay") == -1) {
                    appController.getAppConfig().sdks += ",wxpay";
                }
            }
        }
    }

    /**
     * Requests coming from WeChat need no handling here.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        MLog.e("wxpay", "onResp");
        String result = "";
        // This diagnostic string of the response fields is used only for the log.
        result += ("resp.errStr " + resp.errStr) + "\\t";
        result += ("resp.openId " + resp.openId) + "\\t";
        result += ("resp.errCode " + resp.errCode) + "\\t";
        result += ("resp.getType() " + resp.getType()) + "\\t";
        result += ("resp.transaction " + resp.transaction) + "\\t";
        MLog.i("wxpay", "onResp" + result);
        // Only responses of type 5 are read as payment results; any other type is reported as
        // -9999 and fails.
        if (resp.getType() == 5) {
            // errCode 0 succeeds without a report; -2 reports and then cancels; every other code
            // reports and then fails.
            if (resp.errCode == 0) {
                MLog.i("wxpay", "resp success");
                success();
            } else if (resp.errCode == -2) {
                MLog.i("wxpay", "resp cancel");
                reportError(resp.errCode);
                cancel();
            } else {
                MLog.i("wxpay", "resp fail 1");
                reportError(resp.errCode);
                fail();
            }
        } else {
            MLog.i("wxpay", "resp fail 2");
            reportError(-9999);//其它错误
            fail();
        }
    }

    @Override
    public void showFailTip() {
        showToast(R.string.wxpay_fail);
    }

    @Override
    public void showSuccessTip() {
        showToast(R.string.wxpay_success);
    }

    @Override
    public void startProcess() {
        startProcess(R.string.wxpay_process);
    }

    @Override
    public void showCancelTip() {
        showToast(R.string.wxpay_cancel);
    }

    /**
     * Translates an SDK error code into a server code and a description, then posts both with the
     * stored payment id under the wxpay_sdk source.
     */
    private void reportError(int errorCode) {
        PaymentErrorB eb = new PaymentErrorB();
        eb.error_code = "" + errorCode;

        //服务端错误码
        String err_code = "";

        // -1, -2 and -3 pass through as server codes, while -4, -5, -9999 and all others become
        // -1000. Example: errCode -6 hits the default, giving err_code -1000, and error_code is
        // overwritten to -10000.
        switch (errorCode) {
            case -1://认证未通过、参数错误等
                err_code = "-1";
                eb.error_string = "开发参数配置错误";
                break;
            case -2://用户点击取消并返回
                err_code = "-2";
                eb.error_string = "用户取消支付";
                break;
            case -3://发送失败
                err_code = "-3";
                eb.error_string = "支付失败";
                break;
            case -4://微信登陆验证失败
                err_code = "-1000";
                eb.error_string = "拒绝支付";
                break;
            case -5://不支持错误
                err_code = "-1000";
                eb.error_string = "不支持";
                break;
            case -9999:
                err_code = "-1000";
                eb.error_string = "非普通微信支付错误";
                break;
            default://其它错误
                err_code = "-1000";
                eb.error_code = "-10000";
                eb.error_string = "其它支付错误";
                break;
        }
        MLog.i("pay ", eb.toString());

        // The id comes from the temporary data saved when the request was sent; concatenation
        // turns whatever is stored into text.
        String paymentId = "" + appController.getTempData("wxpay_paymentid", true);
        appController.getPaymentController().reportPaymentError("wxpay_sdk", paymentId, err_code, eb.toString(), null);
    }
}
