package com.torvedor.meet.presenter;

import com.app.controller.AppServices;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.util.SPManager;
import com.torvedor.meet.iview.InvitationMaleVideoView;

/**
 * Presenter of the video-call invitation banner: it sends the user's answer to the server and
 * keeps the user's camera choice. The choice is stored per user: "&lt;id&gt;open_camera" is true
 * when the camera starts off in calls (the key the call screen reads), "&lt;id&gt;camera_open_tip"
 * whether to ask again before accepting.
 */
public class InvitationMaleVideoPresenter extends CorePresenter {
    private InvitationMaleVideoView view;

    public InvitationMaleVideoPresenter(InvitationMaleVideoView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    private String userKey() {
        User user = getCurrentUser();
        // The user's id prefixes both preference keys, so each account keeps its own camera
        // choice.
        return user == null ? "" : user.getId();
    }

    /**
     * Whether the user is to be asked about the camera before accepting (true until answered).
     */
    public boolean needsCameraPermission() {
        // Defaults to true, so a user who never answered is asked.
        return SPManager.getInstance().getBoolean(userKey() + "camera_open_tip", true);
    }

    /**
     * Stores the answer to the camera question: askAgain keeps asking before later calls,
     * cameraOff starts the camera off in calls.
     */
    public void updateCameraChoice(boolean askAgain, boolean cameraOff) {
        String key = userKey();
        // Both keys are written together under the same prefix; open_camera true means the camera
        // starts off.
        SPManager.getInstance().putBoolean(key + "camera_open_tip", askAgain);
        SPManager.getInstance().putBoolean(key + "open_camera", cameraOff);
    }

    /**
     * Answers the call callId with action "accept" or "reject". An accepted call starts with the
     * channel and token of the reply (view.acceptCall); a rejected one, or an answer the server
     * refuses, closes the banner.
     */
    public void replyCall(String callId, final String action) {
        view.showProgress();
        AppServices.getFlashService().requestAgoraDialogWithType(callId, action, new RequestDataCallback<AgoraDialog>(false, true, this) {
            @Override
            public void dataCallback(AgoraDialog dialog) {
                // Progress ends first, whatever the reply holds.
                view.requestDataFinish();
                if (!checkCallbackData(dialog, true)) {
                    return;
                }
                // A refusal closes the banner even for an accept, so the user is not left on a
                // call that did not start.
                if (!dialog.isErrorNone()) {
                    view.showToast(dialog.getError_reason());
                    view.close();
                } else if ("accept".equals(action)) {
                    // The reply itself is passed on, since it carries the channel and token the
                    // call needs.
                    view.acceptCall(dialog);
                } else {
                    // Any successful action other than exactly "accept" closes the banner like a
                    // rejection.
                    view.close();
                }
            }
        });
    }
}
