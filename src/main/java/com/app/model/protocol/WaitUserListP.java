/*
 * Response model that carries a list of WaitUser entries under the field name users.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.WaitUser;

import java.util.List;

public class WaitUserListP extends CoreListProtocol{
    private List<WaitUser> users;

    public List<WaitUser> getUsers() {
        return users;
    }

    public void setUsers(List<WaitUser> users) {
        this.users = users;
    }
}
