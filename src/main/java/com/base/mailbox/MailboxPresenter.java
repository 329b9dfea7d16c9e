/*
 * Presenter for the mailbox fragment that stores its MailboxView and returns it from getView, with
 * no other behavior.
 */
package com.base.mailbox;

import com.app.presenter.CorePresenter;
import com.app.iview.BaseView;

public class MailboxPresenter extends CorePresenter {

    private MailboxView view;

    public MailboxPresenter(MailboxView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
