package com.torvedor.meet.iview;

import com.app.iview.BaseView;

/**
 * View of the flash-talk matching dialog.
 */
public interface FlashTalkMatchView extends BaseView {
    /**
     * The match is over (its time ran out); the view closes.
     */
    void onFinish();
}
