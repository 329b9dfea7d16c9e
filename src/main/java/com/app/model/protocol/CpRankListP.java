/*
 * Response model that carries a list of CpRank entries under the field name users.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.CpRank;

import java.util.List;

public class CpRankListP extends CoreListProtocol{
    private List<CpRank> users;

    public List<CpRank> getUsers() {
        return users;
    }

    public void setUsers(List<CpRank> users) {
        this.users = users;
    }
}
