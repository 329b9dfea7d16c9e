/*
 * Runs an Alipay payment. pay() fetches payment parameters from the form's URL, while
 * startAlipay() takes them already fetched; both copy them into the shared orderInfo field, save
 * the payment id as temp data and start PaymentThread. That thread checks the order, builds and
 * signs the query string with OrderSigner, then starts a second thread that calls PayTask.payV2
 * and posts the result map to handler. The handler turns the result status into success, cancel or
 * a failure with an error report. The orderInfo and payTask fields live on the single instance and
 * are replaced by each new payment.
 */
package com.app.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.app.base.alipay.R;
import com.app.model.PayManager;
import com.app.model.form.PayForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentErrorB;
import com.app.pay.util.OrderSigner;
import com.app.util.MLog;

import java.util.Map;

public class AlipayPayManager extends PayManager {


    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AlipayPayManager instance = null;
    /**
     * Order data for the current payment, read later by PaymentThread and its runnable on other
     * threads.
     */
    private OrderInfo orderInfo = null;
    /**
     * Bound to currentActivity at the start of each payment and used by the worker runnable for
     * payV2.
     */
    PayTask payTask = null;

    private AlipayPayManager() {
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static synchronized AlipayPayManager getInstance() {

        if (instance == null) {
            synchronized (AlipayPayManager.class) {
                instance = new AlipayPayManager();
            }
        }
        return instance;
    }


    @Override
    public boolean pay(PayForm paymentForm) {
        // The base call runs before payForm and currentActivity are read below.
        super.pay(paymentForm);

        payTask = new PayTask(currentActivity);
        MLog.i("devtag", "请求订单地址：" + payForm.url);
        // pay returns true as soon as this request is issued, before any payment result exists.
        appController.getPaymentController().getPayments(payForm.url, new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                handlePayments((PaymentsP) object);
            }

            public void handlePayments(PaymentsP payments) {
                MLog.i("devtag", "obj：" + payments);
                // The inherited payment field is assigned even when null; the null path calls
                // fail() and starts no thread.
                payment = payments;
                if (payments == null) {
                    fail();
                } else {
                    MLog.i("devtag", "请求结果：" + payment.toString());
                    orderInfo = new OrderInfo();
                    //充值的金额
                    orderInfo.setAmount(payments.getAmount());
                    //商户订单号
                    orderInfo.setPaymentNo(payments.getPayment_no());
                    //商品名称
                    orderInfo.setProductName(payments.getProduct_name());
                    //支付宝回调接口地址
                    orderInfo.setNotifyUrl(payments.getNotify_url());
                    //合作者ID
                    orderInfo.setPartner(payments.getPartner());
                    orderInfo.setSeller(payments.getSeller());
                    orderInfo.setSecretKey(payments.getSecret_key());
                    orderInfo.setPublicKey(payments.getPublic_key());
                    //app id
                    orderInfo.setAppId(payments.getApp_id());
                    //是否采用RSA2加密
                    orderInfo.setRsa2(payments.isRsa2());
                    // Saved under this key so reportPayError can read the id back when reporting a
                    // failed status.
                    appController.setTempData("alipay_paymentid", payments.getPayment_id());
                    // PaymentThread reads the orderInfo field, so every setter above must run
                    // before the thread starts.
                    new PaymentThread().start();
                }
            }
        });
        return true;
    }

    /**
     * Does the same setup as pay's callback with payments already in hand; payments must be
     * non-null because toString is called on it.
     */
    public boolean startAlipay(PaymentsP payments) {
        // The activity is set first because the PayTask constructor below uses currentActivity.
        setCurrentActivity();
        payTask = new PayTask(currentActivity);
        MLog.i("devtag", "请求订单地址：" + payments.toString());
        //赋值操作
        orderInfo = new OrderInfo();
        //充值的金额
        orderInfo.setAmount(payments.getAmount());
        //商户订单号
        orderInfo.setPaymentNo(payments.getPayment_no());
        //商品名称
        orderInfo.setProductName(payments.getProduct_name());
        //支付宝回调接口地址
        orderInfo.setNotifyUrl(payments.getNotify_url());
        //合作者ID
        orderInfo.setPartner(payments.getPartner());
        orderInfo.setSeller(payments.getSeller());
        orderInfo.setSecretKey(payments.getSecret_key());
        orderInfo.setPublicKey(payments.getPublic_key());
        //app id
        orderInfo.setAppId(payments.getApp_id());
        //是否采用RSA2加密
        orderInfo.setRsa2(payments.isRsa2());
        appController.setTempData("alipay_paymentid", payments.getPayment_id());
        new PaymentThread().start();
        return true;
    }

    @Override
    public void startProcess() {

    }


    @Override
    public void showSuccessTip() {
        showToast(com.app.base.alipay.R.string.alipay_success);
    }

    @Override
    public void showFailTip() {
        showToast(com.app.base.alipay.R.string.alipay_fail);
    }

    @Override
    public void showCancelTip() {

    }

    /**
     * A no-argument Handler uses the Looper of the thread that builds this manager, so results
     * from the worker threads are handled there. Codes -1, -2 and -3 all lead to fail(), and code
     * 1 carries the payV2 result map.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    fail();
                    break;
                case -2:
                    fail();
                    break;
                case -3:
                    fail();
                    break;
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    MLog.i("devtag", "支付结果状态:" + resultStatus + " 结果信息:" + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        success();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        success();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // For example, "6001" is reported with errCode "-2" and then cancel() runs
                        // with no fail tip.
                        reportPayError(resultStatus);
                        //用户取消支付
                        cancel();
                    } else {
                        // For example, "4000" is reported with errCode "-3", then the fail tip is
                        // shown and the web view refreshed.
                        reportPayError(resultStatus);
                        showFailTip();
                        webViewRefresh();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断订单合法性
     *
     * @return true 合法，否则为false
     */
    private boolean isOrderValid() {
        // Only seller and secretKey are checked; amount, partner and the other fields may be empty
        // and still pass.
        return orderInfo != null && !TextUtils.isEmpty(orderInfo.getSeller()) && !TextUtils.isEmpty(orderInfo.getSecretKey());
    }

    /**
     * Validation and signing run here, off the handler thread, and each failure path posts -2.
     */
    class PaymentThread extends Thread {

        /**
         * 线程开始处理
         */
        @Override
        public void run() {

            if (MLog.debug) {
                MLog.d("XX", "根据订单信息开始进行支付");
            }

            try {
                //检查订单合法性
                if (!isOrderValid()) {
                    handler.sendEmptyMessage(-2);
                    return;
                }

                Map<String, String> orderParam = OrderSigner.buildParams(orderInfo);
                //得到订单信息
                String orderParamStr = OrderSigner.buildQuery(orderParam);
                //生成签名串
                String sign = OrderSigner.sign(orderParam, orderInfo.getSecretKey(), orderInfo.isRsa2());
                MLog.i("devtag", "签名完成后的信息:" + sign);
                // This local shadows the field, so the runnable reads the RSA2 flag through
                // AlipayPayManager.this.orderInfo. The string sent is the built query, then "&",
                // then the signature.
                final String orderInfo = orderParamStr + "&" + sign;
                //进入支付
                MLog.i("devtag", "订单信息" + orderInfo);

                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        MLog.i("devtag", "支付开始");
                        //调用支付宝开启支付
                        Map<String, String> result = null;
                        // payV2 blocks until the payment ends, which is why it runs on its own
                        // thread. The RSA2 flag comes from the field as it stands when this line
                        // runs.
                        result = payTask.payV2(orderInfo, AlipayPayManager.this.orderInfo.isRsa2());
                        MLog.i("devtag", "支付结果:" + result.toString());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(-2);
            }
        }
    }

    /**
     * Maps an SDK status to a description and a server error code, then reports both with the
     * saved payment id. For example, "6002" gives errCode "-1000"; an unknown status replaces
     * error_code with "-10000".
     */
    private void reportPayError(String payCode){
        PaymentErrorB paymentErrorB = new PaymentErrorB();
        paymentErrorB.error_code = payCode;
        String errCode = null;
        switch (payCode) {
            case "8000":
                paymentErrorB.error_string = "正在处理中,有可能已经支付成功";
                errCode = "-6";
                break;
            case "4000":
                paymentErrorB.error_string = "订单支付失败";
                errCode = "-3";
                break;
            case "6001":
                paymentErrorB.error_string = "用户中途取消";
                errCode = "-2";
                break;
            case "6002":
                paymentErrorB.error_string = "网络连接出错";
                errCode = "-1000";
                break;
            case "6004":
                paymentErrorB.error_string = "支付结果未知,可能支付成功";
                errCode = "-6";
                break;
            case "5000":
                paymentErrorB.error_string = "重复请求";
                errCode = "-1000";
                break;
            default:
                paymentErrorB.error_code = "-10000";
                paymentErrorB.error_string = "其它支付错误";
                errCode = "-1000";
                break;
        }
        MLog.i("pay ", paymentErrorB.toString());
        // String concatenation turns a null temp value into the text "null" rather than throwing.
        String paymentId = appController.getTempData("alipay_paymentid",true)+"";
        appController.getPaymentController().reportPaymentError("alipay_sdk",paymentId,errCode,paymentErrorB.toString(), null);
    }
}
