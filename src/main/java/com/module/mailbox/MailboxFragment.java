/*
 * Sets up the mailbox with a single pager page, a ChatListVisitorHeader titled with the talk
 * string, and forwards the clear actions to it. setupViewPager must run before clearAllMessages or
 * showClearConfirmDialog, because both use the page it creates.
 */
package com.module.mailbox;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.util.MLog;
import com.module.chatlist.ChatListVisitorHeader;
import com.torvedor.meet.recharge.TabFragmentAdapter;

public class MailboxFragment extends com.base.mailbox.MailboxFragment {

    private TabFragmentAdapter pagerAdapter;

    private ChatListVisitorHeader chatListFragment;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setClearButtonsVisible(true);
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        chatListFragment = new ChatListVisitorHeader();
        pagerAdapter.addFragment(chatListFragment, getResString(R.string.talk));
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void clearAllMessages() {
        chatListFragment.clearAllMessages();
    }

    public void showClearConfirmDialog() {
        chatListFragment.showClearConfirmDialog();
    }

    @Override
    protected void setClearButtonsVisible(boolean visible) {
        // The version decides which control is used: outside the auth version the icon takes the
        // requested visibility and the text is hidden; in the auth version it is the reverse. If
        // the control for the current version is missing, neither view changes.
        int visibility = visible ? View.VISIBLE : View.GONE;

        MLog.e("sam", "auth:" + presenter.isAuthVersion());
        if (null != clearAllIcon && !presenter.isAuthVersion()) {
            clearAllIcon.setVisibility(visibility);
            if (null != clearAllText) {
                clearAllText.setVisibility(View.GONE);
            }
        } else if (null != clearAllText && presenter.isAuthVersion()) {
            clearAllText.setVisibility(visibility);
            if (null != clearAllIcon) {
                clearAllIcon.setVisibility(View.GONE);
            }
        }

    }

}
