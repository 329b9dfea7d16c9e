/*
 * Shows payment channels in a RecyclerView, one row per PaymentChannel, and keeps a single-choice
 * selection in the channels' own is_selected flags. onCreateViewHolder and onBindViewHolder hand
 * off to createChannelViewHolder and bindChannelViewHolder. Binding sets the channel's icon and
 * background, its name, its selected state and an optional gift-diamond label. A row click calls
 * selectChannel, which rewrites every flag and redraws, and then tells the listener registered
 * through setListener. Callers read the result with getSelectedChannel.
 */
package com.torvedor.meet.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.PaymentChannel;
import com.torvedor.meet.R;

import java.util.List;

public class PaymentChannelAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Optional: when it is null, clicks still change the selection but notify no one.
     */
    private OnChannelSelectedListener listener;

    public interface OnChannelSelectedListener {

        void onChannelSelected();
    }

    /**
     * The caller's list is stored as given, and the selection flags are written onto its items, so
     * the caller sees the same state.
     */
    private List<PaymentChannel> channels;

    public PaymentChannelAdapter(Context context,
                                 List<PaymentChannel> channels) {
        this.context = context;
        this.channels = channels;
    }

    public ChannelViewHolder createChannelViewHolder(ViewGroup parent,
                                                     int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_payment_channel, null);
        return new ChannelViewHolder(rootView);
    }

    public void bindChannelViewHolder(ChannelViewHolder holder,
                                      int position) {
        PaymentChannel channel = channels.get(position);

        // Only these two channel kinds set an icon and a background; for any other kind these
        // views are left as they are.
        if (channel.isWeixin()) {
            holder.iconView.setImageResource(R.mipmap.icon_weixinpay);
            holder.itemLayout.setBackground(context.getDrawable(R.drawable.selector_paychannel_weixin));
        } else if (channel.isAlipay()) {
            holder.iconView.setImageResource(R.mipmap.icon_alipay);
            holder.itemLayout.setBackground(context.getDrawable(R.drawable.selector_paychannel_alipay));
        }

        holder.nameView.setText(channel.getName());
        holder.itemView.setSelected(channel.isIs_selected());

        // The label shows only when the channel gives a positive diamond amount: an amount of "30"
        // fills the label, while "0" or an empty amount hides both the icon and the text.
        if (!TextUtils.isEmpty(getGiveDiamondText(channel))) {
            holder.diamondTopIcon.setVisibility(View.VISIBLE);
            holder.diamondTopText.setVisibility(View.VISIBLE);
            holder.diamondTopText.setText(getGiveDiamondText(channel));
        } else {
            holder.diamondTopText.setVisibility(View.GONE);
            holder.diamondTopIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Uses the position captured at bind time. The selection is updated before the
                // listener runs, so a listener that calls getSelectedChannel sees the new choice.
                selectChannel(position);

                if (listener != null)
                    listener.onChannelSelected();
            }
        });
    }

    public void setListener(OnChannelSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the formatted gift text, or an empty string for a null channel or for an amount that
     * is empty or not above zero. The amount must be a decimal integer string, or parseInt throws
     * NumberFormatException.
     */
    private String getGiveDiamondText(PaymentChannel channel) {
        if (channel == null)
            return "";

        String giveDiamondAmount = channel.getGive_diamond_amount();
        String giveText = "";

        if (!TextUtils.isEmpty(giveDiamondAmount)
                && Integer.parseInt(giveDiamondAmount) > 0) {
            giveText = context.getResources().getString(R.string
                            .give_diamonds_top_currency,
                    channel.getGive_diamond_amount());
        }

        return giveText;
    }

    /**
     * Makes index the only selected channel. If it is already selected, the method returns early
     * and a repeated click causes no redraw; otherwise every row is redrawn so the old choice
     * loses its highlight.
     */
    private void selectChannel(int index) {
        if (channels.get(index).isIs_selected()) return;
        for (int i = 0; i < channels.size(); i++) {
            if (i == index)
                channels.get(i).setIs_selected(true);
            else
                channels.get(i).setIs_selected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first channel flagged as selected, or null when none is.
     */
    public PaymentChannel getSelectedChannel() {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).isIs_selected())
                return channels.get(i);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createChannelViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        // The cast holds because onCreateViewHolder only creates ChannelViewHolder instances.
        bindChannelViewHolder((ChannelViewHolder) holder, position);
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView diamondTopText;
        private ImageView diamondTopIcon;
        private ImageView iconView;
        private ImageView selectView;
        private LinearLayout itemLayout;

        /**
         * Looks up the row's child views once, so binding does not search the layout again.
         */
        public ChannelViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            diamondTopText = (TextView)
                    itemView.findViewById(R.id.tv_diamond_top);
            diamondTopIcon = (ImageView)
                    itemView.findViewById(R.id.iv_diamond_top);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            selectView = (ImageView) itemView.findViewById(R.id.iv_select);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
