/*
 * Builds a user profile screen that shows a header with the user's data, an album banner, three
 * tabbed fragments, a gift panel and intimacy (CP) cards. onCreateContent inflates the layout,
 * binds views and registers with EventBus. onAfterCreate reads the target id, sets up the gift
 * view and tabs, and asks UserDetailPresenter to load the user, albums, profile and intimacy. The
 * presenter answers through the UserDetailView callbacks (showUser, getAlbumListSuccess,
 * showProfile, showIntimacy, showCpKick, showGiftSent), which fill the views. presenter and
 * defaultPresenter are created only in getPresenter, so every method that uses them relies on
 * getPresenter having run first.
 */
package com.base.userdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseWidget;
import com.app.iview.ActivityResultHandler;
import com.app.iview.BaseView;
import com.app.iview.GiftViewCallback;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.listener.ViewClickListener;
import com.app.model.CustomerCallback;
import com.app.model.protocol.GuideShowP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.CpKick;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GuideShow;
import com.app.model.protocol.bean.Intimacy;
import com.app.model.protocol.bean.IntimacyInfo;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAImageView;
import com.app.util.AppUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.ScreenUtil;
import com.app.util.StatusBarHelper;
import com.app.util.Util;
import com.app.widget.views.GiftView;
import com.base.dialog.BlackListDialog;
import com.base.dialog.KickConfirmDialog;
import com.base.album.UserDetailFragment;
import com.base.uservideo.VideoListFragment;
import com.base.userdynamic.DynamicFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvedor.meet.bean.ActionSheetItem;
import com.torvedor.meet.dialog.CategoryDialog;
import com.torvedor.meet.recharge.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives presenter results through UserDetailView, gift panel events through GiftViewCallback
 * and screen results through ActivityResultHandler. Subclasses can change behaviour through the
 * protected hooks setupTabs, isClickIntercepted, showMoreMenu, setLevel, setName and
 * getGuideSvgaName.
 */
