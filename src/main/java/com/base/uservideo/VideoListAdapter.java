/*
 * Shows a list of video feed items as cards with a cover image, a like or play count line, and
 * lock badges. The badges depend on whether an item is already unlocked and how it is limited. The
 * list is held by reference, so later additions by the caller show up once it notifies the
 * adapter. Taps are sorted by lock state: unlocked, VIP-limited and diamond-limited items each go
 * to a different VideoItemListener method, while a VIP item with a recharge URL goes to the
 * presenter's checkCallbackData instead. detailMode picks both the row layout and the stats text.
 */
package com.base.uservideo;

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
import com.base.userdetail.R;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ImagePresenter imageLoader;
    private VideoItemListener listener;
    private List<Dynamic> dynamics;
    /**
     * A presenter with no view, used only to pass a recharge error protocol to checkCallbackData
     * from row clicks.
     */
    private CorePresenter rechargePresenter = new CorePresenter() {
        @Override
        public BaseView getView() {
            return null;
        }
    };
    /**
     * When true, bindVideo leaves the VIP tag and the diamond badge as they are.
     */
    private boolean hideLocks;
    private boolean detailMode;

    public VideoListAdapter(Context context, List<Dynamic> dynamics) {
        this.context = context;
        this.dynamics = dynamics;
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideo((VideoViewHolder) holder, position);
    }
    public VideoViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View contentView;
        // detailMode is read when holders are created, so it must be set before the first layout;
        // existing holders keep the layout they were inflated with.
        if (detailMode) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_user_detail_video, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_user_video, null);
        }
        return new VideoViewHolder(contentView);
    }
    public void bindVideo(VideoViewHolder holder, final int position) {
        final Dynamic dynamic = dynamics.get(position);
        imageLoader.loadImage(dynamic.getVideo_image_url(), holder.coverImage,
                R.mipmap.icon_home_default);
        holder.diamondsText.setText(dynamic.getDiamond_amount() + "");
        holder.likeCount.setSelected(dynamic.isLike());
        // Badge rules: an unlocked item shows the VIP tag only if it needs VIP, and it never shows
        // the price. A locked item shows the VIP tag when its limit type is vip, and the diamond
        // price otherwise.
        if (!hideLocks) {
            if (dynamic.isIs_see()) {
                holder.vipTag.setVisibility(dynamic.isNeed_vip() ? View.VISIBLE : View.GONE);
                holder.diamondsLayout.setVisibility(View.GONE);
            } else {
                if ("vip".equals(dynamic.getLimit_type())) {
                    holder.vipTag.setVisibility(View.VISIBLE);
                    holder.diamondsLayout.setVisibility(View.GONE);
                } else {
                    holder.vipTag.setVisibility(View.GONE);
                    holder.diamondsLayout.setVisibility(View.VISIBLE);
                    holder.diamondsText.setText(dynamic.getDiamond_amount() + "");
                }
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing, including the recharge route.
                if(null == listener) return;
                if(dynamic.isIs_see()){ // 已经解锁
                    if(null != listener){
                        listener.onVideoClick(position);
                    }
                } else if ("vip".equals(dynamic.getLimit_type())){ // vip动态
                    String url = dynamic.getRecharge_url();
                    if(!TextUtils.isEmpty(url)){
                        // A VIP item with a recharge URL builds an error protocol carrying code
                        // -406 and that URL and lets checkCallbackData handle it; the listener is
                        // not called.
                        CoreListProtocol errorProtocol = new CoreListProtocol();
                        errorProtocol.setError_code(-406);
                        errorProtocol.setError_url(url);
                        rechargePresenter.checkCallbackData(errorProtocol, false);
                        return;
                    }
                    if(null != listener){
                        listener.onVipLocked(dynamic.getReason());
                    }
                } else if ("diamond".equals(dynamic.getLimit_type())){ // 金额动态
                    if(null != listener){
                        listener.onDiamondsUnlock(position);
                    }
                }
            }
        });
        // Detail rows show plays and likes; plain rows show only the like count.
        if (detailMode) {
            bindDetailStats(holder, dynamic);
        } else {
            holder.likeCount.setText(dynamic.getLike_num());
        }
    }
    protected void bindDetailStats(VideoViewHolder holder, final Dynamic dynamic) {
        // E.g. 120 plays and 8 likes give "120播放  ·  8赞".
        holder.likeCount.setText(dynamic.getPlay_num() + "播放" + "  ·  "
                + dynamic.getLike_num() + "赞");
    }
    @Override
    public int getItemCount() {
        return dynamics.size();
    }
    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        public TextView likeCount;
        public TextView diamondsText;
        private View diamondsLayout;
        private ImageView vipTag;

        public VideoViewHolder(View v) {
            super(v);
            coverImage = (ImageView) v.findViewById(R.id.iv_video_cover);
            likeCount = (TextView) v.findViewById(R.id.tv_like_number);
            diamondsText = (TextView) v.findViewById(R.id.tv_diamonds);
            diamondsLayout = v.findViewById(R.id.rl_diamonds);
            vipTag = (ImageView) v.findViewById(R.id.iv_vip_tag);
        }
    }

    public void setListener(VideoItemListener listener) {
        this.listener = listener;
    }

    public interface VideoItemListener{
        void onVideoClick(int position); // 查看视频

        void onVipLocked(String reason); // 查看VIP
        void onDiamondsUnlock(int position); // 解锁
    }
}
