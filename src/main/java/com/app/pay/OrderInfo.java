package com.app.pay;

/**
 * An Alipay order as the server prepared it: what is bought, for how much, under which merchant
 * (partner, seller, app id), where Alipay reports the result (notify url), and the merchant key
 * the order is signed with (RSA2 = SHA256withRSA, else SHA1withRSA).
 */
public class OrderInfo {
    /**
     * Passed unchanged as total_amount, so it must already be a decimal string such as "9.90".
     */
    private String amount;
    private String paymentNo;
    private String productName;
    private String notifyUrl;
    private String partner;
    /**
     * Optional: OrderSigner leaves seller_id out when this is null, and notify_url out when
     * notifyUrl is null.
     */
    private String seller;
    private String secretKey;
    private String publicKey;
    private String appId;
    /**
     * true gives sign_type "RSA2" with SHA256withRSA, and false gives "RSA" with SHA1withRSA. The
     * flag must match the key type the merchant registered.
     */
    private boolean rsa2;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * The merchant's order number.
     */
    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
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

    /**
     * The key the order is signed with, as the server sends it (base64 PKCS#8).
     */
    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isRsa2() {
        return rsa2;
    }

    public void setRsa2(boolean rsa2) {
        this.rsa2 = rsa2;
    }
}
