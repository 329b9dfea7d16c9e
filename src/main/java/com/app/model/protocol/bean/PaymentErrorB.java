package com.app.model.protocol.bean;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;

/**
 * Error of a payment attempt as reported to the server: the SDK's code and a readable text.
 */
public class PaymentErrorB implements Serializable {
    /**
     * This class is not a CoreProtocol, so it carries none of that base class's members.
     */
    public String error_code;
    public String error_string;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }

    /**
     * The error as JSON, e.g. {"error_code":"-2","error_string":"用户取消支付"}.
     */
    @Override
    public String toString() {
        // fastjson writes through the getters, so both keys appear; null fields are left out by
        // default.
        return JSON.toJSONString(this);
    }
}
