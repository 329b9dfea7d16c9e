/*
 * Shows a single-tab screen of gifts. One GiftListFragment, titled with the my_send_gift string,
 * is placed in a ViewPager through TabFragmentAdapter, and the SlidingTabLayout is bound to that
 * pager. The top-left view closes the activity through backListener.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.module.giftlist.GiftListFragment;
import com.torvedor.meet.recharge.TabFragmentAdapter;
import com.torvedor.meetassemble.R;

/**
 * Description Function:我的礼物
 */

public class MyGiftActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_szmygift);
        super.onCreateContent(savedInstanceState);
        // The layout must be set before these lookups, since findViewById searches only the
        // content view set above.
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        tabFragmentAdapter.addFragment(new GiftListFragment(), getString(R.string.my_send_gift));
        viewPager.setAdapter(tabFragmentAdapter);
        // The tab strip builds its tabs from the pager's adapter, so it is bound only after
        // setAdapter.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(findViewById(R.id.view_top_left), backListener);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };

}
