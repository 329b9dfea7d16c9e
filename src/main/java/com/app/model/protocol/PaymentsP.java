/*
 * Answer to a payment creation request that fastjson fills through the setters, one JSON key per
 * property. It carries order data for two different payment SDKs plus a url for paying in a web
 * page, and has no logic of its own; which fields are set depends on the server's answer.
 */
package com.app.model.protocol;

/**
 * A created payment: the order data each payment SDK needs (Alipay: partner/seller/keys, WeChat: appid/prepayid/sign...), or a url to open for web payment.
 */
public class PaymentsP extends CoreProtocol {
    private String payment_id;
    private String payment_no;
    /**
     * Kept as text; nothing here turns it into a number.
     */
    private String amount;
    private String product_name;
    private String notify_url;
    private String result_url;
    /**
     * The page to open when the payment goes through the web rather than an SDK.
     */
    private String url;
    private String app_id;
    private String partner;
    private String seller;
    private String public_key;
    /**
     * Held exactly as received and only exposed through its getter.
     */
    private String secret_key;
    /**
     * Defaults to false when the answer has no such key.
     */
    private boolean rsa2;
    /**
     * A separate property from app_id; each binds to its own JSON key.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Text, not a number, so it is passed on exactly as received.
     */
    private String timestamp;
    private String package_value;
    /**
     * Signature from the server, passed on unchanged.
     */
    private String sign;

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getPayment_no() {
        return payment_no;
    }

    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getResult_url() {
        return result_url;
    }

    public void setResult_url(String result_url) {
        this.result_url = result_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public boolean isRsa2() {
        return rsa2;
    }

    public void setRsa2(boolean rsa2) {
        this.rsa2 = rsa2;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackage_value() {
        return package_value;
    }

    public void setPackage_value(String package_value) {
        this.package_value = package_value;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
