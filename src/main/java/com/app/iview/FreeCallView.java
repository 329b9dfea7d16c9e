package com.app.iview;

/**
 * View of the free-call lucky draw.
 */
public interface FreeCallView extends BaseView {
    /**
     * The user list has been (re)loaded and the avatars can be drawn.
     */
    void refreshAvatars(boolean refreshRooms);

    /**
     * A lucky-draw request failed; unlike requestDataFail, no message is passed.
     */
    void onRequestFailed();
}
