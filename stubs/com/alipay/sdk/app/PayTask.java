// Stand-in for the Alipay SDK's PayTask: no payment is ever made; every order comes back unpaid (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's result code for "the user cancelled the payment". */
    private static final String RESULT_USER_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Answers in Alipay's result format (resultStatus / result / memo). This stand-in cannot reach
     * Alipay, so the order is never paid: the answer is always "6001", user cancelled.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Returns immediately; Alipay's payV2 blocks until payment ends.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_USER_CANCELLED);
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
