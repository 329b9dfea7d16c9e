/*
 * View contract the follower presenter calls back into for the empty state, item taps and loaded
 * abilities.
 */
package com.base.whofollowme;

import com.app.iview.BaseView;

/**
 * 谁关注了我
 */
public interface WhoFollowMeView extends BaseView {
    
    void updateEmptyState(boolean isEmpty);
    
    void onItemClick(int pos);
    
    void getUserAbilitiesSuccess();
}
