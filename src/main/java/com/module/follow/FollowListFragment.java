package com.module.follow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.follow.FollowFragment;

public class FollowListFragment extends FollowFragment {


    @Override
    protected void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FollowUserAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.handleError("");
    }

    @Override
    public void refreshItem(int index) {
        if (presenter != null && adapter != null) {
            presenter.handleError(requestKey);
            adapter.notifyDataChanged();
        }
    }
}
