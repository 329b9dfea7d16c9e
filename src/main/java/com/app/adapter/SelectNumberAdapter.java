/*
 * Shows the choosable gift counts in a RecyclerView. getLayoutId() gives the single row layout and
 * getDataCount() the row count. bindItem fills each row and turns a tap into a
 * NumberSelectListener call.
 */
package com.app.adapter;

import android.content.Context;
import android.view.View;

import com.app.model.protocol.bean.SelectNumber;
import com.auction.base.R;

import java.util.List;

/**
 * Rows of the gift count popup: the count and its title, e.g. "520" and "我爱你".
 */
public class SelectNumberAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Hides the base class's context field, which the base getString still reads.
     */
    private final Context context;
    private final List<SelectNumber> numbers;
    private NumberSelectListener listener;

    /**
     * The list is kept by reference, so later changes to it show after a notify call.
     */
    public SelectNumberAdapter(Context context, List<SelectNumber> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    public void setListener(NumberSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Every view type gets this row, because getLayoutIdForType falls through to this hook.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.item_select_number;
    }

    /**
     * Overriding bindItem ends the base bind chain here, so bindHolder and onBindItem are not
     * called. With no header rows, position is the list index.
     */
    @Override
    protected void bindItem(BaseViewHolder holder, final int position) {
        final SelectNumber number = numbers.get(position);
        holder.setText(R.id.tv_num, String.valueOf(number.getNum()));
        holder.setText(R.id.tv_title, number.getTitle());
        // The listener gets the position and item captured at the last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNumberSelect(position, number);
                }
            }
        });
    }

    /**
     * A null or empty list gives 0 rows, so bindItem never reads a null list.
     */
    @Override
    public int getDataCount() {
        return numbers == null ? 0 : numbers.size();
    }

    public interface NumberSelectListener {
        void onNumberSelect(int position, SelectNumber number);
    }
}
