/*
 * Builds the profile screen from two inflated layouts, a header (mainPager) with avatar, counts,
 * balances and an album grid, and a data area (dataFragment) holding the menu list. When the
 * screen is shown again (updateStatusBar with false) the presenter reloads the user, and its reply
 * comes back through bindUser, which fills the header, sets the new-item dots and balances, and
 * drops recharge menus for VIP users. Header clicks are routed in interceptClick to the
 * presenter's feed controller before the base class sees them, and the WeChat binding menu entry
 * is caught in interceptMenu. The menu adapter and bindUser both work on the list returned by the
 * presenter's getMenus, so removals made here show up after notifyDataSetChanged.
 */
package com.module.person;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.callback.WeexCallback;
import com.app.login.WeixinLogin;
import com.app.model.protocol.bean.AppMenu;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserItem;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAImageView;
import com.app.util.AppUtil;
import com.base.person.PersonFragment;

import java.util.List;

/**
 * Profile screen whose header and menu list depend on isAuthVersion, the VIP flag and the balances
 * sent with the user; personPresenter is created in getPresenter, so bindViews relies on that having
 * run first.
 */
public class PersonManFragment extends PersonFragment implements PersonCallback {

    /**
     * Also assigned to the base class presenter field in getPresenter, so both names refer to one
     * object.
     */
    private PersonPresenter personPresenter;
    private RecyclerView menuRecyclerView;
    private TextView fansNum;
    private TextView followNum;
    private TextView visitorsNum;
    private TextView wealthValue;
    private RecyclerView albumRecyclerView;
    /**
     * Created only when bindViews sees the auth version; otherwise it stays null, and bindUser
     * touches it only on that same branch.
     */
    private PersonAlbumAdapter albumAdapter;
    /**
     * Markers for new fans and new visitors, driven by the user's isNew_follower and isNew_visitor
     * flags.
     */
    private TextView fansDot;
    private TextView visitorsDot;
    private View diamondsContainer;
    private View chatCoinContainer;
    private View rechargeContainer;
    private ImageView vipIcon;
    private WeixinLogin weixinLogin;



