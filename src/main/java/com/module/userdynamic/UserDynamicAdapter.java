/*
 * Adapts the shared dynamic-feed adapter for the user-detail page. After the base binds each item,
 * it hides the level and height views where the item layout has them. It also makes line_dynamic
 * invisible, keeping its space, for the first item only.
 */
package com.module.userdynamic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.Dynamic;
import com.base.userdynamic.DynamicAdapter;

import java.util.List;

public class UserDynamicAdapter extends DynamicAdapter {

    public UserDynamicAdapter(Context context, List<Dynamic> dataList, boolean showImage) {
        super(context, dataList, showImage);

    }

    @Override
    protected void bindItem(BaseViewHolder vh, int position) {
        super.bindItem(vh, position);
        TextView levelText = (TextView) vh.getView(com.module.userdetail.R.id.tv_level);
        if (levelText != null) {
            levelText.setVisibility(View.GONE);
        }

        View line = vh.getView(com.module.userdetail.R.id.line_dynamic);
        // Unlike the other two views, line_dynamic is not null-checked, so every item layout must
        // contain it.
        if (position==0)line.setVisibility(View.INVISIBLE);
        else
            line.setVisibility(View.VISIBLE);

        if (vh.getView(com.module.userdetail.R.id.tv_height) != null) {
            vh.getView(com.module.userdetail.R.id.tv_height).setVisibility(View.GONE);
        }

    }

}
