/*
 * Builds the home screen: a tabbed view pager whose pages depend on whether the presenter reports
 * the auth version, plus a draggable floating sit-chat button. onCreateContent must run first
 * because it creates the pager, tab strip and floating view that addViewAction, updateCategories
 * and onAfterCreate use later. Page and tab changes feed startInterestCountdown, which, together
 * with onHiddenChanged, posts integer events 108 and 109 on the default EventBus as index 1 is
 * entered or left. wasOnHotTab records which event was posted last, so each enter is paired with
 * one leave.
 */
package com.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.model.protocol.bean.HomeCategory;
import com.app.svga.SVGAImageView;
import com.app.util.ScreenUtil;
import com.app.widget.views.DragFloatView;
import com.app.xagoravideo.VideoChatManager;
import com.base.home.HomeCategoryFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.module.nearby.NearbyFragment;
import com.module.newperson.NewPersonFragment;
import com.module.recommend.GridRecommendFragment;
import com.module.recommend.ListRecommendFragment;
import com.module.recommend.VideoRecommendFragment;
import com.torvedor.meet.recharge.TabFragmentAdapter;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends com.base.home.HomeFragment {


    /**
     * Set only in the non-auth branch of addPages, so it stays null in the auth version;
     * onHiddenChanged pauses it when this fragment is hidden.
     */
    private VideoRecommendFragment privateVideoFragment;

    private DragFloatView dragFloatView;
    private SVGAImageView svgaFlashView;

    /**
     * True after event 108 has been posted and before the matching 109; it stops a second 108 for
     * the same stay on index 1.
     */
    private boolean wasOnHotTab = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.slidingTabLayout);
        dragFloatView = (DragFloatView) findViewById(R.id.drag_float_view);
        // The sit-chat button is inflated on its own, without a parent, and handed to the floating
        // view to host; svgaFlashView is kept even when the layout has no floating view, because
        // addPages and onAfterCreate use it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_svg, null, false);
        svgaFlashView = (SVGAImageView) view.findViewById(R.id.svga_flash);
        if (null != dragFloatView) {
            svgaFlashView.setImageResource(R.mipmap.icon_home_sitchat);
            // Places it 80 dp in from the right and 200 dp up from the bottom; for example, if
            // dpToPx(80) gives 240 on a 1080-pixel-wide screen, x is 840.
            dragFloatView.placeView(view, ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(80.0F), ScreenUtil.getHeightPixels() - ScreenUtil.dpToPx(200.0F));
        }

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());

        // Pages are added before the adapter is attached, and addPages needs svgaFlashView to be
        // set already so the video page can receive it.
        addPages(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, which covers all three
        // pages that addPages creates.
        viewPager.setOffscreenPageLimit(4);
        // The tab strip is bound after the adapter has its pages, so it takes their titles.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

        setNeedStatistical(false);
    }

    @Override
    public int getLayoutId() {
        // The auth version inflates a different layout; both layouts need the slidingTabLayout and
        // viewpager ids, which onCreateContent uses without null checks.
        if (presenter.isAuthVersion()) {
            return R.layout.fragment_home_auth;
        }
        return R.layout.fragment_home;
    }

    @Override
    protected void addViewAction() {
        setViewClickListener(R.id.iv_search, clickListener);
        // The search icon follows the strategy flag, while the menu icon starts hidden.
        setVisibility(R.id.iv_search, presenter.getStrategy().show_home_search ? View.VISIBLE : View.GONE);
        setViewClickListener(R.id.iv_menu, clickListener);
        setVisibility(R.id.iv_menu, View.GONE);

        setVisibility(dragFloatView, View.VISIBLE);
        setViewClickListener(svgaFlashView, clickListener);

        // Only the non-auth version listens to paging and tab taps, so there the interest events
        // follow the current index.
        if (!presenter.isAuthVersion()) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            tabLayout.setOnTabSelectListener(tabSelectListener);
        }

    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Swipes and programmatic page changes both arrive here with the new index.
            startInterestCountdown(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    com.flyco.tablayout.listener.OnTabSelectListener tabSelectListener = new com.flyco.tablayout.listener.OnTabSelectListener() {
        @Override
        public void onTabSelect(int i) {
            // A tap on index 1 clears the flag, so startInterestCountdown posts 108 again even if
            // the flag was still set.
            if (i == 1)
                wasOnHotTab = false;
            startInterestCountdown(i);
        }

        @Override
        public void onTabReselect(int i) {

        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only the page shown now is told of the change, and only when it is a
        // VideoRecommendFragment.
        if (viewPager != null && pagerAdapter != null) {
            int curIndex = viewPager.getCurrentItem();
            Fragment currentFragment = pagerAdapter.getItem(curIndex);
            if (currentFragment instanceof VideoRecommendFragment) {
                ((VideoRecommendFragment) currentFragment).onHiddenChanged(hidden);
            }
        }

        if (null != privateVideoFragment && hidden) {
            privateVideoFragment.pauseVideo();
        }

        // Event 108: the tab at index 1 is shown; event 109: it is left
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            // Hiding while on index 1 posts 109 and clears the flag; showing again posts 108 and
            // sets it, so leaving and returning to this fragment pairs the events the same way tab
            // switches do.
            if (hidden) {
                wasOnHotTab = false;
                EventBus.getDefault().post(109);
            } else {
                EventBus.getDefault().post(108);
                wasOnHotTab = true;
            }
        }


    }


    @Override
    public void updateCategories() {
        // Returns early when the layout has no menu icon, so in that case no category pages are
        // added.
        if (null == findViewById(R.id.iv_menu)) {
            return;
        }
        if (!presenter.getCategories().isEmpty()) {
            setVisibility(R.id.iv_menu, View.VISIBLE);
        } else {
            setVisibility(R.id.iv_menu, View.GONE);
        }
        setVisibility(R.id.iv_menu, View.GONE);

        // Each category is appended after the pages that addPages already added: audio categories
        // get a GridRecommendFragment and the others a HomeCategoryFragment, each built from the
        // category URL and titled with its name. For example, with three fixed pages and two
        // categories, the pager ends with five pages.
        for (int i = 0; i < presenter.getCategories().size(); i++) {
            HomeCategory category = presenter.getCategory(i);
            if (category.isAudio()) {
                pagerAdapter.addFragment(GridRecommendFragment.newInstance(category.getUrl()), category.getName());
            } else {
                pagerAdapter.addFragment(HomeCategoryFragment.newInstance(category.getUrl()), category.getName());
            }
        }
        pagerAdapter.notifyDataSetChanged();
        // Rebinding the tab strip lets it rebuild its tabs from the adapter's new page count and
        // titles.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Categories are requested only outside the auth version.
        if (!presenter.isAuthVersion()) {
            presenter.loadCategories();
        }
        // The sit-chat button is hidden when the strategy turns that entry off.
        if (!presenter.getStrategy().isSitchat_enter()) {
            svgaFlashView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewClicked(View v) {
        super.onViewClicked(v);
        if (v.getId() == R.id.svga_flash) {
            // Opening sit-chat is refused with a toast while the video chat manager reports a
            // call.
            if (VideoChatManager.getInstance().isCalling()) {
                showToast(R.string.sit_chat_is_in_video);
                return;
            }
            presenter.getFeedController().openSitChat();
        }
    }

    @Override
    protected void addPages(TabFragmentAdapter pagerAdapter) {
        // Both branches add three pages; in the auth version index 1 is the hot list, otherwise it
        // is the private video page.
        if (presenter.isAuthVersion()) {
            pagerAdapter.addFragment(new NearbyFragment(), getResString(R.string.nearby));
            pagerAdapter.addFragment(new ListRecommendFragment(), getResString(R.string.hot));
            pagerAdapter.addFragment(new NewPersonFragment(), getResString(R.string.newperson));
        } else {
            pagerAdapter.addFragment(new ListRecommendFragment(), getResString(R.string.most_hot));
            pagerAdapter.addFragment(privateVideoFragment = new VideoRecommendFragment(), getString(R.string.private_video));
            pagerAdapter.addFragment(new NewPersonFragment(), getResString(R.string.newperson));
        }

        // The video page gets the floating sit-chat view; this step is skipped in the auth
        // version, where privateVideoFragment is null.
        if (privateVideoFragment != null)
            privateVideoFragment.setSitChatView(svgaFlashView);
    }

    @Override
    protected void showSearch() {
        // Search is a HomeGridFragment shown through the child fragment manager under the tag
        // searchUserFragment.
        HomeGridFragment homeGridFragment = HomeGridFragment.showTagLayout();
        homeGridFragment.show(getChildFragmentManager(), "searchUserFragment");
    }

    public void startInterestCountdown(int i) {
        if (presenter.isAuthVersion()) {
            return;
        }
        // Trace: moving from index 0 to 1 with the flag false posts 108 and sets it; moving on to
        // 2 finds the flag set, posts 109 and clears it; moving from 2 to 0 then posts nothing.
        if (i == 1 && !wasOnHotTab) {
            EventBus.getDefault().post(108);
            wasOnHotTab = true;
        } else {
            if (wasOnHotTab) {
                EventBus.getDefault().post(109);
                wasOnHotTab = false;
            }
        }
    }
}
