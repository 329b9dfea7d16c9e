/*
 * Shows backpack gifts as grid cells with an image, a name and a count. The data stays in
 * MyBackpackPresenter, and this adapter reads it by position through getGift and getGifts.
 */
package com.base.mybackpack;

import android.content.Context;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.Gift;
import com.base.mypackback.R;

public class MyBackpackAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    private Context context;
    private MyBackpackPresenter presenter;

    public MyBackpackAdapter(Context context, MyBackpackPresenter myBackpackPresenter) {
        this.context = context;
        this.presenter = myBackpackPresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_backpack;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, int position) {
        Gift gift = presenter.getGift(position);
        // The default gift icon is passed as the image fallback.
        viewHolder.setImage(R.id.iv_image, gift.getImage_url(), R.mipmap.icon_dark_gift_default);
        viewHolder.setText(R.id.tv_name, gift.getName());
        // The count is shown with an x prefix, so 3 shows as x3.
        viewHolder.setText(R.id.tv_num, "x" + gift.getNum());
    }

    @Override
    public int getItemCount() {
        return presenter.getGifts().size();
    }


}
