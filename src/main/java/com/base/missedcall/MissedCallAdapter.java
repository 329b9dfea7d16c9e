/*
 * Shows the missed-call list, one row per CallRecord, with the sender's avatar, name, description,
 * relative time, online state and an audio or video icon. The adapter keeps no list of its own.
 * getItemCount and bindHolder both read MissedCallPresenter's records, so the presenter must
 * update that list before notifyDataSetChanged runs. Taps on a row or an avatar go back to the
 * presenter's callUser and openProfile, which pass them on to the list view.
 */
package com.base.missedcall;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.app.util.BaseUtil;

public class MissedCallAdapter extends RecyclerView.Adapter {

    private Context context;
    private MissedCallPresenter presenter;
    private ImagePresenter imageLoader;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CallRecordViewHolder) holder, position);
    }

    public MissedCallAdapter(Context context, MissedCallPresenter callPresenter) {
        this.context = context;
        this.presenter = callPresenter;
        this.imageLoader = new ImagePresenter(-1);
    }

    public CallRecordViewHolder createHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_missed_call, null);
        return new CallRecordViewHolder(itemView);
    }

    public void bindHolder(CallRecordViewHolder holder, final int position) {
        CallRecord callRecord = presenter.getRecord(position);
        User sender = callRecord.getSender();
        // Set the default avatar first, so a recycled holder does not keep the last row's image
        // when this sender has no avatar URL.
        holder.avatarView.setImageResource(R.mipmap.icon_default_avatar);

        if (!TextUtils.isEmpty(sender.getAvatar_url())) {
            // Loads only when a URL exists. The fallback image is picked from the sender's sex.
            imageLoader.loadImageRes(sender.getAvatar_url(), holder.avatarView, AppUtil.getDefaultAvatar(sender.getSex()));
        }

        holder.typeView.setText(callRecord.getDescription());
        holder.nameView.setText(sender.getShowName());
        // created_at is scaled by 1000 before formatting. The 1000L literal makes the product a
        // long, so 1,700,000,000 becomes 1,700,000,000,000 without the overflow int arithmetic
        // would hit.
        holder.timeView.setText(BaseUtil.getRecentChatTime(callRecord.getCreated_at() * 1000L, context));

        // Hides the divider under the last row only. INVISIBLE keeps the divider's space, so the
        // last row is as tall as the others.
        if (position == presenter.getRecords().size() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        AppUtil.updateState(holder.stateView, callRecord.getOnline_status());
        holder.stateView.setText(callRecord.getOnline_status_text());

        // Shows the audio icon when isAudio is true and the video icon otherwise.
        holder.typeIconView.setImageResource(callRecord.isAudio() ? R.mipmap.icon_missed_call_audio : R.mipmap.icon_missed_call_video);

        // The position is captured at bind time. A tap sends it to presenter.callUser, which hands
        // it to the list view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.callUser(position);
            }
        });

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openProfile(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getRecords().size();
    }

    /**
     * Looks up each child view once, when the holder is created, so bindHolder only sets values.
     */
    public class CallRecordViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nameView;
        private TextView typeView;
        private TextView timeView;
        private View dividerView;
        private TextView stateView;
        private ImageView typeIconView;

        public CallRecordViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_nickname);
            typeView = itemView.findViewById(R.id.tv_call_type);
            timeView = itemView.findViewById(R.id.tv_time);
            dividerView = itemView.findViewById(R.id.view_line);
            stateView = itemView.findViewById(R.id.tv_state);
            typeIconView = itemView.findViewById(R.id.iv_call_type);
        }
    }
}
