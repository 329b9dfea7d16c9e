/*
 * Binds a list of dynamics to RecyclerView rows, picking a video, image or text layout per item.
 * selfMode chooses between the owner's view, with review status, a delete button and liked-by
 * avatars, and the viewer's view, with private message, gift and like buttons. bindViewHolder
 * fills the fields shared by every item, then the parts specific to its type; image items get a
 * nested DynamicImageAdapter whose clicks come back through imageItemListener. Taps are forwarded
 * to the inherited listener with the item position or user, and bindExtra runs last as a hook for
 * subclasses.
 */
package com.module.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.base.dynamic.adapter.AlbumAdapter;
import com.base.dynamic.adapter.BaseDynamicAdapter;
import com.base.dynamic.adapter.UserAvatarAdapter;
import com.module.userdynamic.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends BaseDynamicAdapter {
    /**
     * View-type ids returned by getItemViewType and mapped to layouts in getLayoutResId; they only
     * need to differ from each other.
     */
    protected final int videoType = 101;
    protected final int imageType = 102;
    protected final int textType = 103;
    /**
     * True when showing the current user's own dynamics; a change made through setSelfMode reaches
     * a row only when it is bound again.
     */
    protected boolean selfMode;

    public DynamicListAdapter(Context context, List<Dynamic> dynamics, boolean selfMode) {
        this.context = context;
        this.dynamics = dynamics;
        this.selfMode = selfMode;
        imageLoader = new ImagePresenter(-1);
    }

    public void setSelfMode(boolean selfMode) {
        this.selfMode = selfMode;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDynamicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DynamicViewHolder) holder, position);
    }

    @Override
    public void setVisible(boolean visible) {
        // The flag is only stored and read during binding, so rows already on screen keep their
        // gift button until they are rebound.
        this.visible = visible;
    }


    protected Context context;
    protected List<Dynamic> dynamics;
    protected ImagePresenter imageLoader;

    public DynamicViewHolder createDynamicViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(context).inflate(getLayoutResId(viewType), parent, false);
        return new DynamicViewHolder(view);
    }

    protected int getLayoutResId(int viewType) {
        switch (viewType) {
            case videoType:
                return R.layout.item_dynamic_video;
            case imageType:
                return R.layout.item_dynamic_image;
            // Any view type other than video or image, including textType, gets the text layout.
            default:
                return R.layout.item_dynamic_text;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Dynamic dynamic = dynamics.get(position);
        // Video is tested first, so an item that reports both video and image uses the video
        // layout.
        if (dynamic.isVideo()) {
            return videoType;
        } else if (dynamic.isImage()) {
            return imageType;
        } else {
            return textType;
        }
    }

    /**
     * Rows are recycled, so visibility is set explicitly for each item; a view that only one
     * branch sets keeps whatever the previous item bound to this holder left on it.
     */
    public void bindViewHolder(DynamicViewHolder viewHolder, final int position) {
        // 动态基本信息
        final Dynamic d = dynamics.get(position);
        // 当前item的动态类型
        int type = getItemViewType(position);
        // 设置分割线
        if (position == 0) {
            // INVISIBLE rather than GONE keeps the divider's space in the first row.
            viewHolder.lineView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
        // A null user is possible; the steps below that read user fields check for it first.
        if (d.getUser() != null ) {
            viewHolder.nicknameView.setText(d.getUser().getNickname());
            imageLoader.loadImageRes(d.getUser().getAvatar_url(), viewHolder.avatarView, AppUtil.getDefaultAvatar(d.getUser().getSex()));
        }
        if (selfMode) {
            // In the owner's view the messaging and like buttons are hidden for every item.
            viewHolder.privateMessageView.setVisibility(View.GONE);
            viewHolder.likeView.setVisibility(View.GONE);
            // 审核状态
            if (d.getFeed_auth() == 0) {
                viewHolder.inReviewView.setVisibility(View.VISIBLE);
                viewHolder.inReviewView.setText(d.getFeed_auth_text());
                viewHolder.deleteView.setVisibility(View.GONE);
            } else {
                viewHolder.inReviewView.setVisibility(View.GONE);
                viewHolder.deleteView.setVisibility(View.VISIBLE);
            }
            // 点赞头像列表
            if (d.getLike_users().size() > 0) {
                viewHolder.likeListRecycler.setVisibility(View.VISIBLE);
                // Eight avatars per row; a new grid layout and avatar adapter are created on each
                // bind.
                viewHolder.likeListRecycler.setLayoutManager(new GridLayoutManager(context,
                        8, GridLayoutManager.VERTICAL, false));
                UserAvatarAdapter adapter = new UserAvatarAdapter(context, d.getLike_users());
                adapter.setOnAvatarClickListener(new UserAvatarAdapter.AvatarClickListener() {
                    @Override
                    public void onAvatarClick(int position) {
                        // Here position is the index within the like users, shadowing the item
                        // position, so it picks the tapped liker.
                        if (listener != null) {
                            // 点击点赞用户头像
                            listener.onUserClick(d.getLike_users().get(position));
                        }
                    }
                });
                viewHolder.likeListRecycler.setAdapter(adapter);
            } else {
                viewHolder.likeListRecycler.setVisibility(View.GONE);
            }
            // 点击删除
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Delete taps are reported through onShareClick with the item position.
                        listener.onShareClick(position);
                    }
                }
            });
        } else {
            // The viewer's view hides the owner-only parts: like avatars, review text and delete
            // button.
            viewHolder.likeListRecycler.setVisibility(View.GONE);
            viewHolder.inReviewView.setVisibility(View.GONE);
            viewHolder.deleteView.setVisibility(View.GONE);
            if (viewHolder.stateView != null){
                if (d.getUser() != null && d.getUser().getOnline_status() == 4) {
                    AppUtil.updateState(viewHolder.stateView, d.getUser().getOnline_status());
                    viewHolder.stateView.setVisibility(View.GONE);
                } else {
                    viewHolder.stateView.setVisibility(View.GONE);
                }
            }

            viewHolder.privateMessageView.setVisibility(View.VISIBLE);
            // The gift button is made visible only while visible is false; when it is true the
            // view keeps the state left by the layout or by an earlier bind.
            if (!visible) {
                viewHolder.sendGiftView.setVisibility(View.VISIBLE);
            }
            viewHolder.likeView.setVisibility(View.VISIBLE);
        }

        // 动态文本内容
        viewHolder.contentView.setText(d.getContent());
        // The text is set even when empty, so a recycled row never keeps the previous item's text;
        // an empty or null content hides the view.
        if (TextUtils.isEmpty(d.getContent())) {
            viewHolder.contentView.setVisibility(View.GONE);
        } else {
            viewHolder.contentView.setVisibility(View.VISIBLE);
        }
        // 发布时间
        String timeAt = d.getShow_at_text();

        viewHolder.timeView.setText(timeAt);
        // The city is shown only when it is non-empty; otherwise the location view is hidden.
        if (!TextUtils.isEmpty(d.getCity_name())) {
            viewHolder.locationView.setText(d.getCity_name());
            viewHolder.locationView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.locationView.setVisibility(View.GONE);
        }

        // A dynamic posted by the current user hides its like button even in the viewer's view;
        // the like click handler below checks the same condition.
        if (d.getUser() != null && TextUtils.equals(d.getUser().getId(), RuntimeData.getInstance().getUserId())) {
            viewHolder.likeView.setVisibility(View.GONE);
        }
        // 点赞数
        viewHolder.likeView.setText("" + d.getLike_num());
        viewHolder.likeView.setSelected(d.isLike());
        if (type == videoType) {
            // A viewable video shows the VIP tag only when need_vip is set and never shows a
            // price; a locked one shows the tag for limit type "vip" and the diamond price for any
            // other limit type, null included.
            if (d.isIs_see()) {
                viewHolder.vipTagView.setVisibility(d.isNeed_vip() ? View.VISIBLE : View.GONE);
                viewHolder.diamondsLayout.setVisibility(View.GONE);
            } else {
                if ("vip".equals(d.getLimit_type())) {
                    viewHolder.vipTagView.setVisibility(View.VISIBLE);
                    viewHolder.diamondsLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.vipTagView.setVisibility(View.GONE);
                    viewHolder.diamondsLayout.setVisibility(View.VISIBLE);
                    viewHolder.diamondsView.setText("" + d.getDiamond_amount());
                }
            }
            imageLoader.loadImage(d.getVideo_image_url(), viewHolder.videoCoverView, R.mipmap.icon_home_default);
            // The click follows the same rules: viewable goes to onMoreClick, "vip" to onTagClick
            // with the reason, "diamond" to onCommentClick, and other limit types do nothing.
            viewHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (d.isIs_see()) {
                            if (listener != null) {
                                listener.onMoreClick(position);
                            }
                        } else {
                            if ("vip".equals(d.getLimit_type())) {
                                if (listener != null) {
                                    listener.onTagClick(d.getReason());
                                }
                            } else if ("diamond".equals(d.getLimit_type())) {
                                if (listener != null) {
                                    // 解锁视频
                                    listener.onCommentClick(position);
                                }
                            }
                        }
                    }
                }
            });
        } else if (type == imageType) {
            // 图片url
            String[] urls = d.getImage_preview_urls();
            if (urls == null) {
                // An empty image list is bound, so the profile fields, the click handlers and
                // bindExtra still run for this item.
                urls = new String[0];
            }
            // One Album per preview URL, kept in order.
            final List<Album> albums = new ArrayList<>();
            for (int i = 0; i < urls.length; i++) {
                albums.add(new Album(urls[i]));
            }

            int count = albums.size();
            GridLayoutManager layoutManager = new GridLayoutManager(context,
                    6, GridLayoutManager.VERTICAL, false);


            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The grid has 6 spans: with exactly 4 images each takes 3, giving a 2×2 grid;
                    // any other count takes 2 each, three per row, so 5 images fill rows of 3 and
                    // 2.
                    if (count == 4) {
                        return 3;
                    } else {
                        return 2;
                    }
                }
            });
            viewHolder.imageRecycler.setLayoutManager(layoutManager);
            // The item position goes into the image adapter so that album clicks can report which
            // dynamic they belong to.
            DynamicImageAdapter imageAdapter = new DynamicImageAdapter(context, albums, position);
            // The image adapter gets the item's viewable flag and limit type.
            imageAdapter.setPrivateHidden(d.isIs_see());
            imageAdapter.setType(d.getLimit_type());
            viewHolder.imageRecycler.setAdapter(imageAdapter);
            imageAdapter.setOnAlbumClickListener(imageItemListener);
        }

        if (viewHolder.ageView != null && d.getUser() != null) {
            viewHolder.ageView.setText(d.getUser().getAge());
            // The selected state is true only for sex 1, so any state-dependent styling of the age
            // view follows it.
            viewHolder.ageView.setSelected(d.getUser().getSex() == 1);
            // Sex 1 gets white text, a male icon and a blue gradient; anything else gets the
            // layout's text color, no icon and a gradient whose start and end are the same color.
            // Each branch undoes what the other sets, as the holder may have shown either.
            if (d.getUser().getSex() == 1) {
                viewHolder.ageView.getPaint().setShader(null);
                viewHolder.ageView.setTextColor(Color.parseColor("#ffffff"));
                AppUtil.setCompoundDrawables(viewHolder.ageView, R.mipmap.icon_male);
                AppUtil.setBackgroundDrawable(viewHolder.ageView, 20f, new int[]{Color.parseColor("#7D9CFF"), Color.parseColor("#696BFE")});
            } else {
                viewHolder.ageView.setTextColor(Color.parseColor("#333333"));
                AppUtil.setCompoundDrawables(viewHolder.ageView, -1);
                AppUtil.setGradient(new int[]{context.getResources().getColor(R.color.color_nearby_item_age_start), context.getResources().getColor(R.color.color_nearby_item_age_start)}, viewHolder.ageView);
            }
        }

        if (viewHolder.professionView != null && d.getUser() != null) {
            // An occupation equal to either of the two placeholder values hides the field;
            // getOccupation() must be non-null when the view exists.
            if (d.getUser().getOccupation().equals("保密") || d.getUser().getOccupation().equals("secret")) {
                viewHolder.professionView.setVisibility(View.GONE);
            } else {
                viewHolder.professionView.setVisibility(View.VISIBLE);
                viewHolder.professionView.setText(d.getUser().getOccupation());
            }
        }

        if (viewHolder.heightView != null && d.getUser() != null) {
            // The same rule as occupation: either placeholder value hides the height, and
            // getHeight() must be non-null.
            if (d.getUser().getHeight().equals("保密") || d.getUser().getHeight().equals("secret")) {
                viewHolder.heightView.setVisibility(View.GONE);
            } else {
                viewHolder.heightView.setVisibility(View.VISIBLE);
                viewHolder.heightView.setText(d.getUser().getHeight());
            }
        }

        // 点击点赞
        viewHolder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Taps on the current user's own dynamic are ignored.
                    if (d.getUser() != null && TextUtils.equals(d.getUser().getId(), RuntimeData.getInstance().getUserId())) {
                        return;
                    }
                    listener.onLikeClick(position);
                }
            }
        });
        // 点击头像
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Avatar taps are reported through onDeleteClick with the item position.
                    listener.onDeleteClick(position);
                }
            }
        });
        // 点击送礼物
        viewHolder.sendGiftView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    // Gift taps pass the item's user, possibly null, to onBlockClick.
                    listener.onBlockClick(d.getUser());
                }
            }
        });

        // 点击私信
        viewHolder.privateMessageView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    // Private-message taps pass the item's user, possibly null, to onFollowClick.
                    listener.onFollowClick(d.getUser());
                }
            }
        });

        // bindExtra runs after all standard binding, so a subclass can override anything set
        // above.
        bindExtra(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return dynamics.size();
    }

    /**
     * Hook for subclasses; it does nothing by default.
     */
    public void bindExtra(RecyclerView.ViewHolder holder, int position) {}

    /**
     * One holder class serves all three layouts, so views missing from a layout stay null; binding
     * checks stateView, ageView, professionView and heightView for null and touches video or image
     * views only for their own type.
     */
    public class DynamicViewHolder extends RecyclerView.ViewHolder {
        private View lineView;
        //头像
        private ImageView avatarView;
        //状态视图
        private ImageView stateView;
        //昵称
        private TextView nicknameView;
        // 时间
        private TextView timeView;
        // 审查中
        private TextView inReviewView;
        // 文字内容
        private TextView contentView;
        //职业
        private TextView professionView;
        //身高
        private TextView heightView;
        // 相册
        private RecyclerView imageRecycler;
        // 视频
        private View videoLayout;
        // 钻石价格
        private TextView diamondsView;
        // 钻石layout
        private View diamondsLayout;
        // vip标签
        private ImageView vipTagView;
        // 视频封面
        private ImageView videoCoverView;
        // 点赞
        private TextView likeView;
        // 点赞列表
        private RecyclerView likeListRecycler;
        // 年龄
        private TextView ageView;
        // 级别
        private TextView levelView;
        // 删除
        private TextView deleteView;
        //位置
        private TextView locationView;
        //发送私信
        private ImageView privateMessageView;
        //发送礼物
        private ImageView sendGiftView;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line_dynamic);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            stateView = (ImageView) itemView.findViewById(R.id.iv_state);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            inReviewView = (TextView) itemView.findViewById(R.id.tv_in_review);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            professionView = (TextView) itemView.findViewById(R.id.tv_professional);
            heightView = itemView.findViewById(R.id.tv_height);
            imageRecycler = (RecyclerView) itemView.findViewById(R.id.rv_image);
            videoLayout = itemView.findViewById(R.id.fl_video);
            diamondsView = (TextView) itemView.findViewById(R.id.tv_diamonds);
            diamondsLayout = itemView.findViewById(R.id.rl_diamonds);
            vipTagView = (ImageView) itemView.findViewById(R.id.iv_vip_tag);
            videoCoverView = (ImageView) itemView.findViewById(R.id.iv_video_cover);
            likeView = (TextView) itemView.findViewById(R.id.tv_like);
            likeListRecycler = (RecyclerView) itemView.findViewById(R.id.recyclerview_like);
            ageView = itemView.findViewById(R.id.tv_age);
            levelView = itemView.findViewById(R.id.tv_level);
            deleteView = itemView.findViewById(R.id.tv_dynamic_delete);
            locationView = itemView.findViewById(R.id.tv_dynamic_location);
            privateMessageView = itemView.findViewById(R.id.iv_private_message);
            sendGiftView = itemView.findViewById(R.id.iv_dynamic_send_gift);
        }
    }

    private AlbumAdapter.AlbumClickListener imageItemListener = new AlbumAdapter.AlbumClickListener() {
        @Override
        public void onAlbumClick(int position, int index, boolean isSee, String type) {
            // A viewable image reports the dynamic's position and the image index to onImageClick;
            // a locked "vip" image sends that dynamic's reason to onTagClick; other locked types
            // are ignored.
            if (isSee) {
                if (listener != null) {
                    listener.onImageClick(position, index);
                }
            } else {
                if ("vip".equals(type)) {
                    listener.onTagClick(dynamics.get(position).getReason());
                }
            }
        }
    };
}
