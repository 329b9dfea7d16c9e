/*
 * Builds the discovery screen as ViewPager pages under a SlidingTabLayout. onCreateContent finds
 * the views and calls initTabs, which either builds a fixed tab set at once or, when the presenter
 * reports an auth version, hides the tab strip and waits for the server Flash config that comes
 * back through showFlash. The public, follow and self feed add methods have empty bodies here, so
 * those tabs appear only where a subclass overrides them. Dynamic events posted on EventBus go to
 * the private secret and dynamic fragments, and refresh reloads both.
 */
package com.base.discovery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Flash;
import com.app.presenter.BasePresenter;
import com.base.dynamic.DynamicBaseFragment;
import com.base.flash.FlashTalkFragment;
import com.base.privatesecret.PrivateSecretFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.torvedor.meet.recharge.TabFragmentAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscoveryFragment extends BaseFragment implements DiscoveryView {

    protected DiscoveryPresenter presenter;
    protected SlidingTabLayout tabLayout;
    protected RelativeLayout tabContainer;
    protected ViewPager viewPager;
    protected TabFragmentAdapter adapter;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_discovery);
        super.onCreateContent(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives posts only
        // in between.
        EventBus.getDefault().register(this);
        this.tabLayout = (SlidingTabLayout) this.rootView.findViewById(R.id.slidingTabLayout);
        this.tabContainer = (RelativeLayout) this.rootView.findViewById(R.id.rl_tab);
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.viewpager);
        initTabs();
        setNeedStatistical(false);
    }

    /**
     * Empty hook, called once the adapter is attached to the pager.
     */
    protected void onViewReady(View rView) {
    }

    @Override
    protected void addViewAction() {
    }

    /**
     * Creates the presenter lazily and reuses it afterwards.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (this.presenter == null) {
            this.presenter = new DiscoveryPresenter(this);
        }
        return this.presenter;
    }

    /**
     * Reads the presenter field directly, so getPresenter must have run before this. In
     * auth-version mode the tab strip stays hidden and loadFlash supplies the tabs later;
     * otherwise tabs are added in the order flash, public feeds, private feeds, follow, self
     * feeds.
     */
    protected void initTabs() {
        if (this.presenter.isAuthVersion()) {
            this.tabLayout.setVisibility(View.GONE);
            if (this.tabContainer != null) {
                this.tabContainer.setVisibility(View.GONE);
            }
            this.presenter.loadFlash();
            return;
        }
        this.adapter = new TabFragmentAdapter(getChildFragmentManager());
        addFlashTab(this.adapter);
        addPublicFeedsTab(this.adapter);
        addPrivateDynamicTab(this.adapter);
        addFollowTab(this.adapter);
        addSelfFeedsTab(this.adapter);
        this.viewPager.setAdapter(this.adapter);
        // Keeps up to four pages on each side of the current one alive, so with five tabs or fewer
        // no page is destroyed while swiping.
        this.viewPager.setOffscreenPageLimit(4);
        this.tabLayout.setViewPager(this.viewPager);
        onViewReady(this.rootView);
    }

    /**
     * Adds the flash tab under the default title string; the two-argument overload takes a server
     * title.
     */
    public void addFlashTab(TabFragmentAdapter adapter) {
        adapter.addFragment(new FlashTalkFragment(), getString(R.string.flash_talk));
    }

    public void addPrivateDynamicTab(TabFragmentAdapter adapter) {
        addPrivateDynamicTab(adapter, getString(R.string.private_dynamic));
    }

    public void addFlashTab(TabFragmentAdapter adapter, String title) {
        adapter.addFragment(new FlashTalkFragment(), title);
    }

    /**
     * Each call replaces privateSecretFragment, so later Dynamic events and refresh reach only the
     * newest page.
     */
    public void addPrivateDynamicTab(TabFragmentAdapter adapter, String title) {
        this.privateSecretFragment = new PrivateSecretFragment();
        adapter.addFragment(this.privateSecretFragment, title);
    }

    /**
     * Receives every object posted on the default EventBus; only Dynamic events act, and they go
     * to both the private secret and dynamic fragments.
     */
    @Subscribe
    public void onEventMainThread(Object event) {
        if (event == null) {
            return;
        }
        if (event instanceof Dynamic) {
            Dynamic dynamic = (Dynamic) event;
            refreshPrivateSecret(dynamic);
            refreshDynamic(dynamic);
        }
    }

    public PrivateSecretFragment privateSecretFragment;
    /**
     * refreshDynamic and refresh skip this while it is null.
     */
    public DynamicBaseFragment dynamicFragment;

    public void refreshDynamic(Dynamic d) {
        if (this.dynamicFragment != null) {
            this.dynamicFragment.updateDynamicVideo(d);
        }
    }

    public void refreshPrivateSecret(Dynamic d) {
        if (this.privateSecretFragment != null) {
            this.privateSecretFragment.updateDynamic(d);
        }
    }

    @Override
    public void refresh() {
        if (this.dynamicFragment != null) {
            this.dynamicFragment.startRefresh();
        }
        if (this.privateSecretFragment != null) {
            this.privateSecretFragment.refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This and the following add methods have empty bodies, so these tabs are added only when a
     * subclass overrides them.
     */
    public void addPublicFeedsTab(TabFragmentAdapter adapter) {
    }

    public void addPublicFeedsTab(TabFragmentAdapter adapter, String title) {
    }


    public void addSelfFeedsTab(TabFragmentAdapter adapter) {
    }

    public void addSelfFeedsTab(TabFragmentAdapter adapter, String title) {
    }

    public void addFollowTab(TabFragmentAdapter adapter) {
    }


    /**
     * Ignored once the fragment is detached, since the reply arrives asynchronously. A fresh
     * adapter gets tabs in the fixed order flash, public feeds, private feeds, follow, self feeds,
     * whatever order the menus arrive in; an empty server title falls back to the default-title
     * overload, follow ignores the title, and self feeds always use the titled one. The strip is
     * shown only with more than one menu, so a single menu stays hidden as initTabs left it.
     * Exceptions are printed and the screen left as is.
     */
    @Override
    public void showFlash(Flash flash) {
        if (isAdded() && flash != null) {
            try {
                this.adapter = new TabFragmentAdapter(getChildFragmentManager());
                if (flash.getMenus() != null && flash.getMenus().size() > 0) {
                    if (flash.hashTitle("flash")) {
                        if (TextUtils.isEmpty(flash.getFlashTitle("flash"))) {
                            addFlashTab(this.adapter);
                        } else {
                            addFlashTab(this.adapter, flash.getFlashTitle("flash"));
                        }
                    }

                    if (flash.hashTitle("public_feeds")) {
                        if (TextUtils.isEmpty(flash.getFlashTitle("public_feeds"))) {
                            addPublicFeedsTab(this.adapter);
                        } else {
                            addPublicFeedsTab(this.adapter, flash.getFlashTitle("public_feeds"));
                        }
                    }
                    if (flash.hashTitle("private_feeds")) {
                        if (TextUtils.isEmpty(flash.getFlashTitle("private_feeds"))) {
                            addPrivateDynamicTab(this.adapter);
                        } else {
                            addPrivateDynamicTab(this.adapter, flash.getFlashTitle("private_feeds"));
                        }
                    }

                    if (flash.hashTitle("follow")) {
                        addFollowTab(this.adapter);
                    }

                    if (flash.hashTitle("self_feeds")) {
                        addSelfFeedsTab(this.adapter, flash.getFlashTitle("self_feeds"));
                    }
                    if (flash.getMenus().size() > 1) {
                        if (this.tabContainer != null) {
                            this.tabContainer.setVisibility(View.VISIBLE);
                        }
                        this.tabLayout.setVisibility(View.VISIBLE);
                    }
                }
                // With no menus the pager still gets the adapter, just with no pages.
                this.viewPager.setAdapter(this.adapter);
                this.viewPager.setOffscreenPageLimit(4);
                this.tabLayout.setViewPager(this.viewPager);
                onViewReady(this.rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // className is set before the super call so that call already sees this fragment's name.
        className = "DiscoveryFragment";
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        className = "DiscoveryFragment";
        super.onHiddenChanged(hidden);
    }

    @Override
    protected int getCurrentFragmentIndex() {
        if (this.tabLayout != null) {
            return this.tabLayout.getCurrentTab();
        }
        return 0;
    }
}
