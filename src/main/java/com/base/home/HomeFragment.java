/*
 * Abstract home screen that hosts category pages in a ViewPager with sliding tabs, plus a category
 * picker popup, a search entry, a do-not-disturb switch and two interaction overlays.
 * HomePresenter delivers categories, disturb results and interactions, and updateCategories turns
 * each category into a HomeCategoryFragment page. Interest banners show a one-second countdown
 * until they are dismissed or expire. Visitor notices slide in, scroll their text and slide out
 * after their duration. While one plays, the presenter queues later ones, and this fragment pulls
 * the next from that queue when the exit animation ends. Subclasses supply the first pages and may
 * extend click handling.
 */
package com.base.home;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseFragment;
import com.app.dialog.TipDialog;
import com.app.listener.ConfirmListener;
import com.app.listener.ViewClickListener;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Disturb;
import com.app.model.protocol.bean.HomeCategory;
import com.app.model.protocol.bean.InterAction;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.SpaceItemDecoration;
import com.app.util.TimeUtil;
import com.app.util.Util;
import com.base.MarqueeTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.torvedor.meet.recharge.TabFragmentAdapter;

import java.util.List;

public abstract class HomeFragment extends BaseFragment implements CategoryAdapter.OnCategorySelectListener, HomeView {

    protected TabFragmentAdapter pagerAdapter;
    protected HomePresenter presenter;
    protected SlidingTabLayout tabLayout;
    protected ViewPager viewPager;
    protected SwitchButton disturbSwitch;
    protected View titleView;
    protected PopupWindow categoryPopup;
    private ImagePresenter imageLoader;
    private CountDownTimer interestTimer;
    /**
     * Set when the user closes the banner; from then on showInterestBanner ignores new banners for
     * this fragment.
     */
    private boolean interestDismissed;
    /**
     * True from showVisitor until the exit animation ends; HomePresenter reads it through
     * isVisitorAnimating to decide whether to queue.
     */
    private boolean visiting;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private ImageView visiterAvatar;
    private View interestView;
    /**
     * Visitor interaction shown last, used when the visitor notice is tapped.
     */
    private InterAction visiterAction;
    private MarqueeTextView visiterContent;

    /**
     * Pages are added and the adapter is set before setViewPager, so the tab strip is bound to a
     * pager that already has its adapter.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        titleView = findViewById(R.id.rl_title);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        initViews();
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        addPages(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate them.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setViewPager(viewPager);
        setNeedStatistical(false);
        interestView = findViewById(R.id.rl_interest);
    }

    /**
     * Subclasses add their first pages here; updateCategories later appends one page per category.
     */
    protected abstract void addPages(TabFragmentAdapter pagerAdapter);

