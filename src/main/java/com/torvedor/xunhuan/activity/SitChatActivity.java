/*
 * Shows the sit-and-wait chat screen as a single SitChatFragment tab in a ViewPager bound to a
 * SlidingTabLayout. A screen-state receiver is registered while the activity lives, and turning
 * the screen off finishes the activity. The finish override stops the sit chat on the fragment
 * before closing, so back clicks and screen-off both stop it. onDestroy unregisters the receiver
 * and destroys the fragment.
 */
package com.torvedor.xunhuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.util.MLog;
import com.base.sitchat.SitChatBaseActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.module.sitchat.SitChatFragment;
import com.torvedor.meet.recharge.TabFragmentAdapter;
import com.torvedor.meetassemble.R;

/**
 * 坐等聊天界面
 */
public class SitChatActivity extends SitChatBaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private SitChatFragment chatFragment;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        super.onCreateContent(savedInstanceState);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        // The fragment is kept in chatFragment so that finish and onDestroy can reach it.
        tabFragmentAdapter.addFragment(chatFragment = new SitChatFragment(), getString(R.string.sit_chat));
        viewPager.setAdapter(tabFragmentAdapter);
        tabLayout.setViewPager(viewPager);
        // Screen on and off broadcasts are delivered only to receivers registered in code, so
        // registration happens here; the same receiver is registered once for each filter.
        IntentFilter filter1 = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenStateReceiver, filter1);
        IntentFilter filter2 = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenStateReceiver, filter2);
    }

    /**
     * Subclasses can return another layout, but it must still hold slidingTabLayout, viewpager and
     * view_top_left, because this class looks them up.
     */
    protected int getLayoutId() {
        return R.layout.activity_sit_chat;
    }

    @Override
    protected void addViewAction() {
        findViewById(R.id.view_top_left).setOnClickListener(backListener);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };

    /**
     * One unregisterReceiver call removes the receiver for both filters it was registered with.
     */
    @Override
    protected void onDestroy() {
        //移除广播接收者
        unregisterReceiver(screenStateReceiver);
        if (null != chatFragment) {
            chatFragment.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (null != chatFragment) {
            chatFragment.stopSitChat();
        }
        super.finish();
    }

    private BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                MLog.i("shizhe", "—— SCREEN_ON ——");
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                MLog.i("shizhe", "—— SCREEN_OFF ——");
                SitChatActivity.this.finish();
            }
        }
    };
}
