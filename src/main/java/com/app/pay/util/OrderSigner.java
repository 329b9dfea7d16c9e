/*
 * Turns an OrderInfo into the string payV2 takes, in three steps: buildParams collects the request
 * fields, buildQuery writes them url-encoded in insertion order, and sign returns a separate
 * "sign=..." part. Both of the last two must get the same map, since the signature covers exactly
 * its entries, and the caller joins the two strings with '&'.
 */
package com.app.pay.util;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.app.pay.OrderInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the order string Alipay's PayTask.payV2 takes: the request parameters of
 * "alipay.trade.app.pay" (buildParams), url-encoded (buildQuery), followed by their RSA signature
 * (sign). The parameters are signed sorted by name, unencoded, as Alipay checks them.
 */
public class OrderSigner {

    private OrderSigner() {
    }

    /**
     * The request parameters of the order.
     */
    public static Map<String, String> buildParams(OrderInfo order) {
        // The true flag keeps insertion order in fastjson, so biz_content lists keys as put below,
        // and the same JSON text is both sent and signed.
        JSONObject biz = new JSONObject(true);
        biz.put("timeout_express", "30m");
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        biz.put("total_amount", order.getAmount());
        biz.put("subject", order.getProductName());
        biz.put("body", order.getProductName());
        biz.put("out_trade_no", order.getPaymentNo());
        // seller_id is left out, not sent empty, when absent.
        if (order.getSeller() != null) {
            biz.put("seller_id", order.getSeller());
        }

        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", order.getAppId());
        params.put("biz_content", biz.toJSONString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", order.isRsa2() ? "RSA2" : "RSA");
        // Taken once here, so the map carries this moment even if it is signed later.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        if (order.getNotifyUrl() != null) {
            params.put("notify_url", order.getNotifyUrl());
        }
        return params;
    }

    /**
     * The parameters as "key=value&amp;..." with url-encoded values.
     */
    public static String buildQuery(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Only values are encoded: a biz_content of {"a":1} is written as %7B%22a%22%3A1%7D,
            // and spaces become '+'.
            sb.append(key).append('=').append(encode(params.get(key)));
        }
        return sb.toString();
    }

    /**
     * "sign=" and the url-encoded base64 signature of the parameters, made with the merchant's
     * PKCS#8 RSA key (base64). Throws IllegalArgumentException when the key cannot sign.
     */
    public static String sign(Map<String, String> params, String rsaKey, boolean rsa2) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Sorted, the keys run app_id, biz_content, charset, method, notify_url, sign_type,
        // timestamp, version; unlike buildQuery, the values go in unencoded.
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(key).append('=').append(params.get(key));
        }
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            // This flag must match the one buildParams used for sign_type: RSA2 pairs with SHA256,
            // RSA with SHA1.
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.toString().getBytes("UTF-8"));
            String signed = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            // Base64 can hold '+', '/' and '=', hence the extra url-encoding.
            return "sign=" + encode(signed);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot sign the order", e);
        }
    }

    /**
     * Null becomes empty; UTF-8 is always present in Java, so the empty fallback is not expected.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
