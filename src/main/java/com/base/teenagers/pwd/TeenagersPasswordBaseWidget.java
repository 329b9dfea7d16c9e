/*
 * Drives the teenager password entry screen as a small state machine keyed on the form's mode. The
 * form arrives as the widget parameter. Each completed code from the verification code view is
 * hashed with Util.md5, and verifyPassword handles it according to the mode. It either advances
 * the form to the next mode (clearing the input and refreshing the titles), saves or blanks the
 * stored hash in SPManager under the user id plus "teenages_pwd_key", or reports a mismatch. Setup
 * goes from 10 to 11, update from 20 to 21 to 22, and close (30) is a single step; finishing setup
 * or close also sends the mode flag through the presenter.
 */
package com.base.teenagers.pwd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.listener.ViewClickListener;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.base.teenages.R;
import com.base.teenagers.TeenagersPasswordForm;
import com.app.controller.AppServices;
import com.jyn.vcview.VerificationCodeView;

public class TeenagersPasswordBaseWidget extends BaseWidget implements TeenagersPasswordWidgetView {
    /**
     * Taken from the widget parameter in onCreateContent; verifyPassword changes its mode and held
     * hash as the steps advance.
     */
    protected TeenagersPasswordForm form;
    protected TextView titleView;
    protected TextView tipView;
    protected TextView noticeView;
    private EditText passwordEdit;

    protected VerificationCodeView codeView;
    protected TeenagersPasswordPresenter presenter;
    private TeenagersPasswordView view = null;
    /**
     * The last completed entry, stored by onComplete just before it is passed to verifyPassword.
     */
    protected String code;

    public TeenagersPasswordBaseWidget(Context context) {
        super(context);
    }

