/*
 * Binds each user row of a recycler list from AudioPresenter's user list and sends taps back to
 * the presenter. getItemCount and bindView both read the presenter's live list, so the presenter
 * has to change that list before the fragment calls notifyDataSetChanged. A tap on a row goes to
 * presenter.itemClicked. A tap on the call icon goes through AudioActionListener to callClicked,
 * which the presenter relays to its AudioView.
 */
package com.base.recommend;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;
import com.base.audio.R;

public abstract class AudioAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    protected Context context;
    protected AudioPresenter      presenter;


    public AudioAdapter(Context context, AudioPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_audio;
    }


    @Override
    protected void bindView(BaseViewHolder viewHolder, final int position) {
        // This adapter has no header, so positions map one to one onto the presenter's list.
        final User user = presenter.getUser(position);

        viewHolder.displayImage(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_home_default);
        viewHolder.setText(R.id.tv_nickname, user.getNickname());
        viewHolder.setText(R.id.tv_state, user.getOnline_status_text());
        // The level number is turned into a string and filled into the charm_or_fortune_level
        // format.
        viewHolder.setText(R.id.tv_level, context.getString(R.string.charm_or_fortune_level, ""+user.getLevel()));

        ImageView levelImageView = (ImageView) viewHolder.getView(R.id.iv_level);
        TextView levelView = (TextView) viewHolder.getView(R.id.tv_level);
        TextView stateView = (TextView) viewHolder.getView(R.id.tv_state);
        AppUtil.showLevelBackground(levelImageView, levelView, user.getLevel());
        AppUtil.updateState(stateView, user.getOnline_status());
        viewHolder.setText(R.id.tv_monologue, user.getMonologue());
        viewHolder.setText(R.id.tv_age, user.getAge());

        // The call icon shows the audio glyph or the video glyph, chosen by the user's isAudio
        // flag.
        if(user.isAudio()){
            viewHolder.setImageResource(R.id.iv_call,R.mipmap.icon_home_call_audio);
        }else{
            viewHolder.setImageResource(R.id.iv_call,R.mipmap.icon_one_column_video);
        }
        // Four conditions must all hold: the build is not the auth version, the strategy enables
        // auth video, the user allows the call button, and the user is paid. Otherwise the icon
        // and the price become INVISIBLE and keep their layout space.
        if (!presenter.isAuthVersion()
                && presenter.getStrategy().showAuthVideo
                && user.isIs_show_call_btn() && user.isIs_paid()) {
            // 0 is View.VISIBLE.
            viewHolder.setVisibility(R.id.iv_call, 0);
            viewHolder.setVisibility(R.id.tv_diamonds_minute, 0);
        } else {
            viewHolder.setVisibility(R.id.iv_call, View.INVISIBLE);
            viewHolder.setVisibility(R.id.tv_diamonds_minute, View.INVISIBLE);
        }
        // The listener keeps the position from this bind, so a click reports the position the row
        // had when it was last bound.
        viewHolder.setOnClickListener(R.id.iv_call, new AudioActionListener(position));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.itemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    /**
     * Dispatches by view id and ignores any id other than the two it checks.
     */
    public class AudioActionListener implements View.OnClickListener {
        private int position;

        public AudioActionListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_private_message) {
                presenter.privateMessageClicked(position);
            } else if (v.getId() == R.id.iv_call) {
                presenter.callClicked(position);
            }
        }
    }
}
