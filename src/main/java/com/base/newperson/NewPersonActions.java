/*
 * Callbacks that NewPersonPresenter uses to report list changes and to hand item, chat and call
 * clicks back to the view.
 */
package com.base.newperson;

public interface NewPersonActions extends NewPersonView{
    public void onListUpdated(boolean empty);
    public void onItemClick(int position);
    public void onPrivateMessageClick(int position);
    public void onCallClick(int position);
}
