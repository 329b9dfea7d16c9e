/*
 * Callbacks through which FlashTalkPresenter pushes flash info, live counts and avatar completion.
 */
package com.base.flash;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.Flash;

public interface FlashTalkView extends BaseView {
    void onAvatarsLoaded();

    void showFlash(Flash flash);

    void showNumber(String content);
}
