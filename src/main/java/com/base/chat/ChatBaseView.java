package com.base.chat;

import com.app.iview.BaseView;
import com.app.model.form.VideoForm;

/**
 * The screen that hosts the chat widget: it plays a video of the chat full screen and closes.
 */
public interface ChatBaseView extends BaseView {

    /**
     * Plays the chat video that videoForm describes, full screen.
     */
    void showVideoForm(VideoForm videoForm);

    void finish();
}
