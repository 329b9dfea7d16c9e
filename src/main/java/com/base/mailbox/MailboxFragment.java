/*
 * Abstract mailbox screen that inflates a tab strip bound to a ViewPager, whose pages subclasses
 * supply in setupViewPager, plus clear-all and online-service buttons. Tapping either clear-all
 * view opens a confirm dialog tagged "clear_all_msg", and confirming it calls the subclass's
 * clearAllMessages. The online-service icon opens a route through the presenter's router.
 * Subclasses can hide the clear buttons with setClearButtonsVisible.
 */
package com.base.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseFragment;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.DialogConfig;
import com.app.model.RuntimeData;
import com.app.presenter.BasePresenter;
import com.app.util.AppUtil;
import com.flyco.tablayout.SlidingTabLayout;

public abstract class MailboxFragment extends BaseFragment implements MailboxView {

    protected MailboxPresenter presenter;
    protected ViewPager viewPager;
    protected SlidingTabLayout tabLayout;
    protected ImageView clearAllIcon;
    protected ImageView onlineServiceIcon;
    protected TextView clearAllText;
    private ConfirmDialog confirmDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container applies the root element's layout params
        // here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_mailbox, null);
        setRootView(view);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // setupViewPager must give the pager its adapter before tabLayout.setViewPager runs,
        // because the tab strip builds its tabs from the pager's adapter.
        setupViewPager(viewPager);
        tabLayout.setViewPager(viewPager);
        clearAllIcon = (ImageView) findViewById(R.id.iv_clear_all_message);
        clearAllText = (TextView) findViewById(R.id.tv_clear_all_message);
        onlineServiceIcon = (ImageView) findViewById(R.id.iv_online_service);
        setStatistical(false);
        return view;
    }

    @Override
    protected void addViewAction() {
        setViewClickListener(clearAllIcon, clickListener);
        setViewClickListener(clearAllText, clickListener);
        setViewClickListener(onlineServiceIcon, clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The icon and the text share one action, so either one opens the same confirmation.
            if (v.getId() == R.id.iv_clear_all_message || v.getId() == R.id.tv_clear_all_message) {
                showClearConfirmDialog();
            } else if (v.getId() == R.id.iv_online_service) {
                presenter.getController().getRouter().openUrl("url://m/products/tel_bill");
            }
        }
    };


    private ConfirmDialog.Callback dialogListener = new ConfirmDialog.Callback() {

        @Override
        public void onConfirm(String tag) {
            // The tag check ties this confirmation to the dialog created in
            // showClearConfirmDialog; cancelling does nothing.
            if ("clear_all_msg".equals(tag)) {
                clearAllMessages();
            }

        }

        @Override
        public void onCancel(String tag) {

        }
    };

    private void showClearConfirmDialog() {
        // The dialog is built once and kept, so its texts and colors are read only on the first
        // tap and later taps reuse the same instance.
        if (confirmDialog == null) {
            DialogConfig dialog = new DialogConfig.Builder()
                    .setContent(getResString(R.string.confirm_clear_message))
                    .setContentColor(AppUtil.getColor(RuntimeData.getInstance().getContext(), R.color.color_mailbox_clear_msg))
                    .setConfirmText(getResString(R.string.confirm))
                    .setConfirmColor(AppUtil.getColor(RuntimeData.getInstance().getContext(), R.color.confirm_button_color))
                    .setCancelText(getResString(R.string.cancel))
                    .setCancelColor(AppUtil.getColor(RuntimeData.getInstance().getContext(), R.color.color_mailbox_clear_msg_cancel))
                    .setShowCancelButton(true)
                    .setCancelable(true)
                    .build();
            confirmDialog = new ConfirmDialog(getContext(),
                    "clear_all_msg",
                    dialogListener, dialog);
        }
        confirmDialog.show();
    }


    protected void setClearButtonsVisible(boolean visible) {
        // Hidden buttons use GONE, so they take no layout space, and the icon and the text always
        // change together.
        int visibility = visible ? View.VISIBLE : View.GONE;
        setVisibility(clearAllIcon, visibility);
        setVisibility(clearAllText, visibility);
    }

    //清空全部消息
    protected abstract void clearAllMessages();

    /**
     * Called from onCreateView before the tabs are bound, so it must populate the given pager.
     */
    protected abstract void setupViewPager(ViewPager viewPager);

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new MailboxPresenter(this);
        }
        return presenter;
    }

    @Override
    protected int getCurrentFragmentIndex() {
        // The index comes from the tab strip, so this works only after onCreateView has set
        // tabLayout.
        return tabLayout.getCurrentTab();
    }

}
