package com.torvedor.meet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.app.activity.BaseActivity;
import com.app.controller.AppServices;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.InterAction;
import com.app.presenter.BasePresenter;
import com.app.util.AppUtil;
import com.app.util.Const;
import com.app.util.MLog;
import com.app.util.MyHtmlTagHandler;
import com.app.util.SPManager;
import com.app.util.StatusBarHelper;
import com.module.discovery.DiscoveryPageFragment;
import com.module.follow.FollowTabFragment;
import com.module.home.HomeFragment;
import com.module.mailbox.MailboxFragment;
import com.module.nearthedate.NearTheDateFragment;
import com.module.person.PersonManFragment;
import com.torvedor.meet.view.MainView;
import com.torvedor.meet.presenter.MainPresenter;
import com.torvedor.meetassemble.R;
import com.torvedor.xunhuan.activity.LoginActivity;
import com.torvedor.xunhuan.activity.P2PChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements MainView {
    private MainPresenter presenter;
    private TextView homeTab;
    private TextView mailboxTab;
    private TextView personTab;
    private TextView discoveryTab;
    private TextView nearDateTab;
    private TextView followTab;
    private HomeFragment homeFragment;
    private DiscoveryPageFragment discoveryFragment;
    private FollowTabFragment followFragment;
    private FrameLayout mainContainer;
    private TextView unreadCountText;
    private long lastBackPressTime = 0;
    private ImageView dynamicTipImage;
    private View bottomBar;
    private PersonManFragment personFragment;
    private MailboxFragment mailboxFragment;
    private NearTheDateFragment nearDateFragment;
    private int currentTabId = R.id.tv_home; // 当前选中的tab id，默认为首页
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTabClick(v);
        }
    };

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        EventBus.getDefault().register(this);
        dynamicTipImage = (ImageView) findViewById(R.id.iv_dynamic_tip);
        mainContainer = (FrameLayout) findViewById(R.id.main_container);
        bottomBar = findViewById(R.id.ll_bottom);
        discoveryTab = (TextView) findViewById(R.id.tv_discovery);
        followTab = (TextView) findViewById(R.id.tv_follow);
        nearDateTab = (TextView) findViewById(R.id.tv_near_date);
        homeTab = (TextView) findViewById(R.id.tv_home);
        visitorTipText = (TextView) findViewById(R.id.tv_visitor_tip);
        visitorTipLayout = findViewById(R.id.ll_visitor_tip);
        
        // 根据MainPresenter的状态设置首个Tab
        if (presenter.isHomeMode()) {
            // 显示首页Tab
            currentTabId = R.id.tv_home;
            homeTab.setSelected(true);
            homeFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, homeFragment).commit();
        } else {
            // 显示看约会Tab
            currentTabId = R.id.tv_near_date;
            nearDateTab.setSelected(true);
            nearDateFragment = new NearTheDateFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, nearDateFragment).commit();
        }
        mailboxTab = (TextView) findViewById(R.id.tv_mailbox);
        personTab = (TextView) findViewById(R.id.tv_person);
        unreadCountText = (TextView) findViewById(R.id.tv_un_read);
        presenter.initData();
        updateUnreadCount();
        setNeedStatistical(false);
        String url = getIntent().getStringExtra("client_url");
        presenter.handleClientUrl(url);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        if (presenter.isHomeMode()) {
            // 显示关注的Tab并隐藏看约会
            followTab.setVisibility(View.VISIBLE);
            nearDateTab.setVisibility(View.GONE);
            discoveryTab.setText(R.string.dynamic);
        } else {
            // 显示看约会并隐藏关注的
            nearDateTab.setVisibility(View.VISIBLE);
            followTab.setVisibility(View.GONE);
            discoveryTab.setText(R.string.discovery);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String flag = (String) presenter.getController().getTempData("ring_state", true);
        if ("success".equals(flag)) {
            showToast(R.string.say_hello_success);
        }
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent, true);
        StatusBarHelper.setRootViewFitsSystemWindows(getActivity(),true);
        checkTeenagePwd();
    }

    private void checkTeenagePwd() {
        String tag = presenter.getCurrentUser().getId() + "teenages_pwd_key";
        String value = SPManager.getInstance().getString(tag);
        if (!TextUtils.isEmpty(value)) {
            presenter.getNavigator().openTeenagerLock();
        }
    }

    @Override
    protected void addViewAction() {
        if (homeTab != null) {
            homeTab.setOnClickListener(tabClickListener);
        }
        if (mailboxTab != null) {
            mailboxTab.setOnClickListener(tabClickListener);
        }
        if (personTab != null) {
            personTab.setOnClickListener(tabClickListener);
        }
        if (followTab != null) {
            followTab.setOnClickListener(tabClickListener);
        }
        if (discoveryTab != null) {
            discoveryTab.setOnClickListener(tabClickListener);
        }
        if (nearDateTab != null) {
            nearDateTab.setOnClickListener(tabClickListener);
        }
        if (visitorTipLayout != null) {
            visitorTipLayout.setOnClickListener(visitorTipListener);
        }

    }

    private void onTabClick(View v) {
        if (v.getId() != currentTabId) {
            // 更新tab选中状态
            updateTabSelection(v.getId());
            // 显示对应的Fragment
            showTabFragment(v.getId());
            currentTabId = v.getId();
        }
    }

    private void showTabFragment(int tabId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 隐藏所有Fragment
        hideAllFragments(transaction);
        if (tabId == R.id.tv_home) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                transaction.add(R.id.main_container, homeFragment);
            } else {
                transaction.show(homeFragment);
            }
        } else if (tabId == R.id.tv_discovery) {
            if (discoveryFragment == null) {
                discoveryFragment = new DiscoveryPageFragment();
                transaction.add(R.id.main_container, discoveryFragment);
            } else {
                transaction.show(discoveryFragment);
            }
            // 进入动态 将dynamicTipImage 隐藏
            if (dynamicTipImage != null) {
                dynamicTipImage.setVisibility(View.INVISIBLE);
            }
        } else if (tabId == R.id.tv_mailbox) {
            if (mailboxFragment == null) {
                mailboxFragment = new MailboxFragment();
                transaction.add(R.id.main_container, mailboxFragment);
            } else {
                transaction.show(mailboxFragment);
            }
        } else if (tabId == R.id.tv_person) {
            if (personFragment == null) {
                personFragment = new PersonManFragment();
                transaction.add(R.id.main_container, personFragment);
            } else {
                transaction.show(personFragment);
            }
        } else if (tabId == R.id.tv_near_date) {
            if (nearDateFragment == null) {
                nearDateFragment = new NearTheDateFragment();
                transaction.add(R.id.main_container, nearDateFragment);
            } else {
                transaction.show(nearDateFragment);
            }
        } else if (tabId == R.id.tv_follow) {
            if (followFragment == null) {
                followFragment = new FollowTabFragment();
                transaction.add(R.id.main_container, followFragment);
            } else {
                transaction.show(followFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void updateTabSelection(int tabId) {
        // 重置所有Tab为非选中状态
        homeTab.setSelected(false);
        mailboxTab.setSelected(false);
        personTab.setSelected(false);
        discoveryTab.setSelected(false);
        nearDateTab.setSelected(false);
        followTab.setSelected(false);

        // 设置当前Tab为选中状态
        if (tabId == R.id.tv_home) {
            homeTab.setSelected(true);
        } else if (tabId == R.id.tv_mailbox) {
            mailboxTab.setSelected(true);
        } else if (tabId == R.id.tv_person) {
            personTab.setSelected(true);
        } else if (tabId == R.id.tv_discovery) {
            discoveryTab.setSelected(true);
        } else if (tabId == R.id.tv_near_date) {
            nearDateTab.setSelected(true);
        } else if (tabId == R.id.tv_follow) {
            followTab.setSelected(true);
        }
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (mailboxFragment != null) {
            transaction.hide(mailboxFragment);
        }
        if (personFragment != null) {
            transaction.hide(personFragment);
        }
        if (discoveryFragment != null) {
            transaction.hide(discoveryFragment);
        }
        if (nearDateFragment != null) {
            transaction.hide(nearDateFragment);
        }
        if (followFragment != null) {
            transaction.hide(followFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                showToast(R.string.press_again_exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                presenter.getController().onAppExit();
                finish();
            }
        }
        return false;
    }

    @Subscribe
    public void onEventMainThread(Integer flag) {
        // 事件4不做处理
        if (flag == 4) {
            return;
        }
        if (flag == 3) {
            goTo(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
        } else if (flag == 10) {
            presenter.handleRefreshEvent();
        } else if (flag == 7) {
            String targetUserID = AppServices.getControllerRegistry().getPendingChatTarget();
            if (!TextUtils.isEmpty(targetUserID)) {
                presenter.handleClientUrl(targetUserID);
                AppServices.getControllerRegistry().setPendingChatTarget("");
            }
        } else if (flag == 108) {
            bottomBar.setBackgroundResource(R.drawable.tab_bg_with_shadow_trans);
        } else if (flag == 109) {
            bottomBar.setBackgroundResource(R.drawable.tab_bg_with_shadow);
        }
    }

    @Override
    public void updateUnreadCount() {
        int unReadNum = presenter.getUnreadCount();
        MLog.i(Const.ANSEN, "" + unReadNum);
        if (unReadNum > 0) {
            unreadCountText.setVisibility(View.VISIBLE);
            if (unReadNum > 99) {
                unreadCountText.setText("99+");
            } else {
                unreadCountText.setText(unReadNum + "");
            }
        } else {
            unreadCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void openP2PChat(String targetId) {
        goTo(P2PChatActivity.class, targetId);
    }

    @Override
    public void switchToDiscoveryTab() {
        onTabClick(discoveryTab); // 进入动态
    }

    private TextView visitorTipText;
    private View visitorTipLayout;

    @Override
    public void onInterAction(InterAction interAction) {
        showInterActionTip(interAction);
    }

    public void showInterActionTip(InterAction interAction) {
        if (interAction == null) {
            return;
        }
        String[] tips = interAction.getContent().split("#");

        String html = tips[0] + " <myfont size='18dp'  color=\"#FFFA3D\">" + interAction.getNum() + "</myfont> " + tips[1];

        final Spanned htmlSpan = Html.fromHtml(html, null, new MyHtmlTagHandler("myfont"));
        visitorTipText.setText(htmlSpan);

        if (visitorTipLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        AppUtil.showAndHiddenAnimation(visitorTipLayout, 1, 500L);
        Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_shake);
        visitorTipLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AppUtil.showAndHiddenAnimation(visitorTipLayout, 0, 1000L);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    private ViewClickListener visitorTipListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.ll_visitor_tip) {
                presenter.getNavigator().openVisitors();
            }
        }
    };

    @Override
    public void onMainDataChanged() {

    }

    @Override
    public void onMainStateChanged() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean b) {
        super.onWindowFocusChanged(b);
    }

    public boolean isMailboxSelected() {
        return currentTabId == R.id.tv_mailbox;
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new MainPresenter(this);
        }
        return presenter;
    }

}
