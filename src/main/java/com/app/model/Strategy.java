package com.app.model;

import java.io.Serializable;

/**
 * Feature switches sent by the server in the startup configuration ("strategy"). Each flag turns
 * one part of the interface on or off; all are off until the configuration arrives.
 */
public class Strategy implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean showAd;
    /** Gift animations (SVGA) in the gift panel. */
    public boolean showGiftSA;
    public boolean showAuthGift;
    public boolean showAuthVideo;
    public boolean showCpData;
    public boolean showOtherCpRankData;
    public boolean show_cp_rules;
    public boolean show_vip;
    public boolean show_chat_coin;
    public boolean show_home_search;
    public boolean show_flash_select_price;
    public boolean show_open_notice_dialog;
    public boolean show_auth_adolescent_model;
    public boolean chat_newest_dynamic;
    public boolean authShowFollowNum;
    public boolean authShowVisitorNum;
    /** Entry to the "sit chat" (waiting-room) feature on the home page. */
    public boolean sitchat_enter;
    /** Account deletion entry in the settings. */
    public boolean log_off;
    /** Charm/fortune ranking tab on the discovery page. */
    public boolean show_ranking;

    public boolean isShowAuthVideo() {
        return showAuthVideo;
    }

    public boolean isSitchat_enter() {
        return sitchat_enter;
    }
}
