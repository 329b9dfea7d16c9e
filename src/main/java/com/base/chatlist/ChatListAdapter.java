/*
 * Binds each conversation row from the presenter's chat list and the locally stored user with the
 * same id. A missing user falls back to the id as the name and to the default avatar for sex 0.
 * The time and unread badge are set or cleared on every bind because rows are reused. Taps and
 * long presses are passed to the listener with the row position.
 */
package com.base.chatlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatUserDM;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.app.util.BaseUtil;

/**
 * The conversations of the chat list: avatar and name of the other user, the last message, its
 * time and the unread count (shown as "99+" above 99).
 */
public class ChatListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    protected ChatListPresenter presenter;
    protected ImagePresenter imageLoader;
    private OnChatClickListener listener;

    public ChatListAdapter(Context context, ChatListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        this.imageLoader = new ImagePresenter(-1);
    }

    public void setOnChatClickListener(OnChatClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_list;
    }

    @Override
    public int getDataCount() {
        // A null chat list counts as 0 rows.
        return presenter.getChatList() == null ? 0 : presenter.getChatList().size();
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final int position) {
        ChatListDM chat = presenter.getChatItem(position);
        if (chat == null) {
            return;
        }
        ChatUserDM user = ChatUserDM.findFirstById(chat.getId());
        // When no local user is stored for the chat, its id is shown as the name.
        String name = user == null ? String.valueOf(chat.getId()) : user.getShowName();
        holder.setText(R.id.tv_nickname, name);
        int sex = user == null ? 0 : user.getSex();
        String avatar = user == null ? null : user.getAvatar_url();
        ImageView avatarView = holder.getView(R.id.iv_avatar);
        if (avatarView != null) {
            // With no avatar url the default is set directly; otherwise it is passed to the loader
            // with the url.
            if (TextUtils.isEmpty(avatar)) {
                avatarView.setImageResource(AppUtil.getDefaultAvatar(sex));
            } else {
                imageLoader.loadImage(avatar, avatarView, AppUtil.getDefaultAvatar(sex));
            }
        }
        holder.setText(R.id.tv_content, chat.getContent());
        // created_at is in seconds and is turned into milliseconds: 1700000000 becomes
        // 1700000000000. Zero or less shows no time.
        holder.setText(R.id.tv_time, chat.getCreated_at() > 0 ? BaseUtil.getRecentChatTime(chat.getCreated_at() * 1000L, context) : "");
        int unread = chat.getUnReadCount();
        if (unread > 0) {
            // 5 shows "5" and 150 shows "99+". At 0 the badge is hidden, because a reused row may
            // still show an old count.
            holder.setText(R.id.tv_unread_count, unread > 99 ? "99+" : String.valueOf(unread));
            holder.setVisibility(R.id.tv_unread_count, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_unread_count, View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChatClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a listener takes it; otherwise false lets
                // the view handle it.
                if (listener != null) {
                    listener.onChatLongClick(position);
                    return true;
                }
                return false;
            }
        });
    }

    public interface OnChatClickListener {
        void onChatClick(int position);

        void onChatLongClick(int position);
    }
}