    @Override
    public void bindViews() {

        //顶部区域
        mainPager = LayoutInflater.from(getContext()).inflate(R.layout.layout_person_man_top, null);
        avatarView = mainPager.findViewById(R.id.iv_avatar);
        nicknameView = mainPager.findViewById(R.id.tv_nickname);
        uidView = mainPager.findViewById(R.id.tv_id);
        copyView = mainPager.findViewById(R.id.tv_copy);
        bannerImage = mainPager.findViewById(R.id.iv_banner);
        bannerSvga = mainPager.findViewById(R.id.svga_banner);
        diamondsContainer = mainPager.findViewById(R.id.ll_diamonds_balance);
        diamondsView = mainPager.findViewById(R.id.tv_diamonds_balance);
        chatCoinContainer = mainPager.findViewById(R.id.ll_chat_coin);
        chatCoinView = mainPager.findViewById(R.id.tv_chat_coin);
        rechargeContainer = mainPager.findViewById(R.id.ll_recharge);
        albumRecyclerView = mainPager.findViewById(R.id.recyclerview_album);
        visitorsNum = mainPager.findViewById(R.id.visitors_num);
        fansNum = mainPager.findViewById(R.id.fans_num);
        followNum = mainPager.findViewById(R.id.follow_num);
        wealthValue = mainPager.findViewById(R.id.wealth_value);
        vipIcon = mainPager.findViewById(R.id.iv_avatar_vip);
        fansDot = mainPager.findViewById(R.id.fans_dot);
        visitorsDot = mainPager.findViewById(R.id.visitors_dot);

        // In the auth version the recharge entry is hidden and the album grid gets three columns,
        // the same count getSpanCount returns; otherwise the album list gets no layout manager or
        // adapter here.
        if(personPresenter.isAuthVersion()){
            rechargeContainer.setVisibility(View.GONE);
            albumRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3,GridLayoutManager.VERTICAL,false));
            albumRecyclerView.setAdapter(albumAdapter = new PersonAlbumAdapter(getContext(),personPresenter));
        }else {
            rechargeContainer.setVisibility(View.VISIBLE);

            // The strategy flag only sets the first state: bindUser later sets the chat coin
            // container to VISIBLE or GONE from the VIP status on every bind.
            if(personPresenter.getStrategy().show_chat_coin){
                chatCoinContainer.setVisibility(View.VISIBLE);
            }else {
                chatCoinContainer.setVisibility(View.GONE);
            }
        }

        // 构建数据区
        dataFragment = LayoutInflater.from(getContext()).inflate(R.layout.layout_person_man, null);
        menuRecyclerView = dataFragment.findViewById(R.id.recyclerview);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads each row by position from the presenter, so it needs no list of its
        // own.
        menuAdapter = new PersonMenuAdapter(getContext(), personPresenter);
        menuRecyclerView.setAdapter(menuAdapter);
    }


    @Override
    protected void updateStatusBar(boolean isHidden) {
        // Each reload refills the presenter's menus and albums and then calls bindUser with isSelf
        // true.
        if(!isHidden){
            personPresenter.loadUserInfo();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Refresh happens only while the fragment is visible; banners are loaded only outside the
        // auth version, where the header has a banner to show.
        if(isVisible()){
            pullAdData();
            onHiddenChanged(false);
            if(!personPresenter.isAuthVersion()){
                personPresenter.loadBanners();
            }
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // These two containers are fields, so they must already have been found by bindViews; the
        // other views are looked up by id.
        chatCoinContainer.setOnClickListener(clickListener);
        diamondsContainer.setOnClickListener(clickListener);
        setViewClickListener(R.id.tv_edit, clickListener);
        setViewClickListener(R.id.follow_container, clickListener);
        setViewClickListener(R.id.fans_container, clickListener);
        setViewClickListener(R.id.visitors_container, clickListener);
        setViewClickListener(R.id.iv_setting, clickListener);
    }


    @Override
    public boolean interceptClick(View view) {
        // Each branch opens a screen and still falls through to the base class, whose result is
        // returned, so the base handling also runs for these views.
        if(view.getId() == R.id.iv_setting){
            personPresenter.getFeedController().openSettings();
        }else if (view.getId() == R.id.tv_edit){
            personPresenter.getFeedController().openProfileEdit(4);
        }else if (view.getId() == R.id.follow_container){
            personPresenter.getFeedController().openFollowList();
        }else if (view.getId() == R.id.fans_container){
            personPresenter.getFeedController().openFansList();
            // The dot is hidden at once on tap; the next bindUser shows it again only if the
            // server still flags new followers.
            setVisibility(fansDot, View.GONE);
        }else if (view.getId() == R.id.visitors_container){
            personPresenter.getFeedController().openVisitorList();
            setVisibility(visitorsDot, View.GONE);
        }

        return super.interceptClick(view);
    }

    @Override
    public void bindUser(User user, boolean isSelf) {
        // Counts are turned into text by appending an empty string, so a zero shows as 0.
        imageLoader.loadImage(user.getAvatar_url(), avatarView, AppUtil.getDefaultAvatar(user.getSex()));
        setText(nicknameView, user.getNickname());
        setText(uidView, "UID:" + user.getUid());
        setText(fansNum, user.getFollower_num() + "");
        setText(followNum, user.getFollow_num() + "");
        setText(visitorsNum, user.getVisitor_num() + "");
        setText(wealthValue, user.getFortune()+"");

        if(personPresenter.isAuthVersion()){
            wealthValue.setVisibility(View.GONE);
        }
        // Both dots are cleared first so a dot left from an earlier bind disappears when the flag
        // is now false.
        setVisibility(fansDot, View.GONE);
        setVisibility(visitorsDot, View.GONE);
        if (user.isNew_follower()) {
            setVisibility(fansDot, View.VISIBLE);
        }
        if (user.isNew_visitor()) {
            setVisibility(visitorsDot, View.VISIBLE);
        }
        // Balances are matched by their type string; unknown types are skipped and a repeated type
        // leaves the last one. Example: [DIAMOND amount 50, VIP] sets diamondsView to the prefix
        // plus 50 and vipItem, and leaves chatCoinView untouched; a null or empty list changes
        // none of them.
        List<UserItem> items = user.getBalances();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                UserItem item = items.get(i);
                if ("DIAMOND".equals(item.getType())) {
                    diamondItem = item;
                    setText(diamondsView, "余额：" + item.getAmount());
                } else if ("CHAT_COIN".equals(item.getType())) {
                    chatCoinItem = item;
                    setText(chatCoinView, "余额：" + item.getAmount());
                } else if("VIP".equals(item.getType())){
                    vipItem = item;
                }
            }
        }
        if (isSelf) {
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
            // albumAdapter exists only in the auth version, which is the only branch that calls
            // it.
            if(personPresenter.isAuthVersion()){
                albumRecyclerView.setVisibility(View.VISIBLE);
                albumAdapter.notifyDataSetChanged();
            }else {
                albumRecyclerView.setVisibility(View.GONE);
            }

        }

        // VIP badge and both balance containers appear only for the user's own profile outside the
        // auth version; every other case hides the containers and restores the avatar frame.
        if(!personPresenter.isAuthVersion() && user.isVip() && isSelf){
            vipIcon.setVisibility(View.VISIBLE);
            avatarView.setBackground(null);
            diamondsContainer.setVisibility(View.VISIBLE);
            chatCoinContainer.setVisibility(View.VISIBLE);

            // VIP users get the balances in the header, so the recharge menus are dropped
            for(int i=0;i<personPresenter.getMenus().size();i++){
                // After a removal, i is decremented so the item that slid into index i is checked
                // next, and continue skips the chat coin test on that index. Example: [diamond,
                // chat_coin, vip] removes diamond at i=0, checks chat_coin again at i=0 and
                // removes it, then keeps vip.
                if(TextUtils.equals("url://m/products/diamond", personPresenter.getMenu(i).getUrl())){
                    personPresenter.getMenus().remove(i);
                    i--;
                    continue;
                }
                if(TextUtils.equals("url://m/products/chat_coin", personPresenter.getMenu(i).getUrl())){
                    personPresenter.getMenus().remove(i);
                    i--;
                }
            }

            // Needed because rows were removed from the list the adapter counts.
            menuAdapter.notifyDataSetChanged();
        }else {
            // INVISIBLE rather than GONE keeps the badge's space in the header layout.
            vipIcon.setVisibility(View.INVISIBLE);
            avatarView.setBackgroundResource(R.drawable.shape_avatar_bg);
            diamondsContainer.setVisibility(View.GONE);
            chatCoinContainer.setVisibility(View.GONE);
        }
    }



    @Override
    public void onPhotoRemoved(int position) {
        // The position is not used; the feed controller's removePhoto takes no index.
        personPresenter.getFeedController().removePhoto();
    }

    /**
     * Called by bindWeixin after a successful bind; with this body the only lasting effect is the
     * nickname stored on the current user.
     */
    @Override
    public void onUserSelected(User user) {

    }

    /**
     * This may run more than once. The presenter and image loader are created only on the first
     * call, and personPresenter is always given to the base class field.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (null == personPresenter) {
            personPresenter = new PersonPresenter(this);
        }
        presenter = personPresenter;
        if (null == imageLoader) {
            // The default avatar depends on the current user's sex, so a current user must exist
            // on the first call.
            imageLoader = new ImagePresenter(AppUtil.getDefaultAvatar(personPresenter.getCurrentUser().getSex()));
        }
        return personPresenter;
    }


    @Override
    protected boolean interceptMenu(AppMenu appMenu) {
        // The WeChat binding entry is always consumed here by returning true: a bound account,
        // judged by a non-empty weixin nickname, only gets a toast; otherwise one lazily created
        // WeixinLogin is reused and given weixinCallback.
        if("app://users/bind_weixin".equals(appMenu.getUrl())){
            if(!TextUtils.isEmpty(personPresenter.getCurrentUser().getWeixin_nickname())){
                showToast(R.string.weixin_bound);
            }else {
                if(weixinLogin == null){
                    weixinLogin = WeixinLogin.create(getContext());
                }
                weixinLogin.setLoading(false);
                weixinLogin.setCallback(weixinCallback);
            }
            return true;
        }
        return super.interceptMenu(appMenu);
    }

    /**
     * The event name is ignored; the token, openid and appid are read from data and passed to
     * bindWeixin, which takes appid before openid.
     */
    private WeexCallback weixinCallback = new WeexCallback() {
        @Override
        public void weexCallback(String event, JSONObject data) {
            String access_token_weixin = data.getString("access_token");
            String openid_weixin = data.getString("openid");
            String appid = data.getString("appid");

            personPresenter.bindWeixin(access_token_weixin,appid,openid_weixin);

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
