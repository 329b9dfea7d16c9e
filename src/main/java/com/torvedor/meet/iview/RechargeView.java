package com.torvedor.meet.iview;

import com.app.iview.BaseView;
import com.app.model.protocol.PaymentsP;

/**
 * View of the recharge (diamonds / VIP) dialogs.
 */
public interface RechargeView extends BaseView {
    /**
     * The server created the order: payments holds either a page to open (getUrl) or the
     * parameters of the native payment SDK of the chosen channel.
     */
    void handlePayment(PaymentsP payments);
}
