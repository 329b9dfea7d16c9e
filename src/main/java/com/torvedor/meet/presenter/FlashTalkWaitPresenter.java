package com.torvedor.meet.presenter;

import com.app.controller.AppServices;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.presenter.CorePresenter;
import com.torvedor.meet.iview.FlashTalkWaitView;

/**
 * Presenter of the dialog in which an anchor answers an incoming flash-talk call: it sends the
 * answer ("accept" or "reject") to the server.
 */
public class FlashTalkWaitPresenter extends CorePresenter {
    private FlashTalkWaitView view;

    public FlashTalkWaitPresenter(FlashTalkWaitView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Answers the call callId with action "accept" or "reject". An accepted call starts
     * (view.acceptCall); a rejected one, or an answer the server refuses, closes the view.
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
                // A refusal closes the view even for an accept, so the anchor is not left waiting
                // on a call that did not start.
                if (!dialog.isErrorNone()) {
                    view.showToast(dialog.getError_reason());
                    view.close();
                } else if ("accept".equals(action)) {
                    view.acceptCall();
                } else {
                    // Any successful action other than exactly "accept" closes the view like a
                    // rejection.
                    view.close();
                }
            }
        });
    }
}
