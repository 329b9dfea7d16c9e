/*
 * Holds one flag telling whether withdrawal is allowed; it stays false unless it is set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class CanWithdraw extends CoreProtocol {
    private boolean can_withdraw = false;

    public boolean isCan_withdraw() {
        return can_withdraw;
    }

    public void setCan_withdraw(boolean can_withdraw) {
        this.can_withdraw = can_withdraw;
    }
}
