/*
 * Lists the user-side comment options in a RecyclerView, reading each row from
 * UserEvaluatePresenter rather than keeping its own copy. Tapping a row flips that option's select
 * flag, redraws the row and immediately submits the option through the presenter, so a single tap
 * sends the rating.
 */
package com.base.evaluate.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.CommentOption;
import com.base.evaluate.R;

public class UserOptionAdapter extends RecyclerView.Adapter {
    private Context context;
    private UserEvaluatePresenter presenter;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createOptionHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createOptionHolder makes only OptionViewHolder instances.
        bindOption((OptionViewHolder) viewHolder, i);
    }

    public UserOptionAdapter(Context context, UserEvaluatePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public OptionViewHolder createOptionHolder(ViewGroup group, int viewType) {
        // The row is inflated with no parent, so layout params on the row's root in the XML are
        // not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.item_comment_option, null);
        OptionViewHolder viewHolder = new OptionViewHolder(v);
        return viewHolder;
    }

    public void bindOption(OptionViewHolder viewHolder, final int position) {
        CommentOption option = presenter.getOption(position);
        viewHolder.contentView.setText(option.getContent());
        // The selected state is set in both branches so a recycled row does not keep the state of
        // the option it showed before.
        if (option.isSelect()) {
            viewHolder.contentView.setSelected(true);
        } else {
            viewHolder.contentView.setSelected(false);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is toggled on the presenter's option object, so the new value survives
                // rebinding.
                presenter.getOption(position).setSelect(!presenter.getOption(position).isSelect());
                notifyItemChanged(position);
                // A submit follows every tap, including one that has just deselected the option.
                presenter.submitOption(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the presenter's current list, so the count follows each loadCommentOptions
        // refill.
        return presenter.getOptions().size();
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;

        public OptionViewHolder(View v) {
            super(v);
            contentView = (TextView) v.findViewById(R.id.tv_content);
        }
    }
}
