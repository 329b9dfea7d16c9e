/*
 * Binds the presenter's comment options to a grid of toggleable text items. The item count and
 * each item's text and selected state come from presenter.getLevelOptions and getLevelOption.
 * Tapping an item flips that option's select flag in the presenter and redraws the item. The
 * adapter holds no list of its own, so changes to the presenter's options show only after a notify
 * call such as refreshOptions in the widget.
 */
package com.base.evaluate.anchor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.CommentOption;
import com.base.evaluate.R;

/**
 * 主播评价adapter
 */
public class AnchorOptionAdapter extends RecyclerView.Adapter {

    private Context context;
    private AnchorEvaluatePresenter presenter;

    public AnchorOptionAdapter(Context context, AnchorEvaluatePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public OptionViewHolder createOptionHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_comment_evaluate_option, null);
        OptionViewHolder holder = new OptionViewHolder(itemView);
        return holder;
    }


    public void bindOption(OptionViewHolder holder, final int position) {
        // Reads by the bound position; the click handler below uses the same captured position.
        CommentOption option = presenter.getLevelOption(position);
        holder.contentText.setText(option.getContent());
        // Sets the selected state both ways, so a recycled holder never keeps a previous item's
        // state.
        if (option.isSelect()) {
            holder.contentText.setSelected(true);
        } else {
            holder.contentText.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getLevelOption(position).setSelect(!presenter.getLevelOption(position).isSelect());
                // notifyItemChanged(position) redraws that item with its new selected state.
                notifyItemChanged(position);
            }
        });
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;

        public OptionViewHolder(View itemView) {
            super(itemView);
            // Only the content TextView is looked up; the whole itemView takes the click.
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOptionHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOption((OptionViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        return presenter.getLevelOptions().size();
    }
}
