/*
 * Shows the user's backpack gifts in a four-column grid with pull-to-refresh, and acts as the
 * MyBackpackListView for MyBackpackPresenter. getPresenter creates the presenter on first call,
 * and setupRecyclerView passes it to the adapter. onAfterCreate calls openBag, and onResume
 * fetches the gift list again each time the screen comes back. Results return through
 * requestDataFinish and showEmptyState. The store button opens the store through the presenter's
 * feed controller.
 */
package com.base.mybackpack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.presenter.BasePresenter;
import com.app.util.GridItemDecoration;
import com.app.util.Util;
import com.base.mypackback.R;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public class MyBackpackBaseWidget extends BaseWidget implements MyBackpackListView {

    private RecyclerView recyclerView;
    private MyBackpackPresenter presenter;
    private MyBackpackAdapter adapter;
    private PullRefreshLayout refreshLayout;

    private MyBackpackView view;

    @Override
    public void setWidgetView(BaseView baseView) {
        super.setWidgetView(baseView);
        view = (MyBackpackView) baseView;
    }

    public MyBackpackBaseWidget(Context context) {
        super(context);
    }

    public MyBackpackBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBackpackBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_backpack);

        refreshLayout = findViewById(R.id.prl);
        // Load-more is off because loadGifts fetches the whole list in one request. That is why
        // onLoading below is empty.
        refreshLayout.setLoadMoreEnable(false);
        recyclerView = findViewById(R.id.recyclerview);
        setupRecyclerView();
    }

    protected void setupRecyclerView() {
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        // Four gift cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new MyBackpackAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);

        // Draws spacing of 1 on each axis in the divider color between cells.
        // setShowLastLine(true) also draws the line after the last row.
        recyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .setHorizontalSpan(1f)
                .setVerticalSpan(1f)
                .setColor(getResources().getColor(R.color.splite_color))
                .setShowLastLine(true)
                .build());
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        presenter.openBag();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the list again on every resume, and also from onRefresh below.
        presenter.loadGifts();
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_to_store, clickListener);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            presenter.loadGifts();
        }

        @Override
        public void onLoading() {
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_to_store) {
                presenter.getFeedController().openStore();
            }
        }
    };

    /**
     * Does the same as the store button, for callers outside this widget.
     */
    public void openStore() {
        presenter.getFeedController().openStore();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Skips the spinner calls if the activity is no longer usable or the refresh layout was
        // never found.
        if (Util.isActivityUseable(mActivity) && refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        // GONE takes the empty view out of the layout when gifts exist.
        setVisibility(R.id.ll_empty, isEmpty ? VISIBLE : GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new MyBackpackPresenter(this);
        }
        return presenter;
    }
}
