/*
 * Response model that carries a list of BatchMessage entries under batch_messages, on top of the
 * inherited list-response fields.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.BatchMessage;

import java.util.List;

public class BatchMessageP extends CoreListProtocol {
    private List<BatchMessage> batch_messages;

    public List<BatchMessage> getBatch_messages() {
        return batch_messages;
    }

    public void setBatch_messages(List<BatchMessage> batch_messages) {
        this.batch_messages = batch_messages;
    }
}
