package com.base.person;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.AppMenu;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserItem;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;

import java.util.List;

/**
 * The "me" page: a header (avatar, nickname, id, balances, banner) over a data part (the menu of
 * the account), both built by the subclass in bindViews and shown one above the other in a
 * scrolling page. The user is reloaded whenever the page shows; menu entries open their links.
 */
public abstract class PersonFragment extends BaseFragment implements PersonView {

    protected PersonPresenter presenter;
    protected ImagePresenter imageLoader;

    /**
     * Header of the page.
     */
    protected View mainPager;
    /**
     * The part under the header.
     */
    protected View dataFragment;
    protected ImageView avatarView;
    protected TextView nicknameView;
    protected TextView uidView;
    protected View copyView;
    protected ImageView bannerImage;
    protected View bannerSvga;
    protected TextView diamondsView;
    protected TextView chatCoinView;
    protected RecyclerView.Adapter menuAdapter;

    /**
     * The balances the server sent with the user, by type.
     */
    protected UserItem diamondItem;
    protected UserItem chatCoinItem;
    protected UserItem vipItem;

    private Banner banner;

    /**
     * Builds mainPager and dataFragment and finds their views.
     */
    public abstract void bindViews();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        className = "PersonFragment";
        // Runs first so the header and data part exist before they are added. Either may be null
        // and is then left out.
        bindViews();
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        if (mainPager != null) {
            content.addView(mainPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (dataFragment != null) {
            content.addView(dataFragment, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        NestedScrollView scrollView = new NestedScrollView(getContext());
        // Fills the viewport so a short page still spans the screen's height.
        scrollView.setFillViewport(true);
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setRootView(scrollView);
        super.onCreateContent(savedInstanceState);
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        // The banner stays hidden until showBanners gets one with an image.
        setVisibility(bannerImage, View.GONE);
        setVisibility(bannerSvga, View.GONE);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setViewClickListener(copyView, clickListener);
        setViewClickListener(bannerImage, clickListener);
    }

    protected ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            interceptClick(v);
        }
    };

    /**
     * Handles a click of the page; returns true when it was taken care of. Subclasses handle their
     * own views first and pass the rest on.
     */
    public boolean interceptClick(View view) {
        // The null checks keep a null view from matching a missing copy or banner view.
        if (view == copyView && copyView != null) {
            copyUid();
            return true;
        }
        if (view == bannerImage && bannerImage != null) {
            if (banner != null && !TextUtils.isEmpty(banner.getRedirect_url())) {
                presenter.getFeedController().openUrl(banner.getRedirect_url());
            }
            // A banner tap is taken even without a link, so subclasses do not see it.
            return true;
        }
        return false;
    }

    private void copyUid() {
        User user = presenter.getCurrentUser();
        // Nothing is copied without a user, or once the fragment has no context.
        if (user == null || getContext() == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("uid", user.getUid()));
            showToast(R.string.copy_success);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The user is reloaded each time the page is shown again.
        updateStatusBar(hidden);
    }

    /**
     * The page was shown (isHidden false) or hidden.
     */
    protected void updateStatusBar(boolean isHidden) {
        if (!isHidden) {
            presenter.loadUserInfo();
        }
    }

    @Override
    public void showUser(User user, boolean isSelf) {
        bindUser(user, isSelf);
    }

    /**
     * Shows the user in the header.
     */
    @Override
    public void bindUser(User user, boolean isSelf) {
        if (avatarView != null) {
            // The user's sex picks the default avatar.
            imageLoader.loadImage(user.getAvatar_url(), avatarView, AppUtil.getDefaultAvatar(user.getSex()));
        }
        setText(nicknameView, user.getNickname());
        // Shown as e.g. "UID:12345".
        setText(uidView, "UID:" + user.getUid());
        if (menuAdapter != null) {
            // Menu rows are redrawn too, with the new user.
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshOnlineStatus(int userId) {
        // Redraws the header with the current user, whatever userId was given.
        bindUser(presenter.getCurrentUser(), true);
    }

    /**
     * Shows the first banner, or hides the banner when there is none.
     */
    @Override
    public void showBanners(List<Banner> banners) {
        if (bannerImage == null) {
            return;
        }
        // Only the first banner counts. A first banner without an image hides the banner even if
        // later ones have an image.
        if (banners == null || banners.isEmpty() || TextUtils.isEmpty(banners.get(0).getImage_url())) {
            // Cleared so a tap cannot open the link of an earlier banner.
            banner = null;
            bannerImage.setVisibility(View.GONE);
            return;
        }
        banner = banners.get(0);
        bannerImage.setVisibility(View.VISIBLE);
        imageLoader.loadImage(banner.getImage_url(), bannerImage);
    }

    @Override
    public void openAnchorMenu(int position) {
        openMenu(position);
    }

    @Override
    public void openUserMenu(int position) {
        openMenu(position);
    }

    private void openMenu(int position) {
        AppMenu appMenu = presenter.getMenu(position);
        // Ends here for a missing entry or one the subclass handled. Entries without a url do
        // nothing.
        if (appMenu == null || interceptMenu(appMenu)) {
            return;
        }
        if (!TextUtils.isEmpty(appMenu.getUrl())) {
            presenter.getFeedController().openUrl(appMenu.getUrl());
        }
    }

    /**
     * Lets a subclass handle a menu entry itself; returns true when it did.
     */
    protected boolean interceptMenu(AppMenu appMenu) {
        return false;
    }

    @Override
    public void showSuccess() {
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Saving the switch failed: the user's value and the switch go back.
     */
    @Override
    public void revertHiddenChatSound(boolean hidden, int position) {
        User user = presenter.getCurrentUser();
        if (user != null) {
            // Set to the opposite of the value that failed to save, e.g. back to false after
            // trying true.
            user.setHidden_chat_sound(!hidden);
        }
        if (menuAdapter != null) {
            // Only that row is redrawn.
            menuAdapter.notifyItemChanged(position);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created on the first request and kept.
        if (presenter == null) {
            presenter = new PersonPresenter(this);
        }
        return presenter;
    }
}
