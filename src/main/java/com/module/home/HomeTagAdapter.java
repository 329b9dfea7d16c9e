/*
 * Binds each category tag in the search grid to its name and sends a tap to the presenter's
 * category selection.
 */
package com.module.home;

import android.content.Context;
import android.view.View;

import com.braletia.shape.AnsenTextView;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.HomeCategory;
import com.app.util.MLog;
import com.base.home.SearchTagAdapter;
import com.base.home.SearchUserPresenter;

public class HomeTagAdapter extends SearchTagAdapter{
    public HomeTagAdapter(Context context, SearchUserPresenter presenter) {
        super(context, presenter);
    }


    @Override
    protected void bindViewHolder(BaseViewHolder helper, int position) {
        // The base class binding is not called; this method alone fills the row from the category
        // at this position.
        final HomeCategory homeCategory=presenter.getCategory(position);
        AnsenTextView textView = (AnsenTextView) helper.getView(R.id.tv_tag);
        textView.setText(homeCategory.getName());
        helper.setOnClickListener(com.base.home.R.id.tv_tag, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("alex","tag点击");
                // The position captured when the row was bound is the one passed to
                // selectCategory.
                presenter.selectCategory(position);
            }
        });
    }


}
