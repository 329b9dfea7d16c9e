package com.app.iview;

import com.app.model.protocol.bean.Tease;

/**
 * View of the tease presenter: told when a tease has been sent.
 */
public interface PresenterView extends BaseView {
    /**
     * tease is the one just sent, so the view can update what it shows.
     */
    void onTeaseSent(Tease tease);
}
