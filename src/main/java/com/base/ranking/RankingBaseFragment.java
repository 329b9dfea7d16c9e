package com.base.ranking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseFragment;
import com.base.home.R;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Ranking page: a list (with a header the subclass adds) of the users ranked by charm or fortune.
 * Subclasses set up the list in setupLayoutManager / setupAdapter and show the data in
 * onRankingLoaded.
 */
public abstract class RankingBaseFragment extends BaseFragment implements RankingView {

    protected RankingPresenter presenter;
    protected SwipeRecyclerView recyclerView;
    /**
     * Loads the avatars of the header.
     */
    protected ImagePresenter defaultPresenter;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Set before super, as on the host screens, so the page is counted under this name.
        className = "RankingFragment";
        setContentView(R.layout.fragment_ranking);
        super.onCreateContent(savedInstanceState);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        // No item animator, so rows do not animate when the list is reloaded.
        recyclerView.setItemAnimator(null);
        defaultPresenter = new ImagePresenter(-1);
        // The layout manager is set first, because setupAdapter adds the header and adapter and
        // starts the load.
        setupLayoutManager();
        setupAdapter();
    }

    protected abstract void setupLayoutManager();

    /**
     * Gives the list its header and adapter, and starts loading.
     */
    protected abstract void setupAdapter();

    /**
     * Ends the loading state of the page.
     */
    protected void finishLoading() {
        hideProgress();
    }

    protected void setText(TextView view, int resId) {
        if (view != null) {
            view.setText(resId);
        }
    }

    @Override
    public void onRankingLoaded(boolean isEmpty, String hits) {
        // tv_empty may be missing from the layout. Without it, only the loading ends.
        View emptyView = findViewById(R.id.tv_empty);
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        finishLoading();
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the presenter's list, so it must match the adapter's position.
        presenter.getController().openUserDetail(presenter.getUser(position).getId());
    }

    /**
     * Empty here; a subclass with tabs overrides it.
     */
    @Override
    public void updateTabSelection() {
    }

    @Override
    public void showTopThree() {
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created on the first call and reused after that.
        if (presenter == null) {
            presenter = new RankingPresenter(this);
        }
        return presenter;
    }
}
