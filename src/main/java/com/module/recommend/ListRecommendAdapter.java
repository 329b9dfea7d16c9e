/*
 * Customises the base recommendation list row. After the base binding it restyles the level badge,
 * makes the avatar a full-width square, chooses the call icon and its visibility, and writes the
 * age with a fixed suffix. The user is read at getDataPosition(position), the base adapter's
 * mapping from row to data index.
 */
package com.module.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;
import com.app.util.ScreenUtil;
import com.base.recommend.RecommendAdapter;
import com.base.recommend.RecommendPresenter;

public class ListRecommendAdapter extends RecommendAdapter {

    public ListRecommendAdapter(Context context, RecommendPresenter presenter) {

        super(context, presenter);
    }

    @Override
    protected void bindView(BaseViewHolder baseViewHolder, int position) {

        super.bindView(baseViewHolder, position);
        User user = presenter.getUser(getDataPosition(position));
        AppUtil.showLevelBackground((TextView) baseViewHolder.getView(R.id.tv_level), user.getLevel(), false);
        View avatarView = baseViewHolder.getView(R.id.iv_avatar);
        ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
        // The square's side is the screen width minus 30 dp, e.g. 1080 - 90 = 990 px.
        layoutParams.height = ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(30);
        layoutParams.width = ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(30);
        avatarView.setLayoutParams(layoutParams);
        // Audio users get the audio icon and others the video icon; in the auth version the audio
        // icon is always used.
        if (user.isAudio()) {
            baseViewHolder.setVisibility(R.id.iv_call, View.VISIBLE);
            baseViewHolder.setImageResource(R.id.iv_call, R.mipmap.icon_home_call_audio);
        } else {
            baseViewHolder.setImageResource(R.id.iv_call, R.mipmap.icon_home_call_video);
        }
        if (presenter.isAuthVersion()) {
            baseViewHolder.setVisibility(R.id.iv_call, View.VISIBLE);
            baseViewHolder.setImageResource(R.id.iv_call, R.mipmap.icon_home_call_audio);
        }
        // This block decides the final visibility and overrides the VISIBLE set above: the icon is
        // shown only for paid users or in the auth version.
        if (presenter.isPaidUser() || presenter.isAuthVersion()) {
            baseViewHolder.setVisibility(R.id.iv_call, View.VISIBLE);
        } else {
            baseViewHolder.setVisibility(R.id.iv_call, View.GONE);
        }
        baseViewHolder.setText(R.id.tv_age,user.getAge()+"岁");

    }
}
