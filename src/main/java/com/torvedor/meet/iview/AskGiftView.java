package com.torvedor.meet.iview;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.Gift;

/**
 * View of the dialog in which another user asks for a gift.
 */
public interface AskGiftView extends BaseView {
    /**
     * The asked gift was sent.
     */
    void onGiftSent(Gift gift);
}
