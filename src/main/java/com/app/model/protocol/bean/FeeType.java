package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * What a paid action costs (e.g. "vip" or "diamond").
 */
public class FeeType extends CoreProtocol {
    /**
     * Compared as text; null when the answer omits it.
     */
    private String fee_type;

    public String getFee_type() {
        return fee_type;
    }

    public void setFee_type(String fee_type) {
        this.fee_type = fee_type;
    }
}
