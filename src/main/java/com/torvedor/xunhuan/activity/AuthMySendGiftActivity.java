/*
 * Shows a pager with a single page, a gift-send fragment, under a sliding tab strip bound to that
 * pager. Everything is built in onCreateContent right after the layout is set, and addViewAction
 * only hooks the back view.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.module.giftsend.GiftSendWidget;
import com.torvedor.meet.recharge.TabFragmentAdapter;
import com.torvedor.meetassemble.R;

public class AuthMySendGiftActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authmy_send_gift);
        super.onCreateContent(savedInstanceState);

        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is given the support fragment manager, so this activity's manager holds the
        // page's fragment.
        TabFragmentAdapter adapter =  new TabFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(new GiftSendWidget(),"送出礼物");

        // The adapter is set before the tab strip is bound, because setViewPager reads the tabs
        // from the pager's adapter.
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void addViewAction() {
        // Only a click listener is attached here; this activity sets no icon or title of its own.
        findViewById(R.id.view_top_left).setOnClickListener(backClickListener);
    }
}
