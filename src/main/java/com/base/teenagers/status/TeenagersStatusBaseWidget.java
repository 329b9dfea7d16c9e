/*
 * Shows whether teenager mode is on and routes the user to the password screen. Mode counts as on
 * when a non-empty hash is stored under the current user's id plus "teenages_pwd_key".
 * onAfterCreate sets the icon, labels and edit-password link from that state. On a tap, the widget
 * builds a TeenagersPasswordForm with the matching starting mode and opens it through the
 * presenter's feed controller. The labels reflect the store as read once after creation.
 */
package com.base.teenagers.status;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.listener.ViewClickListener;
import com.app.controller.AppServices;
import com.app.util.SPManager;
import com.base.teenages.R;
import com.base.teenagers.TeenagersPasswordForm;

public class TeenagersStatusBaseWidget extends BaseWidget implements TeenagersStatusWidgetView {
    private ImageView iconView;
    private TextView statusView;
    private TextView switchView;
    private TextView editPwdView;

    protected TeenagersStatusPresenter presenter;
    private TeenagersStatusView view = null;

    public TeenagersStatusBaseWidget(Context context) {
        super(context);
    }

    public TeenagersStatusBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeenagersStatusBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        // Only looks up the views; their content is filled in onAfterCreate and their listeners
        // are attached in addViewAction.
        loadLayout(R.layout.teenagers_status_widget);
        iconView = (ImageView) findViewById(R.id.iv_teenagers_status);
        statusView = (TextView) findViewById(R.id.tv_teenagers_status);
        switchView = (TextView) findViewById(R.id.tv_teenagers_status_switch);
        editPwdView = (TextView) findViewById(R.id.tv_edit_pwd);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        String key = AppServices.getUserController().getCurrentUser().getId() + "teenages_pwd_key";
        String pwd = SPManager.getInstance().getString(key);
        // No stored hash means off: show the open action and hide the edit link. The switch's
        // selected state mirrors the mode.
        if (TextUtils.isEmpty(pwd)) {
            iconView.setImageResource(R.mipmap.icon_teenagers_status_no);
            statusView.setText(R.string.teenagers_status_no);
            switchView.setText(R.string.teenagers_status_open);
            // INVISIBLE hides the link but keeps its space in the layout.
            editPwdView.setVisibility(View.INVISIBLE);
            switchView.setSelected(false);
        } else {
            iconView.setImageResource(R.mipmap.icon_teenagers_status_yes);
            statusView.setText(R.string.teenagers_status_yes);
            switchView.setText(R.string.teenagers_status_close);
            editPwdView.setVisibility(View.VISIBLE);
            switchView.setSelected(true);
        }
    }

    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);
        this.view = (TeenagersStatusView) view;
    }

    @Override
    protected void addViewAction() {
        // Both views share one listener, which tells them apart by id.
        switchView.setOnClickListener(clickListener);
        editPwdView.setOnClickListener(clickListener);
    }

    protected View.OnClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_teenagers_status_switch) {
                TeenagersPasswordForm form = new TeenagersPasswordForm();
                String key = AppServices.getUserController().getCurrentUser().getId() + "teenages_pwd_key";
                String pwd = SPManager.getInstance().getString(key);
                // Switch tap: with no stored hash it starts first setup (mode 10), otherwise it
                // asks for the password to close (mode 30). The store is read again on each tap
                // instead of relying on the labels.
                if (TextUtils.isEmpty(pwd)) {
                    form.setMode(TeenagersPasswordForm.modeSetup);
                } else {
                    form.setMode(TeenagersPasswordForm.modeClose);
                }
                presenter.getFeedController().openTeenagersPassword(form);
            } else if (v.getId() == R.id.tv_edit_pwd) {
                TeenagersPasswordForm form = new TeenagersPasswordForm();
                // The edit link always starts by verifying the current password (mode 20).
                form.setMode(TeenagersPasswordForm.modeUpdateVerify);
                presenter.getFeedController().openTeenagersPassword(form);
            }
        }
    };

    @Override
    public TeenagersStatusPresenter getPresenter() {
        // Created lazily once; the click listener reads the field directly, so it must exist
        // before any tap.
        if (null == presenter) {
            presenter = new TeenagersStatusPresenter(this);
        }
        return presenter;
    }
}
