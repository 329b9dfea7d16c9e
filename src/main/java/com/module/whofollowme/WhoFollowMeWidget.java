/*
 * A follower-list fragment that supplies this package's adapter and replaces lazyFirstLoadNetData
 * with an empty method. Instead, the list is refreshed and abilities are reloaded every time the
 * fragment resumes.
 */
package com.module.whofollowme;

import com.base.whofollowme.WhoFollowMeFragment;

public class WhoFollowMeWidget extends WhoFollowMeFragment {
    @Override
    protected com.base.whofollowme.WhoFollowMeAdapter createAdapter() {
        return createWhoFollowMeAdapter();
    }

    @Override
    public void lazyFirstLoadNetData() {

    }

    protected WhoFollowMeAdapter createWhoFollowMeAdapter() {
        return new WhoFollowMeAdapter(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh("");
        presenter.loadAbilities();
    }
}
