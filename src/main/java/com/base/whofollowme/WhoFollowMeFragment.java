/*
 * Fragment listing the people who follow the current user in a 4-column grid, with a header avatar
 * and a VIP prompt. onCreateContent binds the views and calls bindHeader, which creates the
 * presenter through getPresenter. lazyFirstLoadNetData then starts the list refresh and the
 * abilities request. The presenter answers through updateEmptyState, which shows the list or the
 * empty text and the count, and through getUserAbilitiesSuccess, which shows or hides the prompt.
 * A tap opens a user's detail only once the ability is loaded and available. Subclasses supply the
 * adapter through createAdapter.
 */
package com.base.whofollowme;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.NeedAuthDialog;
import com.app.fragment.TitleBarFragment;
import com.app.model.protocol.bean.Ability;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.app.util.MLog;

public class WhoFollowMeFragment extends TitleBarFragment implements WhoFollowMeView {
    
    private TextView tvVisitorCount;
    private TextView tvEmpty;
    private RecyclerView recyclerView;
    private TextView tvOpenVip;
    private TextView tvOpenVipHint;
    private View contentView;
    protected boolean firstLoad = true;
    
    protected WhoFollowMePresenter presenter;
    private ImageView avatarView;
    private ImagePresenter imageLoader;
    
    private WhoFollowMeAdapter adapter;
    
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set first so the lookups below resolve against it.
        setContentView(R.layout.fragment_who_follow_me);
        super.onCreateContent(savedInstanceState);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        tvVisitorCount = (TextView) findViewById(R.id.tv_who_look_my_number);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        contentView = findViewById(R.id.rl_content);
        tvOpenVipHint = (TextView) findViewById(R.id.tv_open_vip_view_follow_user);
        tvOpenVip = (TextView) findViewById(R.id.tv_open_vip);
        tvOpenVip.setSelected(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // A null item animator removes change animations when notifyChanged redraws the whole
        // grid.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Subclasses override createAdapter to provide the adapter; updateEmptyState checks
        // adapter for null before notifying it.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        
        TextView textView = (TextView) findViewById(R.id.tv_open_vip_view_follow_user);
        textView.setText(R.string.open_vip_view_follow_user);
        // bindHeader creates the presenter and image loader, so it must run before
        // lazyFirstLoadNetData uses the presenter.
        bindHeader();
    }
    
    @Override
    public void lazyFirstLoadNetData() {
        super.lazyFirstLoadNetData();
        // The list and abilities requests run independently, so either callback may arrive first.
        presenter.refresh("");
        MLog.i("devuser", "Visible lazyFirstLoadNetData WhoFollowMeBaseFragment");
        presenter.loadAbilities();
    }
    
    @Override
    protected void addViewAction() {
        TextView textView = (TextView) findViewById(R.id.tv_open_vip);
        textView.setOnClickListener(vipClickListener);
    }
    
    private View.OnClickListener vipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_open_vip) {
                // Both URLs come from the loaded abilities. A non-empty recharge URL wins; for
                // example, if the recharge URL is "", the error URL is opened.
                String error_url = presenter.getAbilities().getError_url();
                String rechargeUrl = presenter.getAbilities().getRecharge_url();
                String link_url = !TextUtils.isEmpty(rechargeUrl) ? rechargeUrl : error_url;
                presenter.getController().getRouter().openUrl(link_url);
            }
        }
    };
    
    private void bindHeader() {
        // Called only for its side effect of creating presenter and imageLoader; the return value
        // is ignored.
        getPresenter();
        
        User user = presenter.getCurrentUser();
        if (user == null) {
            return;
        }
        // An empty avatar URL skips loading and leaves the layout's own image in place.
        if (!TextUtils.isEmpty(user.getAvatar_url())) {
            imageLoader.loadImageRes(user.getAvatar_url(), avatarView, AppUtil.getDefaultAvatar(user.getSex()));
        }
        if (null != tvEmpty) {
            tvEmpty.setText(getResString(R.string.fans_empty));
        }
    }
    
    @Override
    public void updateEmptyState(boolean isEmpty) {
        // isEmpty reflects the whole accumulated list, not just the latest page.
        if (isEmpty) {
            if (null != tvEmpty && null != contentView) {
                contentView.setVisibility(View.GONE);
                tvEmpty.setText(getResString(R.string.fans_empty));
                tvEmpty.setVisibility(View.VISIBLE);
            }
        } else if (null != tvVisitorCount) {
            if (null != tvEmpty && null != contentView) {
                contentView.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
            }
            // The user count is wrapped in a font tag with a fixed colour and inserted into the
            // string resource's placeholder. For example, 12 users inserts <font ...>12</font>,
            // and Html.fromHtml renders it coloured.
            String html = "<font color=\"#EE398E\">" + presenter.getUsers().size() + "</font>";
            // When the current user's sex is 1 the x_girls string is used; any other value picks
            // x_schoolboy.
            tvVisitorCount.setText(Html.fromHtml(String.format(getResString(presenter.getCurrentUser().getSex() == 1 ? R.string.x_girls_who_follow_my : R.string.x_schoolboy_who_follow_my), html)));
        }
        // Runs for both states, so the grid redraws after a clear as well as after an append.
        if (null != adapter) {
            adapter.notifyChanged();
        }
    }
    
    @Override
    public void onItemClick(int pos) {
        // Taps are ignored until abilities arrive.
        if (presenter.getAbilities() == null) {
            return;
        }
        if (presenter.getAbilities().isIs_available()) {
            presenter.getFeedController().openUserDetail(presenter.getUser(pos).getId());
        } else {
            // A locked ability goes to the presenter's checkCallbackData with false instead of
            // opening the detail.
            presenter.checkCallbackData(presenter.getAbilities(), false);
        }
    }
    
    @Override
    public void getUserAbilitiesSuccess() {
        Ability abilities = presenter.getAbilities();
        if (abilities == null ) {
            return;
        }
        // Only the prompt views are toggled here; the list itself stays visible in both cases.
        if (abilities.isIs_available()) {
            tvOpenVip.setVisibility(View.GONE);
            tvOpenVipHint.setVisibility(View.GONE);
        } else {
            tvOpenVip.setText(abilities.getButton_tip());
            tvOpenVipHint.setText(abilities.getError_reason());
            tvOpenVip.setVisibility(View.VISIBLE);
            tvOpenVipHint.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected BasePresenter getPresenter() {
        // Both presenter and image loader are created lazily; repeat calls reuse them.
        if (null == presenter) {
            presenter = new WhoFollowMePresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }
    
    private NeedAuthDialog.ConfirmListener dialogListener = new NeedAuthDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
            // Confirm routes to the VIP products page; cancel does nothing.
            presenter.getController().getRouter().openPage("/m/products/vip", true);
        }
        
        @Override
        public void onCancel() {
        
        }
    };
    
    protected WhoFollowMeAdapter createAdapter() {
        return null;
    }
}
