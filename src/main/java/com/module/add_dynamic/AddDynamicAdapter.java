/*
 * Image grid adapter for the post screen. It hides the image view in the cell just past the last
 * image and sizes every cell as a square a quarter of the screen wide minus 10 dp.
 */
package com.module.add_dynamic;

import android.view.ViewGroup;

import com.app.adapter.BaseViewHolder;
import com.app.util.ScreenUtil;
import com.base.add_dynamic.AddDynamicBaseAdapter;
import com.base.add_dynamic.AddDynamicPresenter;
import com.torvedor.adddynamic.R;

/**
 * 发布动态界面中图片列表
 */
public class AddDynamicAdapter extends AddDynamicBaseAdapter {


    public AddDynamicAdapter(AddDynamicPresenter presenter) {
        super(presenter);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder,position);

        if(position==widget.getImages().size()){
            holder.setVisibility(R.id.iv_image,4);

        }else{
            holder.setVisibility(R.id.iv_image,0);
        }

        ViewGroup.LayoutParams layoutParams =  holder.itemView.getLayoutParams();
        // E.g. 1080 px wide with 10 dp = 30 px: 1080/4 - 30 = 240 px, and the height is set equal.
        layoutParams.width= ScreenUtil.getWidthPixels()/4-ScreenUtil.dpToPx(10);
        layoutParams.height=layoutParams.width;
        holder.itemView.setLayoutParams(layoutParams);
    }
}
