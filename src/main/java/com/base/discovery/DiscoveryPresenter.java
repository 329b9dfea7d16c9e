/*
 * Backs the discovery screen: loadFlash fetches the server's Flash tab config and passes it to the
 * view. A MessageManager listener on the "chat" key, registered in the constructor and removed in
 * onDestroy, refreshes the view for chat messages that report open VIP.
 */
package com.base.discovery;

import com.app.controller.AppServices;
import com.app.controller.FlashController;
import com.app.iview.BaseView;
import com.app.message.DataListener;
import com.app.message.MessageManager;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Flash;
import com.app.presenter.CorePresenter;

import java.util.List;

public class DiscoveryPresenter extends CorePresenter implements DataListener {

    private DiscoveryView view;
    private FlashController flashController;

    public DiscoveryPresenter(DiscoveryView v) {
        this.view = v;
        this.flashController = AppServices.getFlashService();
        MessageManager.getInstance().register(getClass(), "chat", true, this);
    }

    @Override
    public BaseView getView() {
        return this.view;
    }

    /**
     * Whether the server switched on the ranking tab (Strategy.show_ranking).
     */
    public boolean isRankingEnabled() {
        return getStrategy().show_ranking;
    }

    public void loadFlash() {
        this.flashController.requestFlash(new RequestDataCallback<Flash>(false, true) {
            @Override
            public void dataCallback(Flash object) {
                handleFlash(object);
            }

            // Error 0 sends the config to showFlash; any other code shows the server's reason as a
            // toast.
            public void handleFlash(Flash p) {
                if (checkCallbackData(p, true)) {
                    if (p.getError() == 0) {
                        DiscoveryPresenter.this.view.showFlash(p);
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().unregister(getClass());
    }

    @Override
    public void onMessageStatus(int code) {
    }

    /**
     * Treats chat params as ChatMsgDM items; refresh runs once per matching message, so a batch
     * with two open-VIP messages refreshes twice.
     */
    @Override
    public void dispatch(String key, List params) {
        if (params != null) {
            if ("chat".equals(key)) {
                for (ChatMsgDM msg : (List<ChatMsgDM>) params) {
                    if (msg.isOpenVip()) {
                        this.view.refresh();
                    }
                }
            }
        }
    }
}
