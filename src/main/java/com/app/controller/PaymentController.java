/*
 * Payment requests (provinces, payment orders, product lists, channels, payment status, client
 * config, and submitting and cancelling payments), plus default methods under other names that
 * screens use, among them file upload and event reports. AppController.getPaymentController
 * returns this interface through AppServices.getHomeService. Each default forwards its arguments
 * by position, so the parameter names on the two sides rarely match. Reordering a declared
 * method's parameters therefore changes what the defaults send.
 */
package com.app.controller;

import com.app.callback.WeexCallback;
import com.app.model.CustomerProgress;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.ProvinceListP;
import com.app.model.protocol.bean.ProductChannels;

public interface PaymentController {
    void requestProvinces(RequestDataCallback<ProvinceListP> callback);

    void requestPaymentsFor(String id, RequestDataCallback<PaymentsP> callback);

    void startPayment(String id, WeexCallback weexCallback, CustomerProgress progress);

    void submitPayment(String methodName, String amount, RequestDataCallback<GeneralResultP> callback);

    void submitPaymentOrder(String methodName, String amount, String payType, RequestDataCallback<GeneralResultP> callback);

    void submitPaymentDetail(String paytype, String payType, String productType, String payerId, RequestDataCallback<GeneralResultP> callback);

    void requestChannels(RequestDataCallback<ProductChannels> callback);

    void requestProducts(String text, RequestDataCallback<ProductListP> callback);

    void requestPaymentsByChannel(String paytype, String amount, String order, RequestDataCallback<PaymentsP> callback);

    void requestPaymentStatus(RequestDataCallback<GeneralResultP> callback);

    void requestProductsByType(String price, RequestDataCallback<ProductListP> callback);

    String buildPayUrl(String providerId);

    void requestClientConfig(RequestDataCallback<ClientConfigP> callback);

    void cancelPayment(String customerId, RequestDataCallback<GeneralResultP> callback);

    // ---- names the screens use for the requests above ---------------------------------------------

    /**
     * Uploads the local file and returns its address (see buildPayUrl).
     */
    default String uploadFile(String filePath) {
        // Returns buildPayUrl's result unchanged, with filePath passed as providerId; no callback
        // is involved.
        return buildPayUrl(filePath);
    }

    /**
     * Uploads the local file in the background; the callback gets its address (see startPayment).
     */
    default void uploadFile(String filePath, WeexCallback callback, CustomerProgress progress) {
        // Differs from the other uploadFile only by its number of arguments; filePath goes in as
        // startPayment's id.
        startPayment(filePath, callback, progress);
    }

    default void getDiamondProducts(String feeFr, RequestDataCallback<ProductListP> callback) {
        // Diamond products go to requestProducts and VIP products to requestProductsByType, both
        // with feeFr as the only string.
        requestProducts(feeFr, callback);
    }

    default void getVipProducts(String feeFr, RequestDataCallback<ProductListP> callback) {
        requestProductsByType(feeFr, callback);
    }

    /**
     * The payment order behind the address url (see requestPaymentsFor).
     */
    default void getPayments(String url, RequestDataCallback<PaymentsP> callback) {
        // url is passed as requestPaymentsFor's id.
        requestPaymentsFor(url, callback);
    }

    default void reportPaymentError(String paymentType, String paymentId, String errorCode, String errorMsg, RequestDataCallback<GeneralResultP> callback) {
        // Mapped by position: paymentType to paytype, paymentId to payType, errorCode to
        // productType and errorMsg to payerId.
        submitPaymentDetail(paymentType, paymentId, errorCode, errorMsg, callback);
    }

    /**
     * Reports an event of the given type (see submitPayment).
     */
    default void sendEvent(String type, RequestDataCallback<GeneralResultP> callback) {
        // The call goes to cancelPayment with type as customerId; openPage and navigate make the
        // same call.
        cancelPayment(type, callback);
    }

    default void postEvent(String type, String id, RequestDataCallback<GeneralResultP> callback) {
        // id fills submitPayment's amount slot.
        submitPayment(type, id, callback);
    }

    /**
     * Reports that the page of the given type was opened.
     */
    default void openPage(String type, RequestDataCallback<GeneralResultP> callback) {
        cancelPayment(type, callback);
    }

    default void navigate(String type, RequestDataCallback<GeneralResultP> callback) {
        cancelPayment(type, callback);
    }
}
