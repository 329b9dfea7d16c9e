/*
 * Empty BaseView subtype that the nickname widget implements for its presenter.
 */
package com.base.editsubinfo.nickname;

import com.app.iview.BaseView;

public interface NickNameView extends BaseView {
}
