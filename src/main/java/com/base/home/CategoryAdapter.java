/*
 * Shows category titles as gradient-filled text chips, with the chip at one index drawn as
 * selected. Each row picks its selected or unselected colors by comparing its position with
 * selectedIndex, which is set in the constructor. A tap reports only the position to
 * OnCategorySelectListener and does not change selectedIndex.
 */
package com.base.home;

import android.content.Context;
import android.view.View;

import com.braletia.shape.AnsenTextView;
import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;

import java.util.List;

public class CategoryAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private Context context;
    private List<String> titles;
    /**
     * Only ever compared with positions, so a value outside the title range leaves every chip
     * unselected.
     */
    private int selectedIndex;
    private OnCategorySelectListener listener;

    public CategoryAdapter(Context context, List<String> titles, int index, OnCategorySelectListener listener) {
        this.context = context;
        this.titles = titles;
        this.selectedIndex = index;
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_category_select;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final int position) {
        String title = titles.get(position);
        AnsenTextView textView = (AnsenTextView) holder.getView(R.id.tv_content);
        textView.setText(title);
        // Both branches set every visual property they change, so a recycled row does not keep the
        // previous row's look.
        if (selectedIndex == position) {
            textView.setStartColor(context.getResources().getColor(R.color.home_category_select_start_color));
            textView.setEndColor(context.getResources().getColor(R.color.home_category_select_end_color));
            textView.setTextColor(context.getResources().getColor(R.color.home_category_select_text_color));
            // The selected chip has no outline; its stroke color is left unchanged because the
            // width is zero.
            textView.setStrokeWidth(0);
        } else {
            textView.setStartColor(context.getResources().getColor(R.color.home_category_unselect_start_color));
            textView.setEndColor(context.getResources().getColor(R.color.home_category_unselect_end_color));
            textView.setStrokeColor(context.getResources().getColor(R.color.home_category_stroke_color));
            textView.setTextColor(context.getResources().getColor(R.color.home_category_unselect_text_color));
            textView.setStrokeWidth(1f);
        }
        // Called last, after every color and stroke value for this row has been set.
        textView.resetBackground();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener was given.
                if (listener != null)
                    listener.onCategorySelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public interface OnCategorySelectListener {
        void onCategorySelected(int position);
    }
}
