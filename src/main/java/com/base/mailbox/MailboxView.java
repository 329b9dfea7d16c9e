/*
 * Marker view type that MailboxFragment implements and MailboxPresenter holds.
 */
package com.base.mailbox;

import com.app.iview.BaseView;

public interface MailboxView extends BaseView {
}
