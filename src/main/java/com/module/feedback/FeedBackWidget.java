/*
 * Uses FeedBackImageAdapter for the base feedback widget's image list, laid out as a 4-column
 * grid. When the images change, it redraws the grid and reports the current image count.
 */
package com.module.feedback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FeedBackWidget extends com.base.feedback.FeedBackWidget {

    private FeedBackImageAdapter adapter;

    public FeedBackWidget(Context context) {
        super(context);
    }

    public FeedBackWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBackWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_image);
        // The 4 columns match the adapter, which sizes each cell to a quarter of the usable width.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter = new FeedBackImageAdapter(getContext(), presenter));
    }

    @Override
    protected void refreshImages() {
        adapter.notifyDataSetChanged();
        // Depends on setupRecyclerView having run first, because that is where the adapter is
        // created.
        setImageNumber(presenter.getImages().size());
    }
}
