/*
 * Shows a list of Dynamic feed entries in a RecyclerView and gives each row a video, image or text
 * layout based on the entry's own flags. getItemViewType picks one of three codes and getLayoutId
 * maps that code to a layout. onBindItem then fills the shared parts (author, review state,
 * liked-by grid, content, likes, location), then the media part for that type, and finally calls
 * bindUserInfo. The list is held by reference, so whoever changes it must notify the adapter. Most
 * clicks go out with the row position to the DynamicActionListener set through setListener; locked
 * VIP content with a recharge URL is instead handed to an internal CorePresenter.
 */
package com.base.userdynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.CoreListProtocol;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.app.iview.BaseView;
import com.base.album.AlbumAdapter;
import com.base.userdetail.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    protected Context context;

    /**
     * Not copied: DynamicFragment passes the presenter's own list, so presenter edits show up once
     * the adapter is notified.
     */
    protected List<Dynamic> dynamics;

    private ImagePresenter imageLoader;

    /**
     * When true, rows show the review label, the delete controls and the liked-by avatar grid;
     * when false, all of these are hidden.
     */
    private boolean selfProfile;

    /**
     * The three codes only need to differ from each other; getItemViewType returns them, and
     * getLayoutId and onBindItem branch on them.
     */
    protected final int viewTypeVideo = 101;

    protected final int viewTypeImage = 102;

    protected final int viewTypeText = 103;

    private boolean editable;

    /**
     * May be null. Every forwarding call checks it first, so clicks before setListener are
     * dropped.
     */
    private DynamicActionListener listener;

    /**
     * The caller decides selfProfile; DynamicFragment.createAdapter passes false.
     */
    public DynamicAdapter(Context context, List<Dynamic> dynamics, boolean selfProfile) {
        this.context = context;
        this.dynamics = dynamics;
        this.selfProfile = selfProfile;
        imageLoader = new ImagePresenter(-1);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Any code other than video or image falls through to the text layout.
        switch (viewType) {
            case viewTypeVideo:
                return R.layout.item_dynamic_video;
            case viewTypeImage:
                return R.layout.item_dynamic_image;
            default:
                return R.layout.item_dynamic_text;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Video is checked first, so an entry that reports both video and image gets the video
        // layout.
        Dynamic dynamic = dynamics.get(position);
        if (dynamic.isVideo()) {
            return viewTypeVideo;
        } else if (dynamic.isImage()) {
            return viewTypeImage;
        } else {
            return viewTypeText;
        }
    }

    /**
     * With no header rows, the position given to onBindItem is used directly as the index into
     * dynamics and is what the listener callbacks receive.
     */
    @Override
    protected int getHeaderCount() {
        return 0;
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, final int position) {
        final Dynamic dynamic = dynamics.get(position);
        // A null entry returns before binding, so a recycled row keeps whatever it showed before.
        if (dynamic == null) {
            return;
        }
        int viewType = getItemViewType(position);
        // Without a user, the nickname and avatar are not reset on a recycled row.
        if (dynamic.getUser() != null) {
            holder.setText(R.id.tv_nickname, dynamic.getUser().getShowName());
            ImageView imageView = (ImageView) holder.getView(R.id.iv_avatar);
            // The fallback avatar is picked by AppUtil from the user's sex.
            imageLoader.loadImageRes(dynamic.getUser().getAvatar_url(), imageView, AppUtil.getDefaultAvatar(dynamic.getUser().getSex()));
        }
        if (selfProfile) {
            // A feed_auth of 0 shows getFeed_auth_text() and hides both delete controls. Any other
            // value hides the label and shows delete.
            if (dynamic.getFeed_auth() == 0) {
                holder.setVisibility(R.id.tv_in_review,  View.VISIBLE);
                holder.setText(R.id.tv_in_review, dynamic.getFeed_auth_text());
                holder.setVisibility(R.id.iv_delete, View.GONE);
                holder.setVisibility(R.id.tv_dynamic_delete, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_in_review,  View.GONE);
                holder.setVisibility(R.id.iv_delete, View.VISIBLE);
                holder.setVisibility(R.id.tv_dynamic_delete, View.VISIBLE);
            }
            // getLike_users() is dereferenced directly, so it must not be null here.
            if (dynamic.getLike_users().size() > 0) {
                RecyclerView recyclerView= (RecyclerView) holder.getView(R.id.recyclerview_like);
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // Eight avatars per grid row. A new layout manager and AvatarAdapter are built on
                // every bind.
                GridLayoutManager layout = new GridLayoutManager(context, 8, GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layout);
                AvatarAdapter avatarAdapter = new AvatarAdapter(context, dynamic.getLike_users());
                avatarAdapter.setOnAvatarClickListener(new AvatarAdapter.OnAvatarClickListener() {
                    @Override
                    public void onAvatarClick(int position) {
                        if (listener != null) {
                            listener.onLikeUserClick((User) dynamic.getLike_users().get(position));
                        }
                    }
                });
                recyclerView.setAdapter(avatarAdapter);
            } else {
                RecyclerView recyclerView= (RecyclerView) holder.getView(R.id.recyclerview_like);
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
            // The row position captured at bind time is what onDeleteClick receives.
            holder.setOnClickListener(R.id.iv_delete, new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null) {
                        listener.onDeleteClick(position);
                    }
                }
            });
        } else {
            RecyclerView recyclerView= (RecyclerView) holder.getView(R.id.recyclerview_like);
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            holder.setVisibility(R.id.tv_in_review,  View.GONE);
            holder.setVisibility(R.id.iv_delete, View.GONE);
            holder.setVisibility(R.id.tv_dynamic_delete, View.GONE);
        }
        holder.setText(R.id.tv_content, dynamic.getContent());
        if (TextUtils.isEmpty(dynamic.getContent())) {
            holder.setVisibility(R.id.tv_content,  View.GONE);
        } else {
            holder.setVisibility(R.id.tv_content,  View.VISIBLE);
        }

        // Builds "time · city" when both parts are present: for example "5 min" and "Rome" give "5
        // min · Rome". A city alone gives just the city, and both empty give "". A time without a
        // city is left unchanged.
        String time = dynamic.getShow_at_text();
        if (TextUtils.isEmpty(dynamic.getCity_name()) && TextUtils.isEmpty(time)) {
            time = "";
        } else if (!TextUtils.isEmpty(dynamic.getCity_name()) && !TextUtils.isEmpty(time)) {
            time = time + " · " + dynamic.getCity_name();
        } else if (!TextUtils.isEmpty(dynamic.getCity_name()) && TextUtils.isEmpty(time)) {
            time = dynamic.getCity_name();
        }

        holder.setText(R.id.tv_time, time);
        holder.setText(R.id.tv_like, "" + dynamic.getLike_num());
        // The like view's selected state mirrors isLike().
        holder.setSelected(R.id.tv_like, dynamic.isLike());
        // Three cases. A seen video shows the VIP tag only if isNeed_vip() is true. An unseen
        // "vip" video shows the tag. Any other unseen video, including a null limit type, shows
        // the diamond price instead: with getDiamond_amount() of 30, tv_diamonds reads "30".
        if (viewType == viewTypeVideo) {
            if (dynamic.isIs_see()) {
                holder.setVisibility(R.id.iv_vip_tag,  dynamic.isNeed_vip() ? View.VISIBLE : View.GONE);
                holder.setVisibility(R.id.rl_diamonds,  View.GONE);
            } else if (TextUtils.equals(dynamic.getLimit_type(), "vip")) {
                holder.setVisibility(R.id.iv_vip_tag,  View.VISIBLE);
                holder.setVisibility(R.id.rl_diamonds,  View.GONE);
            } else {
                holder.setVisibility(R.id.iv_vip_tag,  View.GONE);
                holder.setVisibility(R.id.rl_diamonds,  View.VISIBLE);
                holder.setText(R.id.tv_diamonds, "" + dynamic.getDiamond_amount());
            }
            ImageView imageView = (ImageView) holder.getView(R.id.iv_video_cover);
            if (imageView != null) {
                imageLoader.loadImage(dynamic.getVideo_image_url(), imageView, R.mipmap.icon_home_default);
            }
            // Follows the same order as the badges above. Seen plays the video; "vip" either
            // routes the recharge URL or forwards the reason; "diamond" forwards the position. Any
            // other limit type does nothing. With no listener set, nothing runs, including the
            // recharge-URL path.
            holder.setOnClickListener(R.id.fl_video, new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null) {
                        if (dynamic.isIs_see()) {
                            if (listener != null) {
                                listener.onPlayVideo(position);
                            }
                        } else if ("vip".equals(dynamic.getLimit_type())) {
                            String url = dynamic.getRecharge_url();
                            if (!TextUtils.isEmpty(url)) {
                                // The recharge URL is passed to CorePresenter.checkCallbackData as
                                // a result with error code -406, the same way albumListener does
                                // it.
                                CoreListProtocol protocol = new CoreListProtocol();
                                protocol.setError_code(-406);
                                protocol.setError_url(url);
                                paymentPresenter.checkCallbackData(protocol, false);
                            } else {
                                if (listener != null) {
                                    listener.onRechargeReason(dynamic.getReason());
                                }
                            }
                        } else if ("diamond".equals(dynamic.getLimit_type())) {
                            if (listener != null) {
                                listener.onDiamondClick(position);
                            }
                        }
                    }
                }
            });
        } else if (viewType == viewTypeImage) {
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_image);
            if (recyclerView != null) {
                // When there are no preview URLs an empty image list is bound, and the like,
                // avatar and location bindings below still run for this row.
                String[] albums = dynamic.getImage_preview_urls();
                if (albums == null) {
                    albums = new String[0];
                }
                // Each preview URL becomes one Album in the grid.
                List<Album> images = new ArrayList<>();
                for (int i = 0; i < albums.length; i++) {
                    images.add(new Album(albums[i]));
                }
                final int count = images.size();
                // Six spans per row. Four images take 3 spans each and form a 2×2 grid. Any other
                // count takes 2 spans each, so 5 images lay out as a row of 3 and then a row of 2.
                // count is captured once per bind.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (count == 4) {
                            return 3;
                        } else {
                            return 2;
                        }
                    }
                });
                recyclerView.setLayoutManager(gridLayoutManager);
                // The row position is given to AlbumAdapter, and albumListener treats its first
                // callback argument as an index into dynamics.
                AlbumAdapter albumAdapter = new AlbumAdapter(context, images, position);
                // The private tag is hidden when the entry is seen, and the limit type is passed
                // along for the album to use.
                albumAdapter.setHidePrivateTag(dynamic.isIs_see());
                albumAdapter.setType(dynamic.getLimit_type());
                recyclerView.setAdapter(albumAdapter);
                albumAdapter.setOnAlbumClickListener(albumListener);
            }
        }
        // The like and avatar clicks are bound for every view type.
        holder.setOnClickListener(R.id.tv_like, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (listener != null) {
                    listener.onLikeClick(position);
                }
            }
        });

        holder.setOnClickListener(R.id.iv_avatar, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (listener != null) {
                    listener.onAvatarClick(position);
                }
            }
        });

        // An empty city hides tv_dynamic_location; tv_location is then left unchanged.
        if (TextUtils.isEmpty(dynamic.getCity_name())) {
            holder.setVisibility(R.id.tv_dynamic_location, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_dynamic_location, View.VISIBLE);
            holder.setText(R.id.tv_dynamic_location, dynamic.getCity_name());
            holder.setText(R.id.tv_location, dynamic.getCity_name());
        }

        holder.setText(R.id.tv_time, dynamic.getShow_at_text());

        // INVISIBLE rather than GONE, so both icons keep their space in the layout.
        holder.setVisibility(R.id.iv_private_message, View.INVISIBLE);
        holder.setVisibility(R.id.iv_send_gift, View.INVISIBLE);

        // Runs last and is protected, so subclasses can change the user badges without touching
        // the rest of the row.
        bindUserInfo(holder, dynamic);
    }

    /**
     * Returns without binding when getUser() is null, like onBindItem. It is called for every
     * bound row.
     */
    protected void bindUserInfo(BaseViewHolder holder, Dynamic dynamic) {
        if (dynamic.getUser() == null) {
            return;
        }
        // Each view is null-checked because layouts without it return null from getView and are
        // skipped. The level label uses the charm_or_fortune_level string, and AppUtil colours it
        // by level.
        AnsenTextView tvLevel = (AnsenTextView) holder.getView(R.id.tv_level);
        if (tvLevel != null) {
            tvLevel.setText(context.getString(R.string.charm_or_fortune_level, "" + dynamic.getUser().getLevel()));
            AppUtil.setNearbyLevelColor(tvLevel, dynamic.getUser().getLevel());
        }
        TextView tvAge = (TextView) holder.getView(R.id.tv_age);
        if (tvAge != null) {
            tvAge.setText(dynamic.getUser().getAge());
            // The age view is selected when getSex() returns 1.
            tvAge.setSelected(dynamic.getUser().getSex() == 1);
            AppUtil.setGradient(new int[]{context.getResources().getColor(R.color.color_nearby_item_age_start), context.getResources().getColor(R.color.color_nearby_item_age_start)}, tvAge);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return dynamics == null ? 0 : dynamics.size();
    }

    /**
     * One instance is shared by all image rows. Seen images open a preview with the row and image
     * index. Locked "vip" images follow the same recharge-URL-or-reason path as video. Other limit
     * types, such as "diamond", do nothing here, whereas the video click forwards them to
     * onDiamondClick.
     */
    private AlbumAdapter.OnAlbumClickListener albumListener = new AlbumAdapter.OnAlbumClickListener() {
        @Override
        public void onAlbumClick(int position, int index, boolean see, String limitType) {
            if (see) {
                if (listener != null) {
                    listener.onImagePreview(position, index);
                }
            } else if ("vip".equals(limitType)) {
                String url = dynamics.get(position).getRecharge_url();
                if (!TextUtils.isEmpty(url)) {
                    CoreListProtocol protocol = new CoreListProtocol();
                    protocol.setError_code(-406);
                    protocol.setError_url(url);
                    paymentPresenter.checkCallbackData(protocol, false);
                } else {
                    if (listener != null) {
                        listener.onRechargeReason(dynamics.get(position).getReason());
                    }
                }
            }
        }
    };

    /**
     * A CorePresenter whose getView returns null. It is used only to pass recharge URLs to
     * checkCallbackData.
     */
    private CorePresenter paymentPresenter = new CorePresenter() {
        @Override
        public BaseView getView() {
            return null;
        }
    };

    /**
     * The click handlers read this field at click time, so a listener set or replaced later takes
     * effect without rebinding.
     */
    public void setListener(DynamicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each int position is an index into the adapter's dynamics list. onImagePreview also gets the
     * image index within that entry.
     */
    public interface DynamicActionListener {

        void onAvatarClick(int position);

        void onLikeClick(int position);

        void onLikeUserClick(User user);

        void onDiamondClick(int position);

        void onImagePreview(int position, int index);

        void onPlayVideo(int position);

        void onDeleteClick(int position);

        void onRechargeReason(String reason);
    }
}