    public void initViews() {
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        MLog.i("mira","是否显示查找:"+presenter.getStrategy().show_home_search);
        setVisibility(R.id.iv_search,presenter.getStrategy().show_home_search?View.VISIBLE:View.GONE);
    }

    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Shared click handler for the title bar, the popup background and the overlays, dispatched by
     * view id. It ends by passing the view to onViewClicked, except when a tapped visitor has no
     * user id, where it returns early.
     */
    protected ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_search)
                showSearch();
            else if (v.getId() == R.id.iv_menu)
                showCategoryPopup();
            else if (v.getId() == R.id.view_background) {
                if (categoryPopup != null) {
                    categoryPopup.dismiss();
                }
            } else if (v.getId() == R.id.iv_interest_cancel) {
                // Hiding the banner is not enough on its own: the flag blocks future banners, and
                // the timer is cancelled so its onFinish does not run.
                interestDismissed = true;
                setVisibility(R.id.rl_interest, View.GONE);
                cancelInterestTimer();
            } else if (v.getId() == R.id.rl_visiter) {
                if (visiterAction != null) {
                    // Without an error the visitor's profile is opened directly; otherwise the
                    // interaction goes to the presenter.
                    if(visiterAction.isErrorNone()){
                        if (TextUtils.isEmpty(visiterAction.getUser_id()))
                            return;
                        presenter.getFeedController().openUserDetail(visiterAction.getUser_id());
                    }else{
                        presenter.processInterAction(visiterAction,false);
                    }
                }
            } else if (v.getId() == R.id.rl_interest) {
                if (interestView != null) {
                    // The tag holds the interaction from the most recent showInterestBanner call.
                    InterAction interaction = (InterAction) interestView.getTag();
                    if (interaction != null) {
                        presenter.processInterAction(interaction,false);
                    }
                }
            }
            onViewClicked(v);
        }
    };

    /**
     * Hook for subclasses, called after the built-in handling of a click.
     */
    public void onViewClicked(View v) {
    }

    /**
     * 取消弹窗计时器
     */
    private void cancelInterestTimer() {
        if (interestTimer != null) {
            interestTimer.cancel();
            interestTimer = null;
        }
    }

    protected void showSearch() {
        SearchUserFragment.newInstance()
                .show(getChildFragmentManager(), "searchUserFragment");
    }

    /**
     * Builds a new popup on each call: a four-column grid of the pager's current titles, with the
     * current page passed in as selected and this fragment as listener. Tapping the background
     * view dismisses it, and it drops down below the title bar.
     */
    private void showCategoryPopup() {
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_home_category, null);
        contentView.findViewById(R.id.view_background).setOnClickListener(clickListener);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(15), 0, 1));
        List<String> selectCategory = pagerAdapter.getTitles();
        MLog.i("mira", "selectCategory size:=" + selectCategory.size());
        recyclerView.setAdapter(new CategoryAdapter(getContext(), selectCategory, viewPager.getCurrentItem(), this));
        categoryPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.setFocusable(true);
        int[] location = new int[2];
        View view = findViewById(R.id.rl_title);
        view.getLocationOnScreen(location);
        categoryPopup.showAsDropDown(view);
    }

    @Override
    public void updateCategories() {
        // Returns early when the menu icon is not in the layout, which leaves the pages unchanged.
        if (findViewById(R.id.iv_menu) == null) {
            return;
        }
        // The menu icon shows only with two or more categories.
        if (!presenter.getCategories().isEmpty() && presenter.getCategories().size() > 1) {
            findViewById(R.id.iv_menu).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_menu).setVisibility(View.GONE);
        }
        // Each category becomes a page whose url suffix is the category url and whose tab title is
        // its name. Pages are appended after those from addPages, and the tab strip is bound again
        // afterwards so it picks up the new titles.
        for (int i = 0; i < presenter.getCategories().size(); i++) {
            HomeCategory homeCategory = presenter.getCategory(i);
            HomeCategoryFragment tabPage = HomeCategoryFragment.newInstance(homeCategory.getUrl());
            pagerAdapter.addFragment(tabPage, homeCategory.getName());
        }
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Called from the category popup; switches page and closes the popup.
     */
    @Override
    public void onCategorySelected(int position) {
        viewPager.setCurrentItem(position);
        if (categoryPopup != null) {
            categoryPopup.dismiss();
        }
    }

    /**
     * Handles the disturb value the server confirmed. A stored value of -1 means nothing was saved
     * yet for this user, so the tip can appear only on the first result, and showDisturbTip then
     * shows it only for OPEN. The switch is updated without firing its listener, and the value is
     * saved for next time.
     */
    @Override
    public void onDisturbChanged(int disturb) {
        if (disturbSwitch != null) {
            if (SPManager.getInstance().getInt(presenter.getDisturbKey(), -1) == -1) {
                showDisturbTip(disturb);
            }
            disturbSwitch.setCheckedImmediatelyNoEvent(disturb == Disturb.OPEN);
            SPManager.getInstance().putInt(presenter.getDisturbKey(), disturb);
        }
    }

    /**
     * Passing -1 reads the saved value instead. Confirming the dialog asks the presenter to turn
     * disturb off.
     */
    public void showDisturbTip(int isDisturb) {
        if (presenter == null)
            return;
        if (isDisturb == -1)
            isDisturb = SPManager.getInstance().getInt(presenter.getDisturbKey(), -1);
        if (isDisturb != Disturb.OPEN) {
            return;
        }
        TipDialog tipDialog = new TipDialog(getActivity(), getString(R.string.chat_disturb_tip), true);
        tipDialog.setConfirmText(R.string.chat_disturb_tip_sure);
        tipDialog.setCancelText(R.string.chat_disturb_tip_cancle);
        tipDialog.setContentGravity(Gravity.CENTER);
        tipDialog.setListener(disturbDialogListener);
        tipDialog.show();
    }

    ConfirmListener disturbDialogListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            presenter.setDisturb(Disturb.CLOSE);
        }
    };

    /**
     * The presenter reports failed disturb requests here; the switch's checked state is flipped
     * without firing its listener.
     */
    @Override
    public void showError(String error) {
        showToast(error);
        if (disturbSwitch != null) {
            disturbSwitch.setCheckedImmediatelyNoEvent(!disturbSwitch.isChecked());
        }
    }

    /**
     * The image loader is also created lazily here; showVisitor uses it for avatars.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new HomePresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }

    @Override
    protected int getCurrentFragmentIndex() {
        return tabLayout.getCurrentTab() ;
    }

    /**
     * Each call replaces the banner's tag, so a tap acts on the latest interaction. Example: a
     * banner with duration 30 while no timer runs shows the banner and starts a 30-second
     * countdown. A second banner during that countdown only updates the text and the tag and keeps
     * the running timer. A duration of 0 or less hides the banner.
     */
    @Override
    public void showInterestBanner(final InterAction interaction) {
        if (interestDismissed)
            return;
        if (interestView == null)
            return;
        interestView.setTag(interaction);
        if (interaction.getDuration() > 0) {
            // 启动倒计时，并显示横幅
            if (interestTimer == null) {
                setVisibility(R.id.rl_interest, View.VISIBLE);
                setViewClickListener(R.id.rl_interest, clickListener);
                setViewClickListener(R.id.iv_interest_cancel, clickListener);
                startInterestCountdown(interaction.getDuration());
            }
            setText(R.id.tv_interest_content, interaction.getContent());
        } else {
            setVisibility(R.id.rl_interest, View.GONE);
        }
    }

    /**
     * 启动互动倒计时
     */
    private void startInterestCountdown(int duration) {
        // duration is in seconds. Example: 30 gives a 30000 ms timer ticking every 1000 ms, and
        // each tick shows millisUntilFinished divided by 1000, rounded down. The null check keeps
        // a second countdown from starting while one runs.
        if (interestTimer == null) {
            setText(R.id.tv_interest_time, TimeUtil.getDuration(duration));
            interestTimer = new CountDownTimer(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setText(R.id.tv_interest_time, TimeUtil.getDuration(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Shows zero time and hides the banner when time runs out. The field is
                    // cleared here, so a later banner starts a new countdown.
                    setText(R.id.tv_interest_time, TimeUtil.getDuration(0));
                    setVisibility(R.id.rl_interest, View.GONE);
                    cancel();
                    interestTimer = null;
                }
            };
            interestTimer.start();
        }
    }

    /**
     * The flag is set first so that visitors arriving from now on are queued. The avatar loads
     * only for a non-empty url. When the enter animation ends, the content starts scrolling and
     * hiding is scheduled after the interaction's duration in seconds; the hide and the queue
     * check run only from that animation end.
     */
    @Override
    public void showVisitor(final InterAction interaction) {
        visiting = true;
        visiterAction = interaction;
        final View visiterView = findViewById(R.id.rl_visiter);
        if (visiterView == null)
            return;
        visiterView.setOnClickListener(clickListener);
        visiterAvatar = (ImageView) findViewById(R.id.iv_visiter_avatar);
        if (!TextUtils.isEmpty(interaction.getAvatar_url())) {
            if(visiterAvatar!=null)
                imageLoader.loadImage(interaction.getAvatar_url(), visiterAvatar);
        }
        visiterContent = (MarqueeTextView) findViewById(R.id.tv_visiter_content);
        visiterContent.setText(interaction.getContent());
        enterAnimation = getEnterAnimation();
        if (enterAnimation != null) {
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    visiterContent.startScroll();
                    hideVisitorDelayed(interaction.getDuration());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            visiterView.startAnimation(enterAnimation);
        }
        visiterView.setVisibility(View.VISIBLE);
    }

    /**
     * Waits duration seconds (for example 5 gives 5000 ms), then plays the exit animation. When it
     * ends, the notice is hidden, the flag is cleared and the next visitor from
     * HomePresenter.pollInteraction is shown, so queued visitors play one after another.
     */
    private void hideVisitorDelayed(int duration) {
        final View visiterView = findViewById(R.id.rl_visiter);
        if (visiterView == null)
            return;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitAnimation = getExitAnimation();
                if (exitAnimation == null)
                    return;
                exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        visiterView.setVisibility(View.GONE);
                        visiting = false;
                        // 检查是否需要播放下一条动画
                        InterAction next = presenter.pollInteraction();
                        if (next != null) {
                            showVisitor(next);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                visiterView.startAnimation(exitAnimation);
            }
        }, duration * 1000);
    }

    /**
     * Loaded once from the context in RuntimeData and cached; returns null while that context is
     * missing.
     */
    private Animation getExitAnimation() {
        if (exitAnimation == null) {
            if (RuntimeData.getInstance().getContext() == null)
                return null;
            exitAnimation = AnimationUtils.loadAnimation(RuntimeData.getInstance().getContext(), R.anim.visit_user_out);
        }
        return exitAnimation;
    }

    /**
     * Same caching as getExitAnimation, for the enter animation.
     */
    private Animation getEnterAnimation() {
        if (enterAnimation == null) {
            if (RuntimeData.getInstance().getContext() == null)
                return null;
            enterAnimation = AnimationUtils.loadAnimation(RuntimeData.getInstance().getContext(), R.anim.visit_user_enter);
        }
        return enterAnimation;
    }

    @Override
    public boolean isVisitorAnimating() {
        return visiting;
    }

    /**
     * Cancels the countdown so it cannot update or hide views after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        cancelInterestTimer();
        super.onDestroy();
    }
}