public class UserDetailBaseWidget extends BaseWidget implements
        GiftViewCallback, UserDetailView, ActivityResultHandler {

    /**
     * Album banner. getAlbumListSuccess shows it only when the presenter returns at least one
     * album; otherwise userBgImage takes its place.
     */
    protected ViewPager bannerPager;
    /**
     * Shows the 1-based banner position over the album count, for example "2/5".
     */
    protected TextView pageText;

    /**
     * getAlbumListSuccess creates a new adapter each time albums arrive, so no old adapter is
     * reused.
     */
    protected AlbumPagerAdapter albumAdapter;
    protected ImageView avatarImage;
    protected TextView nicknameText;
    protected TextView ageText;
    protected TextView followStateText;
    protected TextView idText;
    protected TextView levelText;
    protected ImageView levelIcon;
    protected ImageView diamondsStarIcon;
    protected TextView followNumberText;
    protected TextView charmText;
    protected TextView diamondsMinuteText;
    protected TextView diamondsMinuteAudioText;
    protected TextView monologueText;

    /**
     * Background image loaded from the avatar URL. It is visible only when there are no albums to
     * show in the banner.
     */
    protected ImageView userBgImage;
    protected TextView locationText;
    protected TextView stateText;
    protected TextView titleNicknameText;
    protected TextView titleFollowStateText;
    /**
     * Kept in step with mainPager by tabPageListener and checkedChangeListener, which each drive
     * the other.
     */
    private RadioGroup radioGroup;
    protected ViewPager mainPager;
    protected TabFragmentAdapter pagerAdapter;
    /**
     * The three tab fragments are created once in setupTabs and set to null in onDestroy, which is
     * why later callers null-check them.
     */
    protected UserDetailFragment dataFragment;
    protected DynamicFragment dynamicFragment;
    protected VideoListFragment videoFragment;
    protected GiftView giftView;

    private CollapsingToolbarLayout collapsingLayout;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    protected SVGAImageView svgaGift;
    protected SVGAImageView svgaGuide;
    /**
     * Read only by showVideoGuide and onDestroy. onCreateContent does not look it up, so it stays
     * null until something assigns it, and showVideoGuide does nothing while it is null.
     */
    protected SVGAImageView svgaVideoGuide;

    /**
     * Id of the profile being viewed. onAfterCreate sets it from getParamStr and passes it to the
     * presenter before any load starts.
     */
    protected String targetId;
    /**
     * Created lazily in getPresenter.
     */
    protected UserDetailPresenter presenter;

    protected View intimacyOtherLayout;
    protected View intimacyCurrentLayout;
    protected ImageView otherAvatar;
    protected ImageView currentAvatar;
    protected ImageView otherAnchorAvatar;
    protected ImageView currentAnchorAvatar;
    protected ImageView clckRulesIcon;
    protected TextView otherCpText;
    protected TextView currentCpText;
    protected TextView otherDifferText;
    protected TextView currentDifferText;
    protected TextView kickText;
    protected TextView clckRulesText;
    protected TextView currentCpTitle;//Cp 标题
    protected TextView callText;

    /**
     * Set in setWidgetView by a cast, so a view of any other type fails there with
     * ClassCastException.
     */
    protected UserDetailBaseView widgetView;

    /**
     * Image loader used for the avatar, the background, the CP avatars and the state icon. It is
     * created next to presenter in getPresenter.
     */
    protected ImagePresenter defaultPresenter;

    public UserDetailBaseWidget(Context context) {
        super(context);
    }

    public UserDetailBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserDetailBaseWidget(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        // The layout must be loaded before any findViewById below. The EventBus registration is
        // paired with the unregister in onDestroy, and EventBus throws if the same subscriber
        // registers twice.
        loadLayout(R.layout.user_detail_widget);
        EventBus.getDefault().register(this);
        this.svgaGift = (SVGAImageView) findViewById(R.id.svga);
        this.svgaGuide = (SVGAImageView) findViewById(R.id.svga_guide);
        bannerPager = (ViewPager) findViewById(R.id.vp_banner);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        ageText = (TextView) findViewById(R.id.tv_age);


        levelText = (TextView) findViewById(R.id.tv_level);
        levelIcon = (ImageView) findViewById(R.id.iv_level);
        diamondsStarIcon = (ImageView) findViewById(R.id.iv_diamonds_star);
        followStateText = (TextView) findViewById(R.id.tv_follow_state);
        idText = (TextView) findViewById(R.id.tv_id);
        followNumberText = (TextView) findViewById(R.id.tv_follow_number);
        charmText = (TextView) findViewById(R.id.tv_plute);
        diamondsMinuteText = (TextView) findViewById(R.id.tv_diamonds_minute);
        diamondsMinuteAudioText = (TextView) findViewById(R.id.tv_diamonds_minute_audio);

        monologueText = (TextView) findViewById(R.id.tv_monologue);

        userBgImage = (ImageView) findViewById(R.id.iv_user_bg);
        locationText = (TextView) findViewById(R.id.tv_location);
        stateText = (TextView) findViewById(R.id.tv_state);
        titleNicknameText = (TextView) findViewById(R.id.tv_title_nickname);
        titleFollowStateText = (TextView) findViewById(R.id.tv_title_follow_state);
        pageText = (TextView) findViewById(R.id.tv_page);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        collapsingLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarlayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Some intimacy views may be missing from the layout. kickText, clckRulesText,
        // clckRulesIcon and intimacyOtherLayout are null-checked where they are used.
        intimacyOtherLayout = findViewById(R.id.rl_intimacy_other);
        otherAvatar = findViewById(R.id.iv_other_avatar);
        otherAnchorAvatar = findViewById(R.id.iv_other_anchor_avatar);
        otherCpText = findViewById(R.id.tv_other_cp);
        otherDifferText = findViewById(R.id.tv_other_differ);
        kickText = findViewById(R.id.tv_kick);
        intimacyCurrentLayout = findViewById(R.id.rl_intimacy_current);
        currentAvatar = findViewById(R.id.iv_current_avatar);
        currentAnchorAvatar = findViewById(R.id.iv_current_anchor_avatar);
        currentCpText = findViewById(R.id.tv_current_cp);
        currentCpTitle = findViewById(R.id.tv_current_cp_title);
        currentDifferText = findViewById(R.id.tv_current_differ);
        clckRulesText = findViewById(R.id.tv_clck_rules);
        clckRulesIcon = findViewById(R.id.iv_clck_rules);
        callText = findViewById(R.id.tv_call);
    }


    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Text anchors keep the layout's default visibility. For everyone else, the video call
        // entry and the video price are hidden unless the strategy allows video.
        if (!presenter.getSelfUser().isTextAnchor()) {
            if (!presenter.getStrategy().showAuthVideo) {
                setVisibility(R.id.rl_video_call, GONE);
                setVisibility(R.id.tv_diamonds_minute, GONE);
            } else
                setVisibility(R.id.rl_video_call, VISIBLE);
        }
        // The presenter must know the target id before the loads below and the gift view setup,
        // which all use it.
        targetId = getParamStr();
        presenter.setUserId(targetId);

        giftView = (GiftView) findViewById(R.id.gift_view);
        // The third argument is 1 when the viewer is an anchor and 0 otherwise; the remaining
        // arguments are passed as fixed values.
        giftView.setup(getContext(), this, targetId, presenter.getSelfUser().isAnchor() ? 1 : 0, 1, false);
        mainPager = (ViewPager) findViewById(R.id.vp);
        // A limit of 4 covers all three tabs, so none of the fragments is destroyed when the user
        // swipes between them.
        mainPager.setOffscreenPageLimit(4);
        // The adapter must exist before setupTabs runs, because setupTabs adds fragments to it and
        // attaches it to mainPager.
        pagerAdapter = new TabFragmentAdapter(getActivity()
                .getSupportFragmentManager());
        setupTabs();
        // Progress is shown before the asynchronous loads. Their results arrive later through the
        // UserDetailView callbacks.
        showProgress();
        loadUserData(targetId);

        setVisibility(R.id.svga, presenter.getStrategy().showAuthGift ? VISIBLE : GONE);
    }

    /**
     * The order of the addFragment calls fixes the page indices 0 = data, 1 = dynamic and 2 =
     * video. tabPageListener and checkedChangeListener both hard-code these indices. Fragments
     * that already exist are reused rather than replaced.
     */
    protected void setupTabs() {
        if (null == dataFragment) {
            dataFragment = new UserDetailFragment();
        }
        if (null == dynamicFragment) {
            dynamicFragment = new DynamicFragment();
        }
        if (null == videoFragment) {
            videoFragment = new VideoListFragment();
        }
        pagerAdapter.addFragment(dataFragment, getString(R.string.data));
        pagerAdapter.addFragment(dynamicFragment, getString(R.string.dynamic));
        pagerAdapter.addFragment(videoFragment, getString(R.string.video));
        mainPager.setAdapter(pagerAdapter);
    }

    /**
     * 用户资料,相册等其他信息
     */
    public void loadUserData(String targetId) {
        // Starts four independent requests. Intimacy is requested only when the viewer is not an
        // anchor and the strategy enables CP data, and showIntimacy checks the strategy again when
        // the result arrives.
        presenter.loadUser(targetId);
        presenter.loadAlbums(targetId);
        requestProfile();
        if (!presenter.getSelfUser().isAnchor() && presenter.getStrategy().showCpData)
            presenter.loadIntimacy();
    }

    /**
     * The result comes back through showProfile, which may start the gift guide animation.
     */
    public void requestProfile() {
        presenter.loadProfile();
    }

    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);
        // Keeps a typed reference to the host view alongside the one stored by the superclass.
        widgetView = (UserDetailBaseView) view;
    }

    @Override
    protected void addViewAction() {
        // Every click goes to the single clickListener, which dispatches on the view id. The
        // optional kick and rules views are wired only when they exist in the layout.
        findViewById(R.id.iv_title_back).setOnClickListener(clickListener);
        findViewById(R.id.iv_more).setOnClickListener(clickListener);
        findViewById(R.id.rl_video_call).setOnClickListener(clickListener);
        findViewById(R.id.rl_private_message).setOnClickListener(clickListener);
        followStateText.setOnClickListener(clickListener);
        titleFollowStateText.setOnClickListener(clickListener);
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.iv_title_more).setOnClickListener(clickListener);
        findViewById(R.id.iv_send_gift).setOnClickListener(clickListener);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        mainPager.addOnPageChangeListener(tabPageListener);
        appBarLayout.addOnOffsetChangedListener(appBarOffsetListener);
        bannerPager.addOnPageChangeListener(pageChangeListener);
        this.svgaGift.setOnClickListener(clickListener);
        // fl_gift opens the gift panel only in these two app variants. In one of them, when
        // running the auth version, the gift panel is hidden entirely.
        if (presenter.isLhjyApp() || presenter.isTcydslmApp())
            findViewById(R.id.fl_gift).setOnClickListener(clickListener);
        if (presenter.isTcydslmApp() && presenter.isAuthVersion())
            findViewById(R.id.fl_gift).setVisibility(View.GONE);
        // A long press on the id copies the uid; see idLongClickListener.
        idText.setOnLongClickListener(idLongClickListener);
        if (null != kickText)
            kickText.setOnClickListener(clickListener);
        if (null != clckRulesText)
            clckRulesText.setOnClickListener(clickListener);
        if (null != clckRulesIcon)
            clckRulesIcon.setOnClickListener(clickListener);
    }

    /**
     * Calls loadData before making the panel visible so it shows fresh content, then slides it in
     * with the bottom-enter animation. It does nothing if onDestroy has already cleared giftView.
     */
    protected void showGiftPanel() {
        if (this.giftView != null) {
            this.giftView.loadData();
            this.giftView.setVisibility(VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.bottom_dialog_enter);
            this.giftView.startAnimation(anim);
        }
    }

    /**
     * Hook for subclasses. Returning true consumes the click before any of the default handling in
     * clickListener runs.
     */
    protected boolean isClickIntercepted(View v) {
        return false;
    }

    /**
     * 点击事件
     */
    protected ViewClickListener clickListener = new ViewClickListener() {

        @Override
        public void onViewClick(View v) {
            if (isClickIntercepted(v)) {
                return;
            }
            if (v.getId() == R.id.iv_back || v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.iv_more || v.getId() == R.id.iv_title_more) {
                // Ignored until the user has loaded, because showMoreMenu reads
                // presenter.getUser(). On your own profile it opens the profile editor; on anyone
                // else's it opens the action sheet.
                if (presenter.getUser() == null) return;
                if (TextUtils.equals(presenter.getUserId(), presenter.getSelfUser().getId()))
                    presenter.getFeedController().openEditProfile();
                else
                    showMoreMenu();
            } else if (v.getId() == R.id.rl_private_message) {
                presenter.getFeedController().openChat(presenter.getUserId());
            } else if (v.getId() == R.id.rl_video_call) {
                // The fast-double-click guard stops a second permission request and a duplicate
                // call. The call starts only after permissions are granted, and denial does
                // nothing.
                if (!com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick())
                    PermissionManager.getInstance().requestCallPermissions(new PermissionCallback() {
                        @Override
                        public void onPermissionsGranted(int requestCode) {
                            presenter.startCall();
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, List<Permission> deniedPermissions) {

                        }

                        @Override
                        public void onForceDenied(int requestCode) {
                        }
                    });
            } else if (v.getId() == R.id.tv_title_follow_state || v.getId() == R.id.tv_follow_state) {//关注
                // Following a user you have blacklisted is refused with a toast and never reaches
                // the presenter.
                User user = presenter.getUser();
                if (user != null && user.isBlacking()) {
                    showToast(R.string.had_black_he);
                    return;
                }
                presenter.toggleFollow();
            } else if (v.getId() == R.id.iv_title_back) {
                finish();
            } else if (v.getId() == R.id.iv_send_gift || v.getId() == R.id.svga || v.getId() == R.id.fl_gift) {
                showGiftPanel();
            } else if (v.getId() == R.id.tv_kick) {
                // The kick flow needs getCpKick to be non-null. It opens KickConfirmDialog, whose
                // confirm opens BlackListDialog, whose confirm sends the gift.
                if (presenter.getCpKick() != null)
                    new KickConfirmDialog(getContext(), presenter.getCpKick(), kickConfirmListener).show();
            } else if (v.getId() == R.id.tv_clck_rules || v.getId() == R.id.iv_clck_rules) {
                // Opens a relative path through the app router; the second argument is passed as
                // true.
                presenter.getController().getRouter().openUrl("/m/intimacy/guide", true);
            }
        }
    };

    /**
     * First step of the kick flow: confirming here leads to the black-list dialog.
     */
    private KickConfirmDialog.KickConfirmListener kickConfirmListener = new KickConfirmDialog.KickConfirmListener() {
        @Override
        public void onConfirm() {
            new BlackListDialog(getContext(), presenter.getCpKick(), blackListListener).show();
        }
    };
    /**
     * Final step of the kick flow. presenter.sendGift is expected to end in showGiftSent, which
     * reloads intimacy and the kick state.
     */
    private BlackListDialog.BlackListListener blackListListener = new BlackListDialog.BlackListListener() {
        @Override
        public void onConfirm() {
            presenter.sendGift();
        }
    };

    /**
     * Builds the action sheet labels. The first label depends on the current blacklist state, and
     * the follow label depends on the follow state. popupMenuListener matches the tapped item by
     * its title string, so these labels must stay distinct. The caller checks that
     * presenter.getUser() is non-null.
     */
    protected void showMoreMenu() {
        List<ActionSheetItem> list = new ArrayList<ActionSheetItem>();
        list.add(new ActionSheetItem(getString(presenter.getUser()
                .isBlacking() ? R.string.remove_black_list
                : R.string.pull_black)));
        list.add(new ActionSheetItem(getString(R.string.report)));
        if (presenter.getUser().isFollowing()) {
            list.add(new ActionSheetItem(getString(R.string.user_detail_unfollow)));
        } else {
            list.add(new ActionSheetItem(getString(R.string.user_detail_follow)));
        }
        // Cancel matches no branch in popupMenuListener, so selecting it triggers no action there.
        list.add(new ActionSheetItem(getString(R.string.cancel)));
        CategoryDialog listDialog = new CategoryDialog(
                getActivity(), list);
        listDialog.setItemClickListener(popupMenuListener);
        listDialog.show();
    }

    /**
     * 底部菜单栏回调
     */
    protected CategoryDialog.ItemClickListener popupMenuListener = new CategoryDialog.ItemClickListener() {
        @Override
        public void onItemClick(int position, ActionSheetItem item) {
            // Rebuilds the blacklist label from the current state with the same expression
            // showMoreMenu used, so the tapped title and the expected title agree.
            if (item.getTitle().equals(
                    presenter.getUser().isBlacking() ? getString(R.string.remove_black_list) : getString(R.string.pull_black))) {
                presenter.toggleBlock();
            } else if (item.getTitle().equals(getString(R.string.report))) {
                // The value 26 passed here is the same request code that onActivityResult handles
                // by reloading the user.
                presenter.getFeedController().openReport(
                        presenter.getUser(), 26);
            } else if (item.getTitle().equals(getString(R.string.user_detail_follow))) {
                presenter.follow();
            } else if (item.getTitle().equals(getString(R.string.user_detail_unfollow))) {
                presenter.unfollow();
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageScrolled(int position, float positionOffset,
                      int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // position is 0-based. For example, position 2 of 5 albums displays "3/5".
            pageText.setText((position + 1) + "/" + presenter.getAlbums().size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }


    };


    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
            // collapses. Past -949 pixels, the compact title bar appears and the status bar takes
            // a solid colour that depends on the app variant. Otherwise the status bar is
            // transparent and the title bar is INVISIBLE, which keeps its layout space.
            if (verticalOffset < -949) {
                if (presenter.isTmyhApp() || presenter.isLhjyApp() || presenter.isTcydslmApp())
                    StatusBarHelper.setStatusBarColor(mActivity, R.color.white_normal);
                else
                    StatusBarHelper.setStatusBarColor(mActivity, R.color.mainColor);
                if (findViewById(R.id.rl_title) != null)
                    findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            } else {
                StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
                if (findViewById(R.id.rl_title) != null)
                    findViewById(R.id.rl_title).setVisibility(View.INVISIBLE);
            }
        }
    };

    private ViewPager.OnPageChangeListener tabPageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                      int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The check listener is detached while the radio button is set, so
            // checkedChangeListener does not call setCurrentItem again and start a loop between
            // the two listeners. Pages after index 2 leave the radio group unchanged.
            radioGroup.setOnCheckedChangeListener(null);
            if (position == 0) {
                radioGroup.check(R.id.rb_data);
            } else if (position == 1) {
                radioGroup.check(R.id.rb_dynamic);
            } else if (position == 2) {
                radioGroup.check(R.id.rb_video);
            }
            radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps each radio id to the page index set by the addFragment order in setupTabs.
            if (checkedId == R.id.rb_data) {
                mainPager.setCurrentItem(0);
            } else if (checkedId == R.id.rb_dynamic) {
                mainPager.setCurrentItem(1);
            } else if (checkedId == R.id.rb_video) {
                mainPager.setCurrentItem(2);
            }
        }
    };

    private View.OnLongClickListener idLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Copies only when the user has loaded. Returning false leaves the long press
            // unconsumed.
            if (v.getId() == R.id.tv_id) {
                if (presenter.getUser() != null) {
                    AppUtil.copyString(presenter.getUser().getUid());
                    showToast(R.string.copy_success);
                }
            }
            return false;
        }
    };


    @Override
    public void showUser(User user) {
        // This method also runs after a successful follow. It exits quietly when the activity can
        // no longer be used or the user is null.
        if (!Util.isActivityUseable(mActivity)) return;
        if (user == null) return;
        setName(user);
        setText(titleNicknameText, user.getNickname());
        setText(ageText, user.getAge());
        // When following, the header button shows the followed state and the title-bar follow
        // button is hidden. Otherwise both buttons show "follow" in white.
        if (user.isFollowing() && followStateText != null) {
            followStateText.setText(R.string.already_follow);
            followStateText.setSelected(true);
            followStateText
                    .setTextColor(getResources().getColor(
                            R.color.already_follow_color));
            setVisibility(titleFollowStateText, GONE);
        } else {
            if (followStateText != null) {
                followStateText.setText(R.string.follow);
                followStateText.setSelected(false);
                followStateText.setTextColor(getResources().getColor(
                        R.color.white_normal));
            }
            if (titleFollowStateText != null) {
                titleFollowStateText.setVisibility(VISIBLE);
                titleFollowStateText.setText(R.string.follow);
                titleFollowStateText.setSelected(false);
                titleFollowStateText.setTextColor(getResources().getColor(
                        R.color.white_normal));
            }
        }
        setLevel(user);
        // The uid and the follower count are formatted into string resources. The count is turned
        // into a string first, for example 12 becomes "12".
        setText(idText,
                mActivity.getString(R.string.call_dialog_uid, user.getUid()));
        setText(followNumberText,
                mActivity.getString(R.string.fans, user.getFollower_num() + ""));

        setText(monologueText, user.getMonologue());//独白内容

        // The wealth-level star is shown only when the viewer is an anchor.
        if (presenter.getSelfUser().isAnchor())
            AppUtil.showWeathLevelImage(diamondsStarIcon, user.getDiamond_level());
        else setVisibility(diamondsStarIcon, GONE);

        MLog.i("devuser", "tvPlute:" + charmText + " 魅力值:" + user.getCharm() + " 性别:" + user.getSex());
        // For sex 1, the age badge is selected, both price texts are hidden and charmText shows
        // the fortune value. Otherwise charmText shows charm. An audio user shows the per-minute
        // dialog price and a video user shows the video price, and each is hidden when its text is
        // empty.
        if (user.getSex() == 1) {
            setSelected(ageText, true);
            setVisibility(diamondsMinuteText, GONE);
            setVisibility(R.id.tv_diamonds_minute_audio, GONE);
            setSelected(charmText, true);
            setText(charmText, mActivity.getString(R.string.charm_value, user.getFortune() + ""));
        } else {
            setSelected(ageText, false);
            if (user.isAudio()) {
                setVisibility(diamondsMinuteText, GONE);
                if (!TextUtils.isEmpty(user.getDialog_price_diamond_per_minute_text())) {
                    setVisibility(R.id.tv_diamonds_minute_audio, VISIBLE);
                    setText(R.id.tv_diamonds_minute_audio, user.getDialog_price_diamond_per_minute_text());
                } else
                    setVisibility(R.id.tv_diamonds_minute_audio, GONE);
            } else {
                if (!TextUtils.isEmpty(user.getVideo_price_diamond_per_minute_text())) {
                    diamondsMinuteText.setVisibility(VISIBLE);
                    diamondsMinuteText.setText(user.getVideo_price_diamond_per_minute_text());
                } else {
                    diamondsMinuteText.setVisibility(GONE);
                }
                setVisibility(R.id.tv_diamonds_minute_audio, GONE);
            }
            if (null != charmText) {
                charmText.setSelected(false);
                charmText.setText(mActivity.getString(R.string.charm_value, user.getCharm() + ""));
            }
        }
        // The animated gift button is hidden for anchor viewers and for two app variants. In all
        // other cases it is played only when the strategy allows gifts.
        if (presenter.getSelfUser().isAnchor())
            setVisibility(svgaGift, GONE);
        else if (presenter.isLhjyApp() || presenter.isTcydslmApp())
            setVisibility(svgaGift, GONE);
        else if (this.svgaGift != null && presenter.getStrategy().showAuthGift)
            this.svgaGift.loadUrlWithDelays("send_gift.svga");
        // With an avatar URL, it is loaded into both the background and the avatar, each with its
        // own placeholder. Without one, the avatar gets a default chosen by sex and the background
        // is left as it is.
        if (!TextUtils.isEmpty(user.getAvatar_url())) {
            defaultPresenter.loadImage(user.getAvatar_url(), userBgImage, R.mipmap.bg_user_detail);
            if (avatarImage != null) {
                defaultPresenter.loadImageRes(user.getAvatar_url(), avatarImage, R.mipmap.icon_default_avatar_woman);
            }
        } else if (avatarImage != null)
            avatarImage.setImageResource(AppUtil.getDefaultAvatar(user.getSex()));
        setText(stateText, user.getOnline_status_text());
        // In these two variants, the icon, background and text colour follow online_status: 1 uses
        // the busy resources, 2 or 0 the offline resources, 3 the do-not-disturb resources, and
        // any other value the online resources. Other variants let AppUtil.updateState style the
        // text.
        if (presenter.isLhjyApp() || presenter.isTcydslmApp()) {
            ImageView stateImageView = findViewById(R.id.iv_state);
            View stateLayout = findViewById(R.id.ll_state);
            if (stateImageView != null || stateLayout != null) {
                if (user.getOnline_status() == 1) {
                    stateImageView.setImageResource(R.mipmap.icon_busy);
                    stateLayout.setBackgroundResource(R.drawable.shape_user_busy_state_bg);
                    stateText.setTextColor(getResources().getColor(R.color.busy_color));
                } else if (user.getOnline_status() == 2 || user.getOnline_status() == 0) {
                    stateText.setTextColor(getResources().getColor(R.color.offline_color));
                    stateLayout.setBackgroundResource(R.drawable.shape_user_offline_state_bg);
                    stateImageView.setImageResource(R.mipmap.icon_offline);
                } else if (user.getOnline_status() == 3) {
                    stateText.setTextColor(getResources().getColor(R.color.disturb_color));
                    stateLayout.setBackgroundResource(R.drawable.shape_user_disturb_state_bg);
                    stateImageView.setImageResource(R.mipmap.icon_do_not_disturb);
                } else {
                    stateLayout.setBackgroundResource(R.drawable.shape_user_online_state_bg);
                    stateText.setTextColor(getResources().getColor(R.color.online_color));
                    defaultPresenter.loadLocalImage(R.mipmap.icon_online, stateImageView);
                }
            }
        } else {
            AppUtil.updateState(stateText, user.getOnline_status(), false);
        }
        // This variant applies AppUtil.updateState after the branch above, so its styling is the
        // one that remains.
        if (presenter.isMytanliaoApp()) AppUtil.updateState(stateText, user.getOnline_status(), false);
        if (user.isVip())
            setVisibility(R.id.iv_vip, VISIBLE);
        else setVisibility(R.id.iv_vip, GONE);
        if (TextUtils.isEmpty(user.getCity_name())) {
            setVisibility(locationText, GONE);
        } else {
            setText(locationText, user.getCity_name());
            setVisibility(locationText, VISIBLE);
        }
        // Passes the full user to the data tab and the user id to the dynamic and video tabs so
        // they can load their own content.
        if (null != dataFragment) {
            dataFragment.showUser(user);
        }
        if (null != dynamicFragment) {
            dynamicFragment.setUserId(user.getId());
        }
        if (null != videoFragment) {
            videoFragment.setUserId(user.getId());
        }
        if (callText != null) {
            callText.setSelected(user.isAudio());
        }
        // INVISIBLE rather than GONE keeps the price row's space when video is not allowed.
        if (!presenter.getStrategy().showAuthVideo) {
            setVisibility(R.id.ll_price, View.INVISIBLE);
        } else
            setVisibility(R.id.ll_price, View.VISIBLE);
    }

    /**
     * The level text is selected when sex is not 1. For example, level 5 is formatted into
     * charm_or_fortune_level with "5", while a negative level hides both the text and the icon
     * after they have been filled.
     */
    protected void setLevel(User user) {
        if (null == user || null == levelText) return;
        AppUtil.showLevelBackground(levelIcon, levelText, user.getLevel());
        levelText.setSelected(user.getSex() != 1);
        levelText.setText(mActivity.getString(R.string.charm_or_fortune_level,
                user.getLevel() + ""));
        if (user.getLevel() < 0) {

            setVisibility(levelText, GONE);
            setVisibility(levelIcon, GONE);
        }
    }

    /**
     * Hook for subclasses that want to show a different name; this version uses getShowName.
     */
    protected void setName(User user) {
        setText(nicknameText, user.getShowName());
    }


    /**
     * A successful follow re-renders the whole header, so the follow buttons reflect the new
     * state.
     */
    @Override
    public void showFollowSuccess(User user) {
        showUser(user);
    }

    @Override
    public void showUnfollowSuccess(User user) {
    }

    @Override
    public void showBlackSuccess() {
        // Changes only the cached user flag, without reloading. The menu labels and the follow
        // check read this flag.
        presenter.getUser().setBlacking(true);
    }

    @Override
    public void showUnblackSuccess() {
        presenter.getUser().setBlacking(false);
    }

    @Override
    public void getAlbumListSuccess() {
        // With albums, the banner is shown starting at "1/n" and covers the background image, and
        // the adapter keeps two pages on each side. With none, the banner and counter become
        // invisible and the background shows.
        if (presenter.getAlbums().size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            pageText.setVisibility(View.VISIBLE);
            pageText.setText("1/" + presenter.getAlbums().size());
            userBgImage.setVisibility(View.INVISIBLE);
            albumAdapter = new AlbumPagerAdapter(getContext(), presenter.getAlbums());
            albumAdapter.setOnImageClickListener(albumPreviewListener);
            bannerPager.setOffscreenPageLimit(2);
            bannerPager.setAdapter(albumAdapter);
            bannerPager.setCurrentItem(0);
        } else {
            bannerPager.setVisibility(View.INVISIBLE);
            pageText.setVisibility(View.INVISIBLE);
            userBgImage.setVisibility(View.VISIBLE);
        }
    }

    private AlbumPagerAdapter.OnImageClickListener albumPreviewListener = new AlbumPagerAdapter.OnImageClickListener() {
        @Override
        public void onImageClick(int position) {
            // Wraps every album image URL in a LocalMedia with a fixed JPEG type. The tapped index
            // becomes the preview's starting position.
            List<Album> list = presenter.getAlbums();
            List<LocalMedia> mediaList = new ArrayList<LocalMedia>();
            for (int i = 0; i < list.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPictureType("image/jpeg");
                localMedia.setPath(list.get(i).getImage_url());
                mediaList.add(localMedia);
            }
            PictureSelectUtil.preview(position, mediaList);
        }
    };

    /**
     * Starts the guide only for the first entry whose type is "gift"; any later entries are
     * ignored.
     */
    @Override
    public void showProfile(GuideShowP profile) {
        if (profile.getGuide_list() != null && profile.getGuide_list().size() > 0) {
            for (int i = 0; i < profile.getGuide_list().size(); i++) {
                if ("gift".equals(profile.getGuide_list().get(i).getType())) {
                    showGuide(profile.getGuide_list().get(i));
                    break;
                }
            }
        }
    }

    /**
     * Despite the name, it only passes targetId to the dynamic and video tabs; this method shows
     * no dialog.
     */
    @Override
    public void showVipDialog() {
        if (null != dynamicFragment) {
            dynamicFragment.setUserId(targetId);
        }
        if (null != videoFragment) {
            videoFragment.setUserId(targetId);
        }
    }

    /**
     * Updates the diamond count on the gift panel, when it exists, and on the cached self user.
     */
    @Override
    public void showBalance(String diamonds) {
        if (giftView != null) {
            giftView.setDiamonds(diamonds);
        }
        presenter.getSelfUser().setDiamond(diamonds);
    }


    /**
     * Plays the video guide animation once, starting after a 4000 ms delay.
     */
    public void showVideoGuide() {
        if (null != svgaVideoGuide) {
            svgaVideoGuide.setLoops(1);
            svgaVideoGuide.loadUrlWithDelays("userdetail_video_guide.svga", 4000, 0);
        }
    }

    private void showGuide(final GuideShow guide) {
        // The guide is skipped when show_time is 0, in one app variant, when the animation view is
        // missing or already showing, or when the strategy does not allow video.
        if (guide.getShow_time() == 0 || this.presenter.isLhjyApp()) return;
        if (this.svgaGuide == null || this.svgaGuide.getVisibility() == View.VISIBLE)
            return;

        if (!this.presenter.getStrategy().showAuthVideo)
            return;

        // The server gives delay and show times in seconds, and they are converted to
        // milliseconds. For example, a delay_time of 3 becomes 3000.
        svgaGuide.loadUrlWithDelays(getGuideSvgaName(),
                guide.getDelay_time() * 1000, guide.getShow_time() * 1000,
                new CustomerCallback() {

                    @Override
                    public void customerCallback(int resultCode) {
                        // A result code of 0 sends a message of the guide's type, which is "gift"
                        // as chosen in showProfile. Any other code does nothing.
                        switch (resultCode) {
                            case 0:
                                presenter.sendMessage(guide.getType());
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Hook for subclasses that use a different guide animation asset.
     */
    protected String getGuideSvgaName() {
        return "p2p_gift_guide.svga";
    }

    /**
     * Forwards an updated video to the video tab, if it still exists.
     */
    public void updateVideo(Dynamic dynamic) {
        if (null != videoFragment) {
            videoFragment.updateVideo(dynamic);
        }
    }

    /**
     * Forwards an updated video to the dynamic tab, if it still exists.
     */
    public void updateVideoDynamic(Dynamic dynamic) {
        if (null != dynamicFragment) {
            dynamicFragment.updateVideoDynamic(dynamic);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Request code 26, the value passed to openReport, reloads the
        // user.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 26:
                    presenter.loadUser(presenter.getUserId());
                    break;
            }
        }

    }

    @Override
    public void showIntimacy(IntimacyInfo info) {
        // The CP current card shows both avatars and the intimacy text, and hides the differ text
        // when it is empty. Arrow status "2" switches to the dark text colour and the king icon;
        // any other value uses white.
        if (!presenter.getStrategy().showCpData) return;
        if (info.getCurrent_content() != null) {
            Intimacy intimacy = info.getCurrent_content();
            defaultPresenter.loadImageRes(intimacy.getAvatar_url(), currentAvatar, R.mipmap.icon_default_avatar);
            defaultPresenter.loadImageRes(intimacy.getAnchor_avatar_url(), currentAnchorAvatar, R.mipmap.icon_default_avatar_woman);
            setText(R.id.tv_current_cp, intimacy.getIntimacy_text());
            setText(R.id.tv_current_differ, intimacy.getDiffer());
            setVisibility(R.id.tv_current_differ, TextUtils.isEmpty(intimacy.getDiffer()) ? GONE : VISIBLE);
            setVisibility(R.id.rl_intimacy_current, VISIBLE);
            if (TextUtils.equals(intimacy.getArrow_status(), "2")) {
                if (clckRulesIcon != null)
                    clckRulesIcon.setImageResource(R.mipmap.icon_userdetail_cp_right_king);
                int color = getResources().getColor(R.color.userdetail_cp_text_color_5b3b28);
                setTextColor(R.id.tv_current_cp_title, color);
                setTextColor(R.id.tv_current_cp, color);
                setTextColor(R.id.tv_current_differ, color);
                setTextColor(R.id.tv_clck_rules, color);
            } else {
                int color = getResources().getColor(R.color.userdetail_cp_text_color_ffffff);
                setTextColor(R.id.tv_current_cp_title, color);
                setTextColor(R.id.tv_current_cp, color);
                setTextColor(R.id.tv_current_differ, color);
                setTextColor(R.id.tv_clck_rules, color);
                if (clckRulesIcon != null)
                    clckRulesIcon.setImageResource(R.mipmap.icon_userdetail_cp_right_white);
            }
            // The rules link appears only when the strategy enables it. INVISIBLE keeps its space
            // in the card.
            if (presenter.getStrategy().show_cp_rules) {
                clckRulesText.setVisibility(View.VISIBLE);
                clckRulesIcon.setVisibility(View.VISIBLE);
            } else {
                clckRulesText.setVisibility(View.INVISIBLE);
                clckRulesIcon.setVisibility(View.INVISIBLE);
            }
            // gradient background from the left and right colors
            int[] colors = new int[2];
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // both colours must be valid colour strings such as "#RRGGBB". The gradient uses a
            // 27dp corner radius.
            colors[0] = Color.parseColor(intimacy.getLeft_color());
            colors[1] = Color.parseColor(intimacy.getRight_color());
            AppUtil.setBackgroundDrawable(intimacyCurrentLayout, ScreenUtil.dpToPx(27), colors);
        } else setVisibility(R.id.rl_intimacy_current, GONE);

        // The other-user card needs both the content and the strategy flag showOtherCpRankData;
        // otherwise it is hidden.
        if (info.getOther_content() != null && presenter.getStrategy().showOtherCpRankData) {
            Intimacy intimacy = info.getOther_content();
            defaultPresenter.loadImageRes(intimacy.getAvatar_url(), otherAvatar, R.mipmap.icon_default_avatar);
            defaultPresenter.loadImageRes(intimacy.getAnchor_avatar_url(), otherAnchorAvatar, R.mipmap.icon_default_avatar_woman);
            setText(R.id.tv_other_cp, intimacy.getIntimacy_text());
            setText(R.id.tv_other_differ, intimacy.getDiffer());
            if (intimacyOtherLayout != null)
                intimacyOtherLayout.setBackgroundResource(R.drawable.shape_userdetail_bg_intimacy_highlight);
            setVisibility(R.id.rl_intimacy_other, VISIBLE);
        } else setVisibility(R.id.rl_intimacy_other, GONE);
    }

    @Override
    public void showCpKick(CpKick cpKick) {
        // Only reveals the kick button. The kick data is read later through presenter.getCpKick
        // when the button is tapped.
        kickText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGiftSent() {
        // After a gift is sent, intimacy and the kick state are reloaded, so both CP cards and the
        // kick button refresh.
        presenter.loadIntimacy();
        presenter.loadCpKick();
    }

    /**
     * With no threadMode given, EventBus calls this on the thread that posted the event. A null
     * event is ignored, and a Dynamic is otherwise passed to both the dynamic tab and the video
     * tab.
     */
    @Subscribe
    public void onEventMainThread(Dynamic video) {
        if (video == null)
            return;
        updateVideoDynamic(video);
        updateVideo(video);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching fragments that are about to be cleared.
        // Then the gift view and the animations are released, and each fragment is destroyed, set
        // to null and removed from the adapter.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (giftView != null) {
            this.giftView.release();
            giftView = null;
        }
        if (svgaGuide != null)
            this.svgaGuide.release();
        if (svgaGift != null)
            this.svgaGift.release();
        if (svgaVideoGuide != null && svgaGift != null)
            this.svgaGift.release();
        if (null != dataFragment) {
            dataFragment.onDestroy();
        }
        dataFragment = null;
        if (null != dynamicFragment) {
            dynamicFragment.onDestroy();
        }
        dynamicFragment = null;
        if (null != videoFragment) {
            videoFragment.onDestroy();
        }
        videoFragment = null;
        if (null != pagerAdapter) {
            pagerAdapter.clearFragments();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the gift panel when it is showing and otherwise finishes the screen. The
        // method always returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (giftView != null) {
                if (giftView.isShown()) {
                    giftView.hide();

                    return false;
                }
            }
            finish();
        }
        return false;
    }

    /**
     * Switches the gift panel to the given tab, if the panel still exists.
     */
    @Override
    public void updateDiamond(int giftTabPosition) {
        if (giftView != null)
            this.giftView.showData(giftTabPosition);
    }

    /**
     * Passes the sent gift to the panel so it can update its diamond count.
     */
    @Override
    public void onGiftSent(Gift gift) {
        if (giftView != null)
            this.giftView.updateDiamonds(gift);
    }

    /**
     * Passes a sent prop gift to the panel.
     */
    @Override
    public void onPropGiftSent(Gift gift) {
        if (giftView != null)
            this.giftView.onGiftUpdated(gift);
    }

    /**
     * Lets the panel hide itself after a gift that was sent with a count.
     */
    @Override
    public void onGiftWithCountSent(Gift gift) {
        if (giftView != null)
            this.giftView.hideAfterGift(gift);
    }

    @Override
    public void onGiftViewHidden() {

    }

    /**
     * Creates the presenter and the image loader on first call. Every later call returns the same
     * presenter.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null)
            presenter = new UserDetailPresenter(this);
        if (null == defaultPresenter)
            defaultPresenter = new ImagePresenter(-1);
        return presenter;
    }
}
