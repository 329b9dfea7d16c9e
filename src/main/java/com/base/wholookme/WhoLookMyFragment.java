/*
 * Fragment listing the people who viewed the current user in a 4-column grid, with a header avatar
 * and a VIP prompt. onCreateContent binds the views and the header. lazyFirstLoadNetData calls
 * refreshData, which starts both the list refresh and the abilities request. The presenter answers
 * through updateEmptyState and getUserAbilitiesSuccess, and taps open a user's detail only once
 * the ability is loaded and available. Subclasses supply the adapter through createAdapter.
 */
package com.base.wholookme;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.dialog.NeedAuthDialog;
import com.app.model.protocol.bean.Ability;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.app.util.Util;

public class WhoLookMyFragment extends BaseFragment implements WhoLookMyView {
    
    public TextView tvNumber;
    public TextView tvEmpty;
    public RecyclerView recyclerView;
    public TextView tvOpenVip;
    public TextView tvVipHint;
    public View contentView;
    
    public WhoLookMyPresenter presenter;
    public ImageView avatarView;
    public ImagePresenter imageLoader;
    
    protected WhoLookMyAdapter adapter;
    
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set first so the lookups below resolve against it.
        setContentView(R.layout.fragment_who_look_my);
        super.onCreateContent(savedInstanceState);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        tvNumber = (TextView) findViewById(R.id.tv_who_look_my_number);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        contentView = findViewById(R.id.rl_content);
        tvVipHint = (TextView) findViewById(R.id.tv_open_vip_view_follow_user);
        tvOpenVip = (TextView) findViewById(R.id.tv_open_vip);
        tvOpenVip.setSelected(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // A null item animator removes change animations when notifyChanged redraws the whole
        // grid.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Subclasses override createAdapter; updateEmptyState checks adapter for null before
        // notifying it.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // bindHeader uses presenter and imageLoader directly, so getPresenter must already have
        // run.
        bindHeader();
    }
    
    @Override
    public void lazyFirstLoadNetData() {
        super.lazyFirstLoadNetData();
        refreshData();
    }
    
    public void refreshData() {
        // 	获取谁看过我列表 获取权限
        presenter.refresh();
        // The two requests complete independently, so either callback may arrive first.
        presenter.loadAbilities();
    }
    
    @Override
    protected void addViewAction() {
        findViewById(R.id.tv_open_vip).setOnClickListener(vipClickListener);
    }
    
    private View.OnClickListener vipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_open_vip) {
                // A non-empty recharge URL wins; for example, if the recharge URL is "", the error
                // URL is opened instead.
                String error_url = presenter.getAbilities().getError_url();
                String rechargeUrl = presenter.getAbilities().getRecharge_url();
                String link_url = !TextUtils.isEmpty(rechargeUrl) ? rechargeUrl : error_url;
                presenter.getController().getRouter().openUrl(link_url);
            }
        }
    };
    
    private void bindHeader() {
        User user = presenter.getCurrentUser();
        if (user == null) {
            return;
        }
        // An empty avatar URL skips loading and leaves the layout's own image.
        if (!TextUtils.isEmpty(user.getAvatar_url())) {
            imageLoader.loadImageRes(user.getAvatar_url(), avatarView, AppUtil.getDefaultAvatar(user.getSex()));
        }
    }
    
    @Override
    public void updateEmptyState(boolean isEmpty) {
        // isEmpty reflects the whole accumulated list, not just the latest page.
        if (isEmpty) {
            setVisibility(contentView, View.GONE);
            setVisibility(tvEmpty, View.VISIBLE);
            setText(tvEmpty, getResString(R.string.visitors_empty));
        } else {
            setVisibility(contentView, View.VISIBLE);
            setVisibility(tvEmpty, View.GONE);
            // The visitor count is wrapped in a font tag with a fixed colour and inserted into the
            // chosen string's placeholder. For example, 3 users inserts <font ...>3</font>.
            String html = "<font color=\"#EE398E\">" + presenter.getUsers().size() + "</font>";
            int count;
            // Sex 1 picks the x_girls string; any other value picks x_schoolboy.
            if (presenter.getCurrentUser().getSex() == 1) {
                count = R.string.x_girls_who_look_my;
            } else {
                count = R.string.x_schoolboy_who_look_my;
            }
            setText(tvNumber, Html.fromHtml(String.format(getResString(count), html)));
        }
        // The adapter is notified only while the host activity is usable, in both states.
        if (Util.isActivityUseable(activity)) {
            if (null != adapter) {
                adapter.notifyChanged();
            }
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
        if (abilities == null) {
            return;
        }
        // Only the prompt views are toggled here; the list's visibility is left as it is.
        if (abilities.isIs_available()) {
            setVisibility(tvOpenVip, View.GONE);
            setVisibility(tvVipHint, View.GONE);
        } else {
            tvOpenVip.setText(abilities.getButton_tip());
            tvVipHint.setText(abilities.getError_reason());
            setVisibility(tvOpenVip, View.VISIBLE);
            setVisibility(tvVipHint, View.VISIBLE);
        }
    }
    
    @Override
    protected BasePresenter getPresenter() {
        // Both presenter and image loader are created lazily; repeat calls reuse them.
        if (null == presenter) {
            presenter = new WhoLookMyPresenter(this);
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
    
    /**
     * Hook for subclasses to provide the grid adapter.
     */
    protected WhoLookMyAdapter createAdapter() {
        return null;
    }
}