    public TeenagersPasswordBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeenagersPasswordBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onComplete hands the finished entry to verifyPassword, while onTextChange only mirrors the
     * partial text into the R.id.pwd view.
     */
    private VerificationCodeView.OnCodeFinishListener codeListener = new VerificationCodeView.OnCodeFinishListener() {
        @Override
        public void onTextChange(View view, String content) {
            TextView pwd = findViewById(R.id.pwd);
            pwd.setText("内容" + content);
        }

        @Override
        public void onComplete(View view, String content) {
            MLog.i("codeview", "onComplete" + content);
            code = content;
            verifyPassword(code);
        }
    };

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.teenagers_password_widget);
        // Without a form there are no steps to drive, so the screen finishes at once and the
        // remaining views are never looked up.
        form = (TeenagersPasswordForm) getParam();
        if (null == form) {
            finish();
            return;
        }
        titleView = (TextView) findViewById(R.id.tv_teenagers_pwd_title);
        tipView = (TextView) findViewById(R.id.tv_teenagers_pwd_tip);
        noticeView = (TextView) findViewById(R.id.tv_teenagers_notice);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);
        codeView = findViewById(R.id.verificationcodeview);
        codeView.setOnCodeFinishListener(codeListener);
        // Focuses the first cell of the code view and asks for the soft keyboard so typing can
        // start straight away.
        focusInput(getActivity(), (EditText) (codeView.getChildAt(0)));
        refreshTitles();
    }

    /**
     * Sets the title and tip strings for the current mode. The notice is hidden first and shown
     * only in update-verify mode (20); a mode with no branch, such as the initial 0, leaves the
     * titles untouched.
     */
    protected void refreshTitles() {
        if (null == form) {
            return;
        }
        noticeView.setVisibility(View.INVISIBLE);
        if (form.getMode() == TeenagersPasswordForm.modeSetup) {
            titleView.setText(R.string.teenagers_pwd_edit);
            tipView.setText(R.string.teenagers_input_pwd);
        } else if (form.getMode() == TeenagersPasswordForm.modeSetupConfirm) {
            titleView.setText(R.string.teenagers_pwd_confirm);
            tipView.setText(R.string.teenagers_input_again);
        } else if (form.getMode() == TeenagersPasswordForm.modeUpdateVerify) {
            titleView.setText(R.string.teenagers_pwd_update);
            tipView.setText(R.string.teenagers_input_nowpwd);
            noticeView.setVisibility(View.VISIBLE);
        } else if (form.getMode() == TeenagersPasswordForm.modeUpdateNew) {
            titleView.setText(R.string.teenagers_pwd_please_input);
            tipView.setText(R.string.teenagers_input_pwd);
        } else if (form.getMode() == TeenagersPasswordForm.modeUpdateConfirm) {
            titleView.setText(R.string.teenagers_pwd_confirm);
            tipView.setText(R.string.teenagers_input_again);
        } else if (form.getMode() == TeenagersPasswordForm.modeClose) {
            titleView.setText(R.string.teenagers_pwd_input);
            tipView.setText(R.string.teenagers_input_closepwd);
        }
    }

    private void verifyPassword(String code) {
        if (null == form) {
            return;
        }
        if (null == codeView) {
            return;
        }
        // An empty entry only shows a toast; mode and stored data stay as they are.
        if (TextUtils.isEmpty(code)) {
            showToast("密码不能为空");
            return;
        }
        String pwd = Util.md5(code);
        // The store key is per user: the current user's id followed by "teenages_pwd_key", the
        // same key the status widget and dialog read.
        String key = AppServices.getUserController().getCurrentUser().getId() + "teenages_pwd_key";
        // Example: in setup mode, entering 1234 holds md5(1234) in the form and moves to mode 11.
        // Entering 1234 again then matches and saves it, while 5678 shows a mismatch toast, clears
        // the cells and stays in mode 11.
        if (form.getMode() == TeenagersPasswordForm.modeSetup) {
            setPwd(pwd);
        } else if (form.getMode() == TeenagersPasswordForm.modeSetupConfirm) {
            savePassword(pwd, key);
        } else if (form.getMode() == TeenagersPasswordForm.modeUpdateVerify) {
            // The entry must match the saved hash before a new password may be entered; on success
            // the mode moves to 21.
            if (pwd.equals(SPManager.getInstance().getString(key))) {
                form.setMode(TeenagersPasswordForm.modeUpdateNew);
                codeView.clear();
                refreshTitles();
            } else {
                showToast("密码错误请重新输入");
                codeView.clear();
            }
        } else if (form.getMode() == TeenagersPasswordForm.modeUpdateNew) {
            // Holds the first new entry in the form so mode 22 can compare against it; nothing is
            // saved yet.
            form.setMode(TeenagersPasswordForm.modeUpdateConfirm);
            form.setPassword(pwd);
            codeView.clear();
            refreshTitles();
        } else if (form.getMode() == TeenagersPasswordForm.modeUpdateConfirm) {
            if (pwd.equals(form.getPassword())) {
                // Overwrites the stored hash; unlike setup and close, this path sends no mode flag
                // to the presenter.
                SPManager.getInstance().putString(key, pwd);
                presenter.getFeedController().openTeenagersStatus();
                finish();
                // The success toast is posted 500 ms after finish, on a Handler bound to the
                // calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("密码修改成功");
                    }
                }, 500);
            } else {
                showToast("两次输入的密码不一致");
                codeView.clear();
            }
        } else if (form.getMode() == TeenagersPasswordForm.modeClose) {
            if (pwd.equals(SPManager.getInstance().getString(key))) {
                // An empty stored string marks the mode as off, because the status widget and
                // isModeOn both treat an empty value as no password.
                SPManager.getInstance().putString(key, "");
                codeView.clear();
                // Uses the presenter field directly, so it relies on getPresenter having created
                // it beforehand.
                presenter.updateTeenagersMode(false);
                presenter.getFeedController().onTeenagersModeClosed();
                finish();
            } else {
                showToast("密码错误请重新输入");
                codeView.clear();
            }
        }
    }

    /**
     * Confirm step of first setup. On a match with the held first entry, it stores the hash,
     * reports the mode as on, opens the status screen and finishes. On a mismatch the form keeps
     * mode 11 and its held hash, so only the confirmation is retried.
     */
    protected void savePassword(String pwd, String key) {
        if (pwd.equals(form.getPassword())) {
            SPManager.getInstance().putString(key, pwd);
            presenter.updateTeenagersMode(true);
            presenter.getFeedController().openTeenagersStatus();
            finish();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("密码设置成功，青少年模式已开启");
                }
            }, 500);
        } else {
            showToast("两次输入的密码不一致");
            codeView.clear();
        }
    }

    /**
     * First setup entry: holds the hash in the form and switches to confirm mode 11, clearing the
     * cells for the second entry.
     */
    protected void setPwd(String pwd) {
        form.setMode(TeenagersPasswordForm.modeSetupConfirm);
        form.setPassword(pwd);
        codeView.clear();
        refreshTitles();
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        String key = AppServices.getUserController().getCurrentUser().getId() + "teenages_pwd_key";
        String pwd = SPManager.getInstance().getString(key);
        TextUtils.isEmpty(pwd);
    }

    protected View.OnClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
        }
    };

    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);
        // The cast requires the host view to implement TeenagersPasswordView; any other BaseView
        // throws ClassCastException here.
        this.view = (TeenagersPasswordView) view;
    }

    @Override
    protected void addViewAction() {
    }

    @Override
    public TeenagersPasswordPresenter getPresenter() {
        // Created lazily on the first call and reused afterwards, so every caller gets the same
        // presenter instance.
        if (null == presenter) {
            presenter = new TeenagersPasswordPresenter(this);
        }
        return presenter;
    }

    /**
     * * 获取焦点
     *
     * @param editText
     */
    public static void focusInput(Activity context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the soft keyboard whenever it
        // gains focus.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
