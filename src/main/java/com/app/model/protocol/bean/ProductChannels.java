/*
 * Groups the recharge page data: a service phone string, a list of products and a list of payment
 * channels.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;
import java.util.List;

/**
 * Products and payment channels of the recharge page, with the service phone number.
 */
public class ProductChannels extends CoreProtocol {
    private String service_mobile;
    /**
     * The setters keep the given list itself, not a copy. Both lists stay null until set, so
     * callers must check before iterating.
     */
    private List<Product> products;
    private List<PaymentChannel> payment_channels;

    public String getService_mobile() {
        return service_mobile;
    }

    public void setService_mobile(String service_mobile) {
        this.service_mobile = service_mobile;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<PaymentChannel> getPayment_channels() {
        return payment_channels;
    }

    public void setPayment_channels(List<PaymentChannel> payment_channels) {
        this.payment_channels = payment_channels;
    }
}
