/*
 * Carries two connection URLs, one for icomet and one for a WebSocket client, with plain accessors
 * and a toString that prints both.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class CometUrl extends CoreProtocol {

    private String icomet_url;
    private String ws_client_url;

    public String getIcomet_url() {
        return icomet_url;
    }

    public void setIcomet_url(String icomet_url) {
        this.icomet_url = icomet_url;
    }

    public String getWs_client_url() {
        return ws_client_url;
    }

    public void setWs_client_url(String ws_client_url) {
        this.ws_client_url = ws_client_url;
    }

    /**
     * A null field prints as the text null inside the quotes, e.g. icomet_url='null'.
     */
    @Override
    public String toString() {
        return "CometUrl{" +
                "icomet_url='" + icomet_url + '\'' +
                ", ws_client_url='" + ws_client_url + '\'' +
                '}';
    }
}
