/*
 * Shows the followed-users list in a vertical list, using FollowUserAdapter and reloading the list
 * each time the fragment resumes.
 */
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
        // Each resume reloads with an empty key rather than the current requestKey.
        presenter.refresh("");
    }

    @Override
    public void refreshItem(int index) {
        if (presenter != null && adapter != null) {
            presenter.refresh(requestKey);
            adapter.notifyDataChanged();
        }
    }
}
