/*
 * Shows user avatars in at most 16 cells while collapsed. Up to 16 users show every avatar. More
 * than 16 show the first 15 avatars plus a "more" cell, and tapping any cell switches to all
 * avatars plus a "pack up" cell and back again. users is the full list, displayedUsers is refilled
 * on each toggle, and expanded records the state; getItemCount and bindAvatar both derive the
 * layout from these three. Taps on an avatar report its position to an optional listener.
 */
package com.base.userdynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.base.userdetail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户头像列表适配器
 */

public class AvatarAdapter extends RecyclerView.Adapter {

    // 上下文
    private Context context;
    // 图片加载
    private ImagePresenter imageLoader;
    // 是否展开
    private boolean expanded;
    // 数据
    private List<User> users;
    // 展示的数据
    private List<User> displayedUsers;
    // 头像点击监听
    private OnAvatarClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createAvatarHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindAvatar((AvatarViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Examples: 16 users give 16 cells and 10 give 10; 20 users give 15+1=16 cells collapsed
        // and 20+1=21 expanded, the extra cell holding the toggle text.
        if (users.size() == 16) {
            return 16;
        } else if (users.size() < 16) {
            return displayedUsers.size();
        } else {
            return displayedUsers.size() + 1;
        }
    }

    /**
     * 构造器
     *
     * @param context 上下文
     * @param users   头像数据
     */
    public AvatarAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
        this.displayedUsers = new ArrayList<>();
        // Exactly 16 users all fit. With 17 or more, subList(0, 15) keeps indexes 0 to 14, leaving
        // the 16th cell for "more".
        if (this.users.size() > 16) {
            displayedUsers.addAll(this.users.subList(0, 15));
        } else {
            displayedUsers.addAll(this.users);
        }
        this.imageLoader = new ImagePresenter(R.mipmap.icon_default_avatar);
    }

    /**
     * 创建头像容器
     *
     * @param parent   容器
     * @param viewType 样式
     * @return 头像容器
     */
    public AvatarViewHolder createAvatarHolder(ViewGroup parent, int viewType) {
        // 设置的View
        View layout = LayoutInflater.from(context).inflate(R.layout.item_user_avatar, null);
        return new AvatarViewHolder(layout);
    }

    /**
     * 设置头像
     *
     * @param holder   头像容器
     * @param position 位置坐标
     */
    public void bindAvatar(AvatarViewHolder holder, final int position) {
        // 如果数据量小于等于最大展示数量，则不显示“更多”或“收起”
        if (users.size() <= 16) {
            // INVISIBLE rather than GONE keeps the text's space, so every cell keeps the same
            // layout.
            holder.moreText.setVisibility(View.INVISIBLE);
            User user = displayedUsers.get(position);
            imageLoader.loadImageDefault(user.getAvatar_url(), holder.avatarView);
            holder.avatarView.setVisibility(View.VISIBLE);
        } else {
            if (expanded) { // 如果需要展开显示，则显示“收起”
                // When expanded, the toggle cell sits one past the last avatar, so with 20 users
                // it is position 20.
                if (position == displayedUsers.size()) { // 如果是最后一个
                    holder.moreText.setVisibility(View.VISIBLE);
                    holder.moreText.setText(context.getString(R.string.pack_up));
                    // The selected state separates "pack up" from "more", which clears it.
                    holder.moreText.setSelected(true);
                    holder.avatarView.setVisibility(View.INVISIBLE);
                } else { // 显示头像
                    holder.moreText.setVisibility(View.INVISIBLE);
                    User user = displayedUsers.get(position);
                    imageLoader.loadImageDefault(user.getAvatar_url(), holder.avatarView);
                    holder.avatarView.setVisibility(View.VISIBLE);
                }
            } else { // 如果需要折叠，则显示“更多”
                // When collapsed, position 15 comes right after the 15 avatars at positions 0 to
                // 14.
                if (position == 15) { // 如果是第16个
                    holder.moreText.setVisibility(View.VISIBLE);
                    holder.moreText.setText(context.getString(R.string.more));
                    holder.moreText.setSelected(false);
                    holder.avatarView.setVisibility(View.INVISIBLE);
                } else { // 显示头像
                    holder.moreText.setVisibility(View.INVISIBLE);
                    User user = displayedUsers.get(position);
                    imageLoader.loadImageDefault(user.getAvatar_url(), holder.avatarView);
                    holder.avatarView.setVisibility(View.VISIBLE);
                }
            }
        }
        // The whole cell handles the toggle. On toggle cells the avatar is INVISIBLE and receives
        // no touches, so the tap reaches this listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists of 16 or fewer never show a toggle cell, so cell taps do nothing.
                if (users.size() <= 16) { // 显示数量小于最大限制，则不可点击
                    return;
                }

                // 清空展示数据
                displayedUsers.clear();
                // 如果是需要展开，则添加所有的数据
                if (!expanded) {
                    displayedUsers.addAll(users);
                } else { // 如果是需要折叠，则只添加展示数量的数据
                    displayedUsers.addAll(users.subList(0, 15));
                }
                // 设置展开或折叠
                expanded = !expanded;
                // A full refresh is needed because both the item count and every cell's content
                // change on each toggle.
                notifyDataSetChanged();
            }
        });
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // displayedUsers is always a prefix of users, so this position is also the
                    // user's index in the full list.
                    listener.onAvatarClick(position);
                }
            }
        });
    }

    /**
     * 设置头像点击监听
     *
     * @param listener 点击监听
     */
    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        this.listener = listener;
    }

    /**
     * 头像列表容器
     */
    public class AvatarViewHolder extends RecyclerView.ViewHolder {

        // 头像
        private ImageView avatarView;
        // 更多或收起
        private TextView moreText;

        /**
         * 构造器
         *
         * @param itemView 布局
         */
        public AvatarViewHolder(View itemView) {
            // Both child views are looked up once here and reused on every bind.
            super(itemView);
            // 绑定控件
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
        }

    }

    /**
     * 头像点击监听
     */
    public interface OnAvatarClickListener {

        /**
         * 点击头像
         *
         * @param index 点击头像所在位置
         */
        void onAvatarClick(int index);
    }
}
