/*
 * Response model that carries a list of Group entries under friend_groups, on top of the inherited
 * list-response fields.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Group;

import java.util.List;

public class GroupListP extends CoreListProtocol {
    private List<Group> friend_groups;

    public List<Group> getFriend_groups() {
        return friend_groups;
    }

    public void setFriend_groups(List<Group> friend_groups) {
        this.friend_groups = friend_groups;
    }
}
