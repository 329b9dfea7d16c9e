/*
 * Renders the presenter's category list as tappable tags, colouring each by its position and
 * passing taps back to the presenter. The row count and each row's data come straight from the
 * presenter's categories list. The adapter keeps no copy, so it shows whatever the presenter has
 * appended once it is notified.
 */
package com.base.home;

import android.content.Context;
import android.view.View;

import com.braletia.shape.AnsenTextView;
import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.HomeCategory;
import com.app.util.MLog;

public class SearchTagAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    /**
     * Colours cycle by position: with nine entries, position 10 uses index 10 % 9 = 1, which is
     * tag_two_color.
     */
    protected int[] tagColors = {R.color.tag_one_color, R.color.tag_two_color, R.color.tag_three_color, R.color.tag_four_color,
            R.color.tag_five_color, R.color.tag_six_color, R.color.tag_seven_color, R.color.tag_eight_color,
            R.color.tag_nine_color};
    protected Context context;
    protected SearchUserPresenter presenter;

    public SearchTagAdapter(Context context, SearchUserPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override protected int getLayoutId() {
        return R.layout.item_search_tag;
    }

    @Override protected void bindViewHolder(BaseViewHolder h, final int position) {
        HomeCategory category = presenter.getCategory(position);
        AnsenTextView tv = h.getView(R.id.tv_tag);
        int color = tagColors[position % tagColors.length];
        tv.setStrokeColor(context.getResources().getColor(color));
        tv.setText(category.getName());
        tv.setTextColor(context.getResources().getColor(color));
        tv.resetBackground();
        // A tap only reports the bound position; the presenter stores that category's id and the
        // view then searches by its name.
        h.setOnClickListener(R.id.tv_tag, new View.OnClickListener() {
            @Override public void onClick(View v) {
                MLog.i("ansen","tag点击");
                presenter.selectCategory(position);
            }
        });
    }


    @Override public int getCount() {
        return presenter.getCategories().size();
    }

}
