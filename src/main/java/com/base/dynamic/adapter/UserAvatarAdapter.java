package com.base.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.base.userdynamic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * UserAvatarAdapter is used to display a list of user avatars.
 * If there are more than 16 users, it shows a "more" or "pack up" toggle.
 */
public class UserAvatarAdapter extends RecyclerView.Adapter<UserAvatarAdapter.AvatarViewHolder> {

    private Context context;                      // Context for inflating views
    private ImagePresenter imageLoader;           // Image loader for user avatars
    private List<User> users;                     // Full list of users
    private List<User> shownUsers;                // Currently displayed users
    private boolean expanded;                     // Indicates if the list is expanded
    private AvatarClickListener moreListener;     // Listener for avatar clicks

    /**
     * Constructor for UserAvatarAdapter.
     *
     * @param context the context used for inflating views
     * @param users   the full list of users
     */
    public UserAvatarAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
        this.shownUsers = new ArrayList<>();

        // If more than 16 users, only display the first 15 by default
        if (users.size() > 16) {
            // With more than 16 users only 15 avatars show, leaving the 16th cell for the "more"
            // toggle; exactly 16 all fit without one.
            shownUsers.addAll(users.subList(0, 15));
        } else {
            shownUsers.addAll(users);
        }

        imageLoader = new ImagePresenter(R.mipmap.icon_default_avatar);
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAvatarViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AvatarViewHolder holder, int position) {
        bindAvatarView(holder, position);
    }

    /**
     * Creates a ViewHolder for the avatar view.
     *
     * @param parent   the parent view
     * @param viewType the view type
     * @return the avatar ViewHolder
     */
    public AvatarViewHolder createAvatarViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item's root layout params from XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_avatar, null);
        return new AvatarViewHolder(view);
    }

    /**
     * Binds the user avatar and handles the "more" or "pack up" logic.
     *
     * @param holder   the ViewHolder for the current item
     * @param position the position of the item in the list
     */
    public void bindAvatarView(AvatarViewHolder holder, final int position) {
        int size = users.size();

        // Up to 16 users there is no toggle, and every cell is an avatar from shownUsers.
        if (size <= 16) {
            holder.moreText.setVisibility(View.INVISIBLE);
            User user = shownUsers.get(position);
            imageLoader.loadImageDefault(user.getAvatar_url(), holder.avatar);
            holder.avatar.setVisibility(View.VISIBLE);
        } else if (expanded) {
            // Once expanded, the cell after the last user holds "pack up"; getItemCount adds that
            // extra cell.
            if (position == shownUsers.size()) {
                // Show "pack up" text
                holder.moreText.setVisibility(View.VISIBLE);
                holder.moreText.setText(context.getString(R.string.pack_up));
                holder.moreText.setSelected(true);
                holder.avatar.setVisibility(View.INVISIBLE);
            } else {
                holder.moreText.setVisibility(View.INVISIBLE);
                User user = shownUsers.get(position);
                imageLoader.loadImageDefault(user.getAvatar_url(), holder.avatar);
                holder.avatar.setVisibility(View.VISIBLE);
            }
        } else {
            // Collapsed, index 15 is the toggle cell, just after the 15 shown users.
            if (position == 15) {
                // Show "more" text
                holder.moreText.setVisibility(View.VISIBLE);
                holder.moreText.setText(context.getString(R.string.more));
                holder.moreText.setSelected(false);
                holder.avatar.setVisibility(View.INVISIBLE);
            } else {
                holder.moreText.setVisibility(View.INVISIBLE);
                User user = shownUsers.get(position);
                imageLoader.loadImageDefault(user.getAvatar_url(), holder.avatar);
                holder.avatar.setVisibility(View.VISIBLE);
            }
        }

        // Handle "more" or "pack up" toggle
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on every cell, but with 16 users or fewer clicks do nothing.
                if (users.size() <= 16) return;

                shownUsers.clear();
                if (!expanded) {
                    // Expanding swaps in every user, collapsing goes back to the first 15; the
                    // flag flips after the list is rebuilt so both branches read the old state.
                    shownUsers.addAll(users);
                } else {
                    shownUsers.addAll(users.subList(0, 15));
                }

                expanded = !expanded;
                // A full rebind is needed because both the item count and the toggle cell's place
                // change.
                notifyDataSetChanged();
            }
        });

        // Handle avatar click
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreListener != null) {
                    // The position is of shownUsers, which matches users because both start from
                    // index 0.
                    moreListener.onAvatarClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // 16 users: 16 avatars; fewer: the users only; more: shown users plus one toggle cell
        // (15+1 = 16 collapsed, n+1 expanded).
        if (users.size() == 16) {
            return 16;
        } else if (users.size() < 16) {
            return shownUsers.size();
        } else {
            return shownUsers.size() + 1;
        }
    }

    /**
     * ViewHolder for avatar items and "more" button.
     */
    public class AvatarViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView moreText;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }

    /**
     * Sets the listener for handling avatar clicks.
     *
     * @param listener the click listener
     */
    public void setOnAvatarClickListener(AvatarClickListener listener) {
        this.moreListener = listener;
    }

    /**
     * Interface for callback when an avatar is clicked.
     */
    public interface AvatarClickListener {
        /**
         * Called when an avatar is clicked.
         *
         * @param position the position of the clicked user
         */
        void onAvatarClick(int position);
    }
}
