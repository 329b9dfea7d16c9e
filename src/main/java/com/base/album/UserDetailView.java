/*
 * Profile view contract that adds the contact-request result callback.
 */
package com.base.album;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.User;

public interface UserDetailView extends BaseView {

    void showResult(User user);
}
