/*
 * Carries a server command named by action plus two values. isDeleteChatUser and isReplaceDomain
 * test the action, and deleteChatUser carries out the first command against the local database;
 * before_value and after_value are only stored here.
 */
package com.app.model.protocol.bean;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatUserDM;
import com.app.model.protocol.CoreProtocol;

/**
 * Server command: delete all chat users, or replace a domain (before_value -> after_value).
 */
public class Operation extends CoreProtocol {
    private String action;
    private String before_value;
    private String after_value;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBefore_value() {
        return before_value;
    }

    public void setBefore_value(String before_value) {
        this.before_value = before_value;
    }

    public String getAfter_value() {
        return after_value;
    }

    public void setAfter_value(String after_value) {
        this.after_value = after_value;
    }

    /**
     * Exact, case-sensitive match; a null action makes both this test and isReplaceDomain false,
     * so neither branch runs.
     */
    public boolean isDeleteChatUser() {
        return "delete_chat_user".equals(action);
    }

    public boolean isReplaceDomain() {
        return "replace_domain".equals(action);
    }

    /**
     * Removes every chat partner and conversation from the local database.
     */
    public void deleteChatUser() {
        // Clears the conversation list first, then the chat users; both deletes run with no
        // filter, and nothing here restores the rows.
        ChatListDM.dbOperator().deleteAll();
        ChatUserDM.dbOperator().deleteAll();
    }
}
