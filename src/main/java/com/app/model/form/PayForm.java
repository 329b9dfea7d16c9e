package com.app.model.form;

/**
 * Parameters of one payment: the address the order is requested from, and whether the result is
 * shown to the user as a tip.
 */
public class PayForm extends Form {
    private static final long serialVersionUID = 1L;

    public String url;
    /**
     * False means the payment result is not shown as a tip.
     */
    public boolean showTip;

    /**
     * Lets callers fill the public fields afterwards.
     */
    public PayForm() {
    }

    public PayForm(String url, boolean showTip) {
        this.url = url;
        this.showTip = showTip;
    }
}
