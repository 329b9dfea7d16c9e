/*
 * Builds the discovery page's tabs, choosing them by presenter mode. Outside dynamic mode it adds
 * speed matching, private dynamics and, when enabled, a ranking tab; in dynamic mode it adds the
 * public or self feed tab instead. initTabs raises the initialized flag, after which the ranking
 * tab can still be added late by addFollowTab, which onHiddenChanged calls each time the page is
 * shown again. Page and tab listeners clear the first tab's badge, switch the tab bar background
 * and show the add-dynamic button only on the second page in dynamic mode. That button checks
 * identity authentication before opening the publisher.
 */
package com.module.discovery;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.dialog.NeedAuthDialog;
import com.app.model.BaseRuntimeData;
import com.base.discovery.DiscoveryFragment;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.module.dynamic.DynamicListFragment;
import com.module.flash.FlashTalkFragment;
import com.module.privatesecret.PrivateSecretPage;
import com.module.ranking.RankingFragment;
import com.torvedor.meet.recharge.TabFragmentAdapter;

/**
 * 发现页面
 */
public class DiscoveryPageFragment extends DiscoveryFragment {


    // 速配
    private FlashTalkFragment flashTab;
    // 动态
    private DynamicListFragment dynamicTab;
    // 排行榜
    private RankingFragment rankingTab;
    /**
     * Set at the end of initTabs; lets addFollowTab tell a late addition, which has to refresh the
     * pager and tab bar itself, from one made while the tabs are first built.
     */
    private boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setShowAd(false);
    }

    @Override
    protected void onViewReady(View rootView) {
        if (!presenter.isDynamicMode()) {
            // When the controller holds "show" for new_feed, the pager is moved back to the first
            // tab; this happens only outside dynamic mode and only if another tab is current.
            if ("show".equals((String) presenter.getController().get("new_feed", true))) {
                if (viewPager.getCurrentItem() != 0) {
                    tabLayout.setCurrentTab(0);
                }
            }
        }
    }

    @Override
    protected void initTabs() {
        super.initTabs();
        initialized = true;
    }

    @Override
    public void addFlashTab(TabFragmentAdapter adapter) {
        if (!presenter.isDynamicMode()) {
            flashTab = new FlashTalkFragment();
            adapter.addFragment(flashTab, getString(R.string.speed_matching));
        }
    }

    @Override
    public void addPublicFeedsTab(TabFragmentAdapter adapter, String title) {
        if (presenter.isDynamicMode()) {
            dynamicTab = new DynamicListFragment();
            adapter.addFragment(dynamicTab, title);
        }
    }

    @Override
    public void addPublicFeedsTab(TabFragmentAdapter adapter) {
        addPublicFeedsTab(adapter, getString(R.string.dynamic));
    }

    @Override
    public void addSelfFeedsTab(TabFragmentAdapter adapter, String title) {
        // Same as addPublicFeedsTab but the new tab is also marked visible to the user right away.
        if (!presenter.isDynamicMode()) {
            return;
        }
        dynamicTab = new DynamicListFragment();
        adapter.addFragment(dynamicTab, title);
        dynamicTab.setUserVisible(true);

    }

    @Override
    public void addPrivateDynamicTab(TabFragmentAdapter adapter, String title) {
        // Unlike the one-argument overload, this adds the private tab in either mode.
        privateSecretFragment = new PrivateSecretPage();
        adapter.addFragment(privateSecretFragment, title);
    }

    @Override
    public void addPrivateDynamicTab(TabFragmentAdapter adapter) {
        if (!presenter.isDynamicMode()) {
            privateSecretFragment = new PrivateSecretPage();
            adapter.addFragment(privateSecretFragment, getString(R.string.private_dynamic));
        }
    }

    @Override
    public void addFollowTab(TabFragmentAdapter adapter) {
        // rankingTab stays null until the tab is added, so repeated calls from onHiddenChanged add
        // it at most once.
        if (rankingTab == null) {
            if (presenter.isRankingEnabled() && !presenter.isDynamicMode()) {
                rankingTab = new RankingFragment();
                adapter.addFragment(rankingTab, getString(R.string.ranking_list));
                // During initial setup no refresh is done here; after it, the pager adapter is
                // notified of the new page, and the tab bar is refreshed only once the pager has
                // an adapter.
                if (initialized) {
                    adapter.notifyDataSetChanged();
                    if (viewPager.getAdapter() != null) {
                        tabLayout.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        tabLayout.setOnTabSelectListener(tabSelectListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        setViewClickListener(R.id.iv_add_dynamic, addDynamicClickListener);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Page 0 clears its badge and gets a transparent tab bar; every other page uses the
            // main_bg color.
            if (position == 0){
                tabLayout.hideMsg(0);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            }else {
                tabLayout.setBackgroundColor(getResources().getColor(R.color.main_bg));
            }
            // The add button is visible only on page 1 in dynamic mode; on any other page, or
            // outside dynamic mode, it is GONE.
            if (
                    position == 1 &&
                    presenter.isDynamicMode()
            ) {
                setVisibility(R.id.iv_add_dynamic,View.VISIBLE);
            }else {
                setVisibility(R.id.iv_add_dynamic,View.GONE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            // Tapping tab 0 clears its badge here as well, which covers a tap on the tab that is
            // already current, when the pager reports no page change.
            if (position == 0){
                tabLayout.hideMsg(0);
            }
        }

        @Override
        public void onTabReselect(int position) {

        }
    };

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the page again after initialization gives addFollowTab another chance, so the
        // ranking tab appears once isRankingEnabled returns true, without rebuilding the other
        // tabs.
        if (initialized) {
            if (!hidden) {
                addFollowTab(adapter);
            }
        }
    }

    private View.OnClickListener addDynamicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An idcard_auth of 1 is the only value that opens the publisher; any other value
            // shows the auth dialog, whose confirm opens real-name authentication.
            if (BaseRuntimeData.getInstance().getUser().getIdcard_auth() == 1) {
                presenter.getRouter().openPublishDynamic();
            } else {
                NeedAuthDialog needAuthDialog = new NeedAuthDialog(getContext(),
                        getString(R.string.publishing_dynamic_real_name_authentication));
                needAuthDialog.setConfirmListener(realNameAuthListener);
                needAuthDialog.show();
            }
        }
    };

    private NeedAuthDialog.ConfirmListener realNameAuthListener = new NeedAuthDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
            presenter.getRouter().openRealNameAuth();
        }

        @Override
        public void onCancel() {

        }
    };
}
