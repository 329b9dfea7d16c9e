/*
 * Empty view contract over BaseView, extended by the user detail view.
 */
package com.base.userdetail;

import com.app.iview.BaseView;

public interface UserDetailBaseView extends BaseView {
}
