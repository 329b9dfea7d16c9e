/*
 * Shows the user's follow list by putting a fragment into the layout's container view, with a back
 * icon and title in the top bar.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.module.follow.FollowListFragment;
import com.torvedor.meetassemble.R;

public class FollowActivity extends BaseActivity {
    /**
     * Finishes only for the top-left view id.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           if(v.getId() == R.id.view_top_left){
               finish();
           }
        }
    };

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout must be set before the transaction, since the fragment is added into its
        // R.id.container view.
        setContentView(R.layout.activity_follow);
        super.onCreateContent(savedInstanceState);
        // A new fragment is added only on first creation; on recreation the restored one is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,new FollowListFragment()).commit();
        }

    }

    @Override
    protected void addViewAction() {
        setLeftPic(R.mipmap.icon_title_back,backClickListener);
        setTitle(R.string.my_follow_title);
    }
}
