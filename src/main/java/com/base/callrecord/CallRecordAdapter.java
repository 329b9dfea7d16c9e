/*
 * Renders the presenter's call records as list rows. Each row shows the other party's avatar and
 * name, the call time, a formatted duration with an audio or video icon, the tip text, and an
 * outgoing or incoming icon. The adapter holds no list of its own: the item count and each record
 * are read from the presenter at bind time. Row taps and avatar taps go back to the presenter with
 * the row position, and the presenter routes them to the view.
 */
package com.base.callrecord;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.app.util.ScreenUtil;

public class CallRecordAdapter extends RecyclerView.Adapter {
    private Context context;
    private CallRecordPresenter presenter;
    private ImagePresenter imageLoader;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecord((CallRecordViewHolder) holder, position);
    }

    public class CallRecordViewHolder extends RecyclerView.ViewHolder {
        private ImageView callTypeIcon;
        private ImageView avatarView;
        private TextView nicknameView;
        private TextView durationView;
        private TextView timeView;
        private TextView expenditureView;
        private View divider;

        public CallRecordViewHolder(View view) {
            super(view);
            callTypeIcon = (ImageView) view.findViewById(R.id.iv_call);
            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
            durationView = (TextView) view.findViewById(R.id.tv_call_duration_minute);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            expenditureView = (TextView) view.findViewById(R.id.tv_expenditure_diamonds);
            divider = view.findViewById(R.id.view_line);
        }
    }

    public CallRecordAdapter(Context context, CallRecordPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        imageLoader = new ImagePresenter(-1);
    }

    public CallRecordViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_call_record, null);
        return new CallRecordViewHolder(contentView);
    }

    public void bindRecord(CallRecordViewHolder holder, final int position) {
        // getRecord returns null for a position outside the presenter's list; the row is then left
        // as it was last bound.
        final CallRecord callRecord = presenter.getRecord(position);
        if (callRecord == null) {
            return;
        }
        // created_at is multiplied by 1000 so a value in seconds becomes milliseconds for
        // BaseUtil.getTime; the L suffix keeps the product in long arithmetic.
        holder.timeView.setText(BaseUtil.getTime(callRecord.getCreated_at() * 1000L, "MM-dd HH:mm:ss"));
        // Duration is in seconds and picks one of three formats: under 60 shows seconds, e.g. 45;
        // under 3600 shows minutes and seconds, e.g. 125 gives 2 and 5.
        if (callRecord.getDuration() < 60) {
            holder.durationView.setText(context.getString(R.string.call_duration_second,
                    callRecord.getDuration()));
        } else if (callRecord.getDuration() >= 60 && callRecord.getDuration() < 3600) {
            holder.durationView.setText(context.getString(R.string.call_duration_minute,
                    callRecord.getDuration() / 60, callRecord.getDuration() % 60));
        } else {
            // The hour branch drops the leftover seconds: 3725 gives hour 1, remainSecond 125 and
            // minute 2, so it shows 1 hour 2 minutes.
            long hour = callRecord.getDuration() / 3600;
            long remainSecond = callRecord.getDuration() - hour * 3600;
            long minute = remainSecond / 60;
            holder.durationView.setText(context.getString(R.string.call_duration_hour,
                    hour, minute));
        }
        int resourceId = callRecord.isAudio() ? R.mipmap.icon_call_record_audio
                : R.mipmap.icon_call_record_video;
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first; without bounds the icon would not be drawn.
        Drawable drawable = context.getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.durationView.setCompoundDrawables(drawable, null, null, null);
        holder.durationView.setCompoundDrawablePadding(ScreenUtil.dpToPx(5.0F));
        holder.expenditureView.setText(callRecord.getTip());
        // The row shows the other party: the sender, unless the sender is the current user, in
        // which case the receiver. Ids are compared with equals, so the sender id must be
        // non-null.
        User toShowUser = callRecord.getSender();
        if (toShowUser.getId().equals(presenter.getCurrentUser().getId())) {
            toShowUser = callRecord.getReceiver();
        }
        imageLoader.loadImageRes(toShowUser.getAvatar_url(), holder.avatarView,
                AppUtil.getDefaultAvatar(toShowUser.getSex()));
        holder.nicknameView.setText(toShowUser.getShowName());
        // Shows the outgoing icon when the current user placed the call and the incoming icon
        // otherwise.
        if (callRecord.getSender().getId().equals(presenter.getCurrentUser().getId())) {
            holder.callTypeIcon.setImageResource(R.mipmap.icon_call_record_out);
        } else {
            holder.callTypeIcon.setImageResource(R.mipmap.icon_call_record_in);
        }
        // Divider visibility is managed only in the default style. The last row hides its divider,
        // and every other row sets it back to visible because holders are reused.
        if (!presenter.isCardStyleApp() && !presenter.isPlainListApp()) {
            if (position == presenter.getRecords().size() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        // Listeners capture the position at bind time. A tap calls presenter.requestCall, which
        // comes back to the widget's requestCallAt for the permission step.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestCall(position);
            }
        });
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openUserDetail(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the presenter's list directly, so the count follows every append or clear the
        // presenter makes once notifyDataSetChanged runs.
        return presenter.getRecords().size();
    }
}
