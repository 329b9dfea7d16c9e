/*
 * Response model that carries a list of AssistantMessage entries, read and written only through
 * one getter and setter pair.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AssistantMessage;

import java.util.List;

public class AssistantMessageP extends CoreListProtocol {
    /**
     * Stays null until the setter runs; the class never creates an empty list on its own.
     */
    private List<AssistantMessage> assistant_messages;

    public List<AssistantMessage> getAssistant_messages() {
        return assistant_messages;
    }

    public void setAssistant_messages(List<AssistantMessage> assistant_messages) {
        this.assistant_messages = assistant_messages;
    }
}
