package com.app.model.protocol;

import com.app.model.protocol.bean.ProtocolUrlB;
import java.util.List;

/**
 * Links of the user agreement, privacy policy and similar documents.
 */
public class ProtocolUrlListP extends CoreListProtocol {
    private List<ProtocolUrlB> protocol_urls;

    public List<ProtocolUrlB> getProtocol_urls() {
        return protocol_urls;
    }

    public void setProtocol_urls(List<ProtocolUrlB> protocol_urls) {
        this.protocol_urls = protocol_urls;
    }
}
