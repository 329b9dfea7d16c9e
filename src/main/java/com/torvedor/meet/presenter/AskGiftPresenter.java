package com.torvedor.meet.presenter;

import com.app.controller.AppServices;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AskGift;
import com.app.model.protocol.bean.Gift;
import com.app.presenter.CorePresenter;
import com.torvedor.meet.iview.AskGiftView;

/**
 * Sends the gift another user asked for: one of the asked gift, to the user who asked.
 */
public class AskGiftPresenter extends CorePresenter {
    private AskGiftView view;
    private AskGift askGift;

    public AskGiftPresenter(AskGiftView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setAskGift(AskGift askGift) {
        this.askGift = askGift;
    }

    public AskGift getAskGift() {
        return askGift;
    }

    /**
     * Sends the asked gift to the asker; nothing is sent when the request names no gift or no
     * asker. A server refusal (e.g. too few diamonds) is shown as a toast.
     */
    public void sendGift() {
        if (askGift == null || askGift.getGift() == null) {
            return;
        }
        final Gift gift = askGift.getGift();
        if (gift.getSender() == null) {
            return;
        }
        // The recipient is the gift's sender, the user who asked; the id is sent as text.
        String userId = String.valueOf(gift.getSender().getId());
        view.showProgress();
        // The quantity is fixed at one.
        AppServices.getPaymentService().sendGiftToUser(userId, "", gift.getId(), 1,
                new RequestDataCallback<Gift>(false, true, this) {
                    @Override
                    public void dataCallback(Gift result) {
                        // Progress is dismissed before any check, so a failed or empty reply still
                        // clears it.
                        view.requestDataFinish();
                        if (!checkCallbackData(result, true)) {
                            return;
                        }
                        // Only an error-free reply counts as sent; otherwise the server's reason
                        // is shown and the view stays open.
                        if (result.isErrorNone()) {
                            view.onGiftSent(result);
                        } else {
                            view.showToast(result.getError_reason());
                        }
                    }
                });
    }
}
