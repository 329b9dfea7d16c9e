/*
 * Empty BaseView subtype that the nickname widget casts its attached view to.
 */
package com.base.editsubinfo.nickname;

import com.app.iview.BaseView;

public interface NickNamePage extends BaseView {
}
