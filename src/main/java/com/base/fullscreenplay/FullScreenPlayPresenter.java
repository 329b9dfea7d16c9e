/*
 * Listens for "dialog" messages from MessageManager for as long as it lives, registering in the
 * constructor and unregistering in onDestroy. When the first dispatched item is a dialog that
 * reports a call, it tells the full-screen view to pause its video.
 */
package com.base.fullscreenplay;

import com.app.message.DataListener;
import com.app.message.MessageManager;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.presenter.CorePresenter;
import com.app.iview.BaseView;

import java.util.List;

public class FullScreenPlayPresenter extends CorePresenter implements DataListener {

    private FullScreenPlayView view;

    public FullScreenPlayPresenter(FullScreenPlayView view) {
        this.view = view;
        // Registration is keyed by this class, and onDestroy unregisters by the same key, so
        // onDestroy must run to stop further dispatches.
        MessageManager.getInstance().register(this.getClass(), "dialog", false, this);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void dispatch(String type, List data) {
        if (data == null)
            return;

        if ("dialog".equals(type)) {
            if (data.size() > 0) {
                // Only the first element is read, and it is cast without a check, so any item type
                // other than AgoraDialog throws here.
                AgoraDialog dialog = (AgoraDialog) data.get(0);
                if (dialog.isCall()) {
                    view.pauseVideo();
                }
            }
        }
    }

    @Override
    public void onMessageStatus(int index) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().unregister(this.getClass());
    }
}
