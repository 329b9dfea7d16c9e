package com.app.model.protocol.bean;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.CoreProtocol;

/**
 * Request to send a gift: pushed during a call, or built from an ask-gift chat message (from "p2p_chat").
 */
public class AskGift extends CoreProtocol {
    private String from;
    private String amount;
    private Gift gift;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    /**
     * Must be declared: the chat constructor removes Java's implicit no-argument constructor,
     * which is needed to build an empty instance to fill from a push.
     */
    public AskGift() {
    }

    /**
     * The gift asked for in a chat message; its diamond price is the amount shown.
     */
    public AskGift(ChatMsgDM chatMsg) {
        this.from = "p2p_chat";
        this.gift = chatMsg.getAskGift();
        // A message without a gift leaves gift and amount null; from is still set.
        if (gift != null) {
            this.amount = gift.getDiamond();
        }
    }
}
