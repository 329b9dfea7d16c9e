/*
 * Binds one user per cell of a two-column recommendation grid, reading each user from the shared
 * presenter by adapter position. Each bind sizes the avatar to a square of half the usable width
 * and fills in avatar, online state, level, monologue, name, age and a sex marker. It picks the
 * call icon by whether the user is audio-only and shows it only for paid users or in the auth
 * version. Taps on the call icon or on the whole cell go back to the presenter with the bound
 * position.
 */
package com.module.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;
import com.app.util.ScreenUtil;
import com.base.recommend.AudioAdapter;
import com.base.recommend.AudioPresenter;

public class GridRecommendAdapter extends AudioAdapter {

    public GridRecommendAdapter(Context context, AudioPresenter audioPresenter) {

        super(context, audioPresenter);
    }

    @Override
    protected int getLayoutId() {

        return com.module.audio.R.layout.item_audio;
    }

    @Override
    protected void bindView(BaseViewHolder baseViewHolder, int position) {

        // The position is used directly, with no header offset, so the presenter's user list must
        // line up one-to-one with adapter rows.
        User user = presenter.getUser(position);
        View avatarLayout = baseViewHolder.getView(com.module.audio.R.id.rl_avatar);
        ViewGroup.LayoutParams layoutParams = avatarLayout.getLayoutParams();
        // Both sides use the same formula, which gives a square: on a 1080 px wide screen where 30
        // dp is 90 px, (1080 - 90) / 2 = 495 px.
        layoutParams.height = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(30)) / 2;
        layoutParams.width = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(30)) / 2;
        avatarLayout.setLayoutParams(layoutParams);
        baseViewHolder.loadImage(com.module.audio.R.id.iv_avatar, user.getAvatar_url(), com.module.audio.R.mipmap.icon_home_default);
        TextView tvState = (TextView) baseViewHolder.getView(com.module.audio.R.id.tv_state);
        tvState.setText(user.getOnline_status_text());
        AppUtil.updateState(tvState, user.getOnline_status());
        TextView tvLevel = (TextView) baseViewHolder.getView(com.module.audio.R.id.tv_level);
        ImageView iv_level = (ImageView) baseViewHolder.getView(com.module.audio.R.id.iv_level);
        tvLevel.setText(context.getString(com.module.audio.R.string.charm_or_fortune_level, "" + user.getLevel()));
        AppUtil.showLevelBackground(iv_level, tvLevel, user.getLevel());
        baseViewHolder.setText(com.module.audio.R.id.tv_monologue, user.getMonologue());
        baseViewHolder.setText(com.module.audio.R.id.tv_nickname, user.getShowName());
        baseViewHolder.setText(com.module.audio.R.id.tv_age, user.getAge());
        // The selected state marks sex code 1; the layout's selector decides how that looks.
        baseViewHolder.setSelected(com.module.audio.R.id.tv_age, user.getSex() == 1);
        baseViewHolder.setImageResource(com.module.audio.R.id.iv_call, user.isAudio() ? com.module.audio.R.mipmap.icon_home_item_audio : com.module.audio.R.mipmap.icon_home_item_video);
        // The call icon is shown only for paid users or in the auth version; otherwise it is GONE
        // and takes no space.
        if (presenter.isPaidUser() || presenter.isAuthVersion()) {
            baseViewHolder.setVisibility(com.module.audio.R.id.iv_call, View.VISIBLE);
        } else {
            baseViewHolder.setVisibility(com.module.audio.R.id.iv_call, View.GONE);
        }
        // Listeners are created again on every bind, so the captured position matches the row this
        // holder now shows.
        baseViewHolder.getView(com.module.audio.R.id.iv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                presenter.callClicked(position);
            }
        });
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                presenter.itemClicked(position);
            }
        });
    }
}
