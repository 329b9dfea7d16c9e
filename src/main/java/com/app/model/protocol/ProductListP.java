/*
 * Response model for a recharge screen that holds products, payment channels and banners, plus
 * balance text, two links and a show_more flag. The lists and strings are independent: nothing
 * here computes one from another, and each stays null until its setter runs. Balances come as
 * strings, so formatting is left to whatever produced them.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.PaymentChannel;
import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.RechargeBanner;

import java.util.List;

public class ProductListP extends CoreListProtocol{
    /**
     * A String, unlike the int diamond in GiftListP, so it is returned without parsing and may
     * hold formatted text.
     */
    private String available_diamond;
    private List<Product> products;
    private List<PaymentChannel> payment_channels;
    /**
     * Holds RechargeBanner items, separate from the Product list, and may be null while products
     * is filled.
     */
    private List<RechargeBanner> banners;

    private String tag_url;
    private String recharge_url;
    /**
     * The *_text fields hold display text next to the raw available_diamond value. Neither is
     * built from the other here.
     */
    private String available_chat_coin_text;
    private String available_diamond_text;
    /**
     * A primitive boolean that reads false when unset, so the default is not to show more.
     */
    private boolean show_more;

    public String getAvailable_diamond() {
        return available_diamond;
    }

    public void setAvailable_diamond(String available_diamond) {
        this.available_diamond = available_diamond;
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

    public List<RechargeBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<RechargeBanner> banners) {
        this.banners = banners;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public void setRecharge_url(String recharge_url) {
        this.recharge_url = recharge_url;
    }

    public String getAvailable_chat_coin_text() {
        return available_chat_coin_text;
    }

    public void setAvailable_chat_coin_text(String available_chat_coin_text) {
        this.available_chat_coin_text = available_chat_coin_text;
    }

    public String getAvailable_diamond_text() {
        return available_diamond_text;
    }

    public void setAvailable_diamond_text(String available_diamond_text) {
        this.available_diamond_text = available_diamond_text;
    }

    public boolean isShow_more() {
        return show_more;
    }

    public void setShow_more(boolean show_more) {
        this.show_more = show_more;
    }
}
