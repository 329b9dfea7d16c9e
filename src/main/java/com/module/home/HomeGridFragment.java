/*
 * Customises the search screen so its tags sit in a four-column grid backed by HomeTagAdapter, and
 * its user results use HomeLevelAdapter.
 */
package com.module.home;

import androidx.recyclerview.widget.GridLayoutManager;

import com.base.home.SearchUserAdapter;
import com.base.home.SearchUserFragment;

public class HomeGridFragment extends SearchUserFragment {

    @Override
    protected void setupTagList() {
        tagList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        tagAdapter = new HomeTagAdapter(getContext(), presenter);
        tagList.setAdapter(tagAdapter);
    }

    /**
     * Returns a fresh instance with no arguments; the caller is left to show it.
     */
    public static HomeGridFragment showTagLayout() {
        HomeGridFragment homeGridFragment = new HomeGridFragment();
        return homeGridFragment;
    }

    @Override
    protected SearchUserAdapter createUserAdapter() {
        userAdapter = new HomeLevelAdapter(getContext(), presenter);
        return userAdapter;
    }
}
