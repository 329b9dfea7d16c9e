/*
 * Fills a nearby-users widget with a one-column grid and the same user adapter as the fragment. It
 * adds no banner header or item spacing.
 */
package com.module.nearby;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.base.nearby.NearbyBaseWidget;

public class NearbyWidget extends NearbyBaseWidget {

    public NearbyWidget(Context context) {
        super(context);
    }

    public NearbyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearbyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initContent() {
        //列表、网格
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));

        adapter = new NearbyUserAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }
}
