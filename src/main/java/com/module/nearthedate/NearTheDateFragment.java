/*
 * Hosts a two-tab pager: the nearby-people list first and a dynamic-post list second. Tab titles
 * come from string resources. The layout is set and the views are found in onCreateContent.
 * setupPager then fills the adapter and links the tabs. addViewAction attaches the listeners,
 * which react to nothing.
 */
package com.module.nearthedate;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.module.dynamic.DynamicListFragment;
import com.module.nearby.NearbyFragment;
import com.torvedor.meet.recharge.TabFragmentAdapter;

/**
 * 约会
 */
public class NearTheDateFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ads are turned off while the fragment is created, before any content is built.
        setShowAd(false);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base call, and rootView is read only after it.
        setContentView(R.layout.fragment_near_the_date);
        super.onCreateContent(savedInstanceState);

        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        setupPager();
    }

    private void setupPager() {
        // The child fragment manager makes both pages children of this fragment.
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        // The order of the add calls gives the tab order: people at index 0, dynamic at index 1.
        addPersonPage(pagerAdapter);
        addDynamicPage(pagerAdapter);

        viewPager.setAdapter(pagerAdapter);
        // A limit of 1 keeps one neighbouring page alive, so with two pages both stay created.
        viewPager.setOffscreenPageLimit(1);
        // The tabs are linked after the adapter is set, so they take their titles from it.
        tabLayout.setViewPager(viewPager);
    }

    //show person list
    public void addPersonPage(TabFragmentAdapter pagerAdapter) {
        String title = getResString(R.string.near_person);
        pagerAdapter.addFragment(new NearbyFragment(), title);
    }

    //show dynamic info list
    public void addDynamicPage(TabFragmentAdapter pagerAdapter) {
        String title = getResString(R.string.near_dynamic);
        pagerAdapter.addFragment(new DynamicListFragment(), title);
    }

    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    };

    OnTabSelectListener tabListener = new OnTabSelectListener() {

        @Override
        public void onTabReselect(int index) {
        }

        @Override
        public void onTabSelect(int index) {

        }
    };

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // This uses tabLayout and viewPager found in onCreateContent, so both must be set before
        // this runs.
        tabLayout.setOnTabSelectListener(tabListener);
        viewPager.addOnPageChangeListener(pageListener);
    }

}
