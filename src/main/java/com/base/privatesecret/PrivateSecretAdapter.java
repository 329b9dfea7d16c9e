/*
 * Renders video posts as cards, each showing a cover, a like or play count and, depending on
 * access, a VIP tag or a diamond price. The list is held by reference, so changes made by its
 * owner show up once the adapter is notified. Binding decides what a card shows from is_see and
 * limit_type. The click handler uses the same fields to report a play, a recharge or a diamond
 * purchase to the VideoItemListener.
 */
package com.base.privatesecret;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.iview.BaseView;
import com.app.model.protocol.CoreListProtocol;
import com.app.model.protocol.bean.Dynamic;
import com.app.presenter.CorePresenter;
import com.app.presenter.ImagePresenter;

import java.util.List;

/**
 * 私圈
 */
public class PrivateSecretAdapter extends RecyclerView.Adapter<PrivateSecretAdapter.VideoViewHolder> {

    private Context context;
    private List<Dynamic> dynamics;
    private VideoItemListener listener;
    /**
     * Has no view; it lets a click reuse the base presenter's callback-data handling.
     */
    private CorePresenter presenter = new CorePresenter() {
        @Override
        public BaseView getView() {
            return null;
        }
    };

    private ImagePresenter imageLoader;

    private boolean showDiamondPrice;
    private boolean showVipTag;
    /**
     * When true, selects the detail item layout and the combined play-and-like text.
     */
    private boolean detailMode;

    public PrivateSecretAdapter(Context context, List<Dynamic> dynamics) {
        this.context = context;
        this.dynamics = dynamics;
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        bindVideo(holder, position);
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Items are inflated with no parent, so the item root's layout params are not resolved
        // against the RecyclerView.
        if (detailMode) {
           view = LayoutInflater.from(context).inflate(R.layout.item_user_detail_video, null);
        } else {
           view = LayoutInflater.from(context).inflate(R.layout.item_user_video, null);
        }
        return new VideoViewHolder(view);
    }

    public void bindVideo(VideoViewHolder holder, final int position) {
        Dynamic dynamic = dynamics.get(position);
        // A null entry returns early, leaving whatever the recycled holder last showed, including
        // its old click listener.
        if (dynamic == null) {
            return;
        }
        imageLoader.loadImage(dynamic.getVideo_image_url(), holder.cover, R.mipmap.icon_home_default);
        holder.diamondsText.setText(dynamic.getDiamond_amount() + "");
        holder.likeNumber.setSelected(dynamic.isLike());

        // This block runs only when showDiamondPrice is false; otherwise the tag and price views
        // keep their current visibility. Example: is_see false with limit_type "vip" shows the tag
        // and hides the price; is_see false with any other type hides the tag and shows
        // diamond_amount.
        if (!showDiamondPrice) {
            if (dynamic.isIs_see()) {
                holder.vipTag.setVisibility(dynamic.isNeed_vip() ? View.VISIBLE : View.GONE);
                holder.diamondsLayout.setVisibility(View.GONE);
            } else if ("vip".equals(dynamic.getLimit_type())) {
                holder.vipTag.setVisibility(View.VISIBLE);
                holder.diamondsLayout.setVisibility(View.GONE);
            } else {
                holder.vipTag.setVisibility(View.GONE);
                holder.diamondsLayout.setVisibility(View.VISIBLE);
                holder.diamondsText.setText(dynamic.getDiamond_amount() + "");
            }
        }
        // Runs after the block above, so a false showVipTag hides the tag even where that block
        // made it visible.
        if (!showVipTag) {
            holder.vipTag.setVisibility(View.GONE);
        }
        if (detailMode) {
            holder.likeNumber.setText(dynamic.getPlay_num() + "播放" + "  ·  " + dynamic.getLike_num() + "赞");
        } else {
            holder.likeNumber.setText(dynamic.getLike_num());
        }
        // The click uses this bind's dynamic and position. Seen posts report a video click. For
        // "vip" posts with a recharge url, the url goes to the base presenter as an error reply
        // with code -406; without a url, the listener gets the post's reason. "diamond" posts
        // report their position for payment. Nothing happens without a listener or for other limit
        // types.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (dynamic.isIs_see()) {
                        if (listener != null) {
                            listener.onVideoClick(position);
                        }
                    } else if ("vip".equals(dynamic.getLimit_type())) {
                        String rechargeUrl = dynamic.getRecharge_url();
                        if (!TextUtils.isEmpty(rechargeUrl)) {
                            CoreListProtocol coreListProtocol = new CoreListProtocol();
                            coreListProtocol.setError_code(-406);
                            coreListProtocol.setError_url(rechargeUrl);
                            presenter.checkCallbackData(coreListProtocol, false);
                            return;
                        }
                        if (listener != null) {
                            listener.onRechargeClick(dynamic.getReason());
                        }
                    } else if ("diamond".equals(dynamic.getLimit_type())) {
                        if (listener != null) {
                            listener.onDiamondClick(position);
                        }
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Size of the shared list, so it reflects the owner's current entries.
        return dynamics.size();
    }

    public void setShowDiamondPrice(boolean showDiamondPrice) {
        this.showDiamondPrice = showDiamondPrice;
    }

    public void setShowVipTag(boolean showVipTag) {
        this.showVipTag = showVipTag;
    }

    /**
     * Looks up the card's child views once per holder, so binding does not search the view tree
     * again.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView likeNumber;
        private TextView diamondsText;
        private View diamondsLayout;
        private ImageView vipTag;

        public VideoViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.iv_video_cover);
            likeNumber = itemView.findViewById(R.id.tv_like_number);
            diamondsText = itemView.findViewById(R.id.tv_diamonds);
            diamondsLayout = itemView.findViewById(R.id.rl_diamonds);
            vipTag = itemView.findViewById(R.id.iv_vip_tag);
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns clicks off.
     */
    public void setListener(VideoItemListener listener) {
        this.listener = listener;
    }

    /**
     * 列表item事件监听
     */
    public interface VideoItemListener {
        void onVideoClick(int position);

        void onRechargeClick(String content);

        void onDiamondClick(int position);
    }

}
