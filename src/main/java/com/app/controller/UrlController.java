/*
 * URL lookup and update by string key, either singly with flags or from a list of ProtocolUrlB.
 */
package com.app.controller;

import com.app.model.protocol.bean.ProtocolUrlB;

import java.util.List;

public interface UrlController {
    String getUrl(String key);

    void setUrl(String key, String url, boolean flag);

    void setUrlWithFlags(String key, String url, boolean flag, boolean appendToken);

    void updateUrls(List<ProtocolUrlB> list);
}
