/*
 * Response model that carries a list of InviteShare entries under share_infos, reached only
 * through one getter and setter.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.InviteShare;

import java.util.List;

public class InviteShareP extends CoreListProtocol{
    private List<InviteShare> share_infos;

    public List<InviteShare> getShare_infos() {
        return share_infos;
    }

    public void setShare_infos(List<InviteShare> share_infos) {
        this.share_infos = share_infos;
    }
}
