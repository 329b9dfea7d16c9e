/*
 * Binds each page of the paged feed to the presenter's list of dynamics, reading items by position
 * from TikTokPresenter instead of keeping its own copy. A full bind fills the thumbnail, avatar,
 * texts, online state and call label, queues the video URL for preloading, tags the item view with
 * its holder and attaches click listeners that send the position back to the presenter. A bind
 * with payloads only refreshes the like count, like state and follow button. Whether the call
 * controls show depends on isAuthVersion, the strategy's showAuthVideo flag and whether the
 * current user is a text anchor.
 */
package com.base.tiktok;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.listener.ViewClickListener;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.player.preload.PreloadManager;
import com.app.util.AppUtil;
import com.app.util.MLog;

import java.util.List;

public class TikTokAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    protected Context context;
    protected TikTokPresenter presenter;

    /**
     * The presenter must not be null, because convert and getDataCount dereference it on every
     * bind and count.
     */
    public TikTokAdapter(TikTokPresenter presenter, Context context) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_tiktok;
    }

    @Override
    public void convert(BaseViewHolder holder, final int position, List<Object> payloads) {
        super.convert(holder, position, payloads);
        // getDynamic returns null when the list is unset or the position is out of range, so such
        // a bind leaves the recycled views showing their old content.
        Dynamic dynamic = presenter.getDynamic(position);
        if (dynamic == null) {
            return;
        }
        holder.setText(R.id.tv_like, dynamic.getLike_num());
        holder.setSelected(R.id.tv_like, dynamic.isLike());
        User user = dynamic.getUser();
        // This runs before the payload check, so notifyItemChanged(position, R.id.iv_follow) from
        // the widget updates the follow button. The item's user is assumed non-null.
        if (user.isFollowing() || presenter.getCurrentUser().isTextAnchor()) {
            holder.setVisibility(R.id.iv_follow, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_follow, View.VISIBLE);
        }
        // 局部刷新时只更新点赞和关注状态
        if (!payloads.isEmpty()) {
            // Any non-empty payload, such as R.id.tv_like or R.id.iv_follow, stops here, so images
            // are not reloaded and the listeners and preload task from the last full bind stay in
            // place.
            return;
        }
        holder.loadImage(R.id.iv_thumb, dynamic.getVideo_image_url(), R.mipmap.icon_home_default);
        holder.loadAvatar(R.id.iv_avatar, user.getAvatar_url(),
                AppUtil.getDefaultAvatar(dynamic.getUser().getSex()));
        holder.setText(R.id.tv_nickname, user.getShowName());
        holder.setText(R.id.tv_age, user.getAge());
        holder.setText(R.id.tv_content, dynamic.getContent());
        TextView tvState = holder.getView(R.id.tv_state);
        tvState.setText(dynamic.getUser().getOnline_status_text());
        AppUtil.updateState(tvState, dynamic.getUser().getOnline_status());
        // Text anchors get an empty call label; otherwise the label follows the item user's
        // isAudio flag.
        if (presenter.getCurrentUser().isTextAnchor()) {
            holder.setText(R.id.tv_voice_with_him, "");
        } else if (dynamic.getUser().isAudio()) {
            holder.setTextRes(R.id.tv_voice_with_him, R.string.audio_with_him);
        } else {
            holder.setTextRes(R.id.tv_voice_with_him, R.string.video_with_him);
        }
        // 预加载资源 进行缓存
        PreloadManager.getInstance(context).addPreloadTask(dynamic.getVideo_url(), position);
        // TikTokBaseWidget.setCurrentPosition reads this tag back to find the holder of a visible
        // child; without it that lookup gets no holder.
        holder.itemView.setTag(holder);

        // Each listener captures the position at full-bind time; partial binds never replace them.
        holder.setOnClickListener(R.id.tv_like, new ItemClickListener(position));
        holder.setOnClickListener(R.id.svga, new ItemClickListener(position));
        holder.setOnClickListener(R.id.iv_follow, new ItemClickListener(position));
        holder.setOnClickListener(R.id.iv_avatar, new ItemClickListener(position));
        holder.setOnClickListener(R.id.iv_title_back, new ItemClickListener(position));

        // In the review build all three call views are hidden; otherwise showAuthVideo decides.
        // INVISIBLE keeps their layout space.
        if (presenter.isAuthVersion()) {//审核版隐藏
            holder.setVisibility(R.id.ll_call, View.INVISIBLE);
            holder.setVisibility(R.id.svga, View.INVISIBLE);
            holder.setVisibility(R.id.tv_voice_with_him, View.INVISIBLE);
        } else {//显示主播的展示
            if (presenter.getStrategy().showAuthVideo) {
                holder.setVisibility(R.id.ll_call, View.VISIBLE);
                holder.setVisibility(R.id.svga, View.VISIBLE);
                holder.setVisibility(R.id.tv_voice_with_him, View.VISIBLE);
            } else {//设置隐藏
                holder.setVisibility(R.id.ll_call, View.INVISIBLE);
                holder.setVisibility(R.id.svga, View.INVISIBLE);
                holder.setVisibility(R.id.tv_voice_with_him, View.INVISIBLE);
            }
        }

        // This is applied last, so for a text anchor it overrides the strategy and keeps ll_call
        // hidden.
        if (BaseRuntimeData.getInstance().getUser().isTextAnchor()) {
            holder.setVisibility(R.id.ll_call, View.INVISIBLE);
        }
        MLog.i("ansen", "TikTokBaseAdapter convert");
    }

    /**
     * Left empty; all binding is done in convert above.
     */
    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {

    }

    @Override
    public int getDataCount() {
        // Reports zero items until setDynamics has given the presenter a list.
        if (presenter.getDynamics() == null) {
            return 0;
        }
        return presenter.getDynamics().size();
    }

    /**
     * Sends a click on one of the five wired views to the matching presenter action. Any other
     * view id does nothing.
     */
    public class ItemClickListener extends ViewClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_like) {
                presenter.clickLike(position);
            } else if (view.getId() == R.id.svga) {
                presenter.clickCall(position);
            } else if (view.getId() == R.id.iv_follow) {
                presenter.clickFollow(position);
            } else if (view.getId() == R.id.iv_avatar) {
                presenter.clickAvatar(position);
            } else if (view.getId() == R.id.iv_title_back) {
                // The back button closes the page through presenter.finishView and then
                // view.closePage.
                presenter.finishView();
            }

        }
    }

}
