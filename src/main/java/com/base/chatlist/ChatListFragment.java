/*
 * Shows the conversation list held by ChatListPresenter and turns the presenter's ChatListView
 * callbacks into list redraws, an empty view and a connection tip. onCreateContent builds the
 * views and an adapter that shares the presenter. onAfterCreate asks the presenter to load and
 * sets the first empty state, and addViewAction hooks up pull-to-refresh. Taps come through the
 * adapter's click listener: official ids go through openSystemMessage and the rest through the
 * feed controller. Long taps and the clear-all action ask through a ConfirmDialog before the
 * presenter deletes, and every data change ends in a full notifyDataSetChanged.
 */
package com.base.chatlist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseFragment;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.DialogConfig;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.ChatService;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.yan.pullrefreshlayout.PullRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * The list of conversations: tapping one opens the chat, a long tap offers to delete it, pulling
 * down reloads the list. A subclass may put a header above the list (initHeaderView). The
 * connection state of an anchor shows as a tip line above the list.
 */
public class ChatListFragment extends BaseFragment implements ChatListView {
    /**
     * Ids of the official conversations.
     */
    public static final String SYSTEM_CHAT_ID = "1";
    public static final String ASSISTANT_CHAT_ID = "2";

    protected ChatListPresenter chatPresenter;
    protected SwipeRecyclerView recyclerView;
    protected PullRefreshLayout refreshLayout;
    protected ChatListAdapter adapter;
    /**
     * Header above the list, made by initHeaderView; null for none.
     */
    protected View headerView;
    protected TextView tipView;
    protected View emptyView;
    /**
     * Built on the first clear-all request and reused after that.
     */
    private ConfirmDialog clearDialog;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        className = "ChatListFragment";
        setContentView(R.layout.fragment_chat_list);
        super.onCreateContent(savedInstanceState);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        tipView = (TextView) findViewById(R.id.tv_network_tip);
        emptyView = findViewById(R.id.ll_empty);
        // With no item animator, the full redraws below change the rows without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // initHeaderView runs before the adapter is set, so a subclass's header is added to the
        // list first; headerView also decides what showEmpty does later.
        initHeaderView();
        if (headerView != null) {
            recyclerView.addHeaderView(headerView);
        }
        // The adapter gets the same presenter the fragment uses, so both work on one chat list.
        adapter = new ChatListAdapter(getContext(), chatPresenter);
        adapter.setOnChatClickListener(chatClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Makes headerView; none by default.
     */
    protected void initHeaderView() {
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        chatPresenter.loadChatService();
        // A null list counts as empty, the same as a list with no items.
        setEmptyState(chatPresenter.getChatList() == null || chatPresenter.getChatList().isEmpty());
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(refreshListener);
        }
    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner keeps running until requestDataFinish calls refreshComplete.
            chatPresenter.reload();
        }

        @Override
        public void onLoading() {
            // A load-more pull is ended at once and nothing is loaded.
            refreshLayout.loadMoreComplete();
        }
    };

    private ChatListAdapter.OnChatClickListener chatClickListener = new ChatListAdapter.OnChatClickListener() {
        @Override
        public void onChatClick(int position) {
            // A position the presenter has no item for gives null, and the tap is ignored.
            ChatListDM chat = chatPresenter.getChatItem(position);
            if (chat == null) {
                return;
            }
            // The id is compared as text, so a numeric id 1 becomes "1" and matches
            // SYSTEM_CHAT_ID.
            String id = String.valueOf(chat.getId());
            // Both official ids go through openSystemMessage, which also ends in the feed
            // controller's openChat.
            if (SYSTEM_CHAT_ID.equals(id) || ASSISTANT_CHAT_ID.equals(id)) {
                openSystemMessage(id);
            } else {
                chatPresenter.getFeedController().openChat(id);
            }
        }

        @Override
        public void onChatLongClick(final int position) {
            showDeleteDialog(position);
        }
    };

    /**
     * A new dialog is built on each long tap, and the position captured at the tap is the one
     * deleted on confirm; cancel does nothing.
     */
    private void showDeleteDialog(final int position) {
        DialogConfig config = new DialogConfig.Builder()
                .setContent(getResString(R.string.confirm_delete_chat))
                .setConfirmText(getResString(R.string.confirm))
                .setCancelText(getResString(R.string.cancel))
                .setShowCancelButton(true)
                .setCancelable(true)
                .build();
        new ConfirmDialog(getContext(), "delete_chat", new ConfirmDialog.Callback() {
            @Override
            public void onConfirm(String tag) {
                chatPresenter.deleteChatAt(position);
            }

            @Override
            public void onCancel(String tag) {
            }
        }, config).show();
    }

    /**
     * Opens an official conversation ("1" the system's, "2" the assistant's).
     */
    public void openSystemMessage(String type) {
        chatPresenter.getFeedController().openChat(type);
    }

    /**
     * Asks before deleting every conversation.
     */
    public void showClearConfirmDialog() {
        // Built once and kept in clearDialog, so later calls show the same dialog again.
        if (clearDialog == null) {
            DialogConfig config = new DialogConfig.Builder()
                    .setContent(getResString(R.string.confirm_clear_message))
                    .setConfirmText(getResString(R.string.confirm))
                    .setCancelText(getResString(R.string.cancel))
                    .setShowCancelButton(true)
                    .setCancelable(true)
                    .build();
            clearDialog = new ConfirmDialog(getContext(), "clear_all_msg", new ConfirmDialog.Callback() {
                @Override
                public void onConfirm(String tag) {
                    clearAllMessages();
                }

                @Override
                public void onCancel(String tag) {
                }
            }, config);
        }
        clearDialog.show();
    }

    /**
     * Deletes every conversation and its messages.
     */
    public void clearAllMessages() {
        chatPresenter.clearAllChats();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (refreshLayout != null) {
            // Stops the pull-to-refresh spinner that refreshListener started.
            refreshLayout.refreshComplete();
        }
    }

    // ---- ChatListView --------------------------------------------------------------------------

    /**
     * Shows the connection tip resId; -1 hides it.
     */
    @Override
    public void showTip(int resId) {
        // Calls made before the views exist are ignored.
        if (tipView == null) {
            return;
        }
        if (resId == -1) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setText(resId);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetworkOk() {
        showTip(-1);
    }

    @Override
    public void showNetworkStall() {
        showTip(R.string.ws_connect_tip_net_wobble);
    }

    @Override
    public void notifyItemRemoved(int position, boolean isEmpty) {
        // The whole list is redrawn rather than only position, then the empty view follows
        // isEmpty.
        adapter.notifyDataSetChanged();
        showEmpty(isEmpty);
    }

    @Override
    public void notifyItemChanged(int position) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        adapter.notifyDataSetChanged();
        showEmpty(isEmpty);
    }

    private void showEmpty(boolean isEmpty) {
        // With a header the list stays visible, so the header is still reachable.
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty && headerView == null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showChatService(ChatService chatService) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showInteraction(InterAction ia) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showUser(User user) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setMenuEmptyState(boolean isEmpty) {
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created once on the first request; the adapter built in onCreateContent and every
        // listener use this instance.
        if (chatPresenter == null) {
            chatPresenter = new ChatListPresenter(this);
        }
        return chatPresenter;
    }
}
