package com.base.fullscreenplay;

import com.app.iview.BaseView;

/**
 * What the full-screen player presenter asks of its widget.
 */
public interface FullScreenPlayView extends BaseView {

    /**
     * A call arrived: the video must stop playing.
     */
    void pauseVideo();
}
