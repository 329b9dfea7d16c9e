/*
 * Response model that carries a list of SwiftMessage entries under the field name fast_messages,
 * on top of the inherited list-response fields.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SwiftMessage;

import java.util.List;

public class SwiftMessageP extends CoreListProtocol {
    private List<SwiftMessage> fast_messages;

    public List<SwiftMessage> getFast_messages() {
        return fast_messages;
    }

    public void setFast_messages(List<SwiftMessage> fast_messages) {
        this.fast_messages = fast_messages;
    }
}
