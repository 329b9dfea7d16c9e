/*
 * Extends the person view with callbacks for a chosen user and a removed photo.
 */
package com.module.person;

import com.app.model.protocol.bean.User;
import com.base.person.PersonView;

public interface PersonCallback extends PersonView {
    public void onUserSelected(User user);
    public void onPhotoRemoved(int position);
}
