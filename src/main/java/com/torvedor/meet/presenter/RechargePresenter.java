package com.torvedor.meet.presenter;

import com.app.controller.AppServices;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.presenter.CorePresenter;
import com.torvedor.meet.iview.RechargeView;

/**
 * Presenter of the recharge dialogs: it creates the order of the chosen product and payment
 * channel and tells the server when the dialog closes.
 */
public class RechargePresenter extends CorePresenter {
    private RechargeView view;

    public RechargePresenter(RechargeView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Creates an order for productId paid through the channel channelId; feeFr names where the
     * purchase started (may be empty). The view then starts the payment (handlePayment); a refusal
     * is shown as a toast.
     */
    public void createPayment(String channelId, String productId, String feeFr) {
        AppServices.getHomeService().requestPaymentsByChannel(channelId, productId, feeFr,
                new RequestDataCallback<PaymentsP>(false, true, this) {
                    @Override
                    public void dataCallback(PaymentsP payments) {
                        // The loading state ends before the reply is checked, so it is cleared
                        // even when the reply is missing or refused.
                        view.requestDataFinish();
                        // A reply that fails this check stops here; the view gets neither a
                        // payment nor a toast.
                        if (!checkCallbackData(payments, true)) {
                            return;
                        }
                        // Only a reply with no error starts the payment; otherwise the server's
                        // reason is shown as a toast.
                        if (payments.isErrorNone()) {
                            view.handlePayment(payments);
                        } else {
                            view.showToast(payments.getError_reason());
                        }
                    }
                });
    }

    /**
     * Tells the server the recharge dialog was closed.
     */
    public void onDialogDismiss() {
        // An empty callback is passed, so the reply never reaches the view.
        AppServices.getHomeService().requestPaymentStatus(new RequestDataCallback<GeneralResultP>());
    }
}
