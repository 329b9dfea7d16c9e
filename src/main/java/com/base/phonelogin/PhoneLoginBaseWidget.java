/*
 * Provides the phone-number login form: phone and SMS-code fields, a send-code button with a
 * 60-second countdown, agreement text with two links, and a WeChat entry. onCreateContent binds
 * the views and addViewAction wires the listeners and agreement spans. The lazily created
 * PhoneLoginPresenter runs the requests and reports back through the PhoneLoginView methods this
 * widget implements. setWidgetView must supply the host PhoneLoginView before finish is used,
 * since finish forwards to it. onDestroy cancels the countdown and releases the WeChat login
 * helper.
 */
package com.base.phonelogin;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.activity.BaseWidget;
import com.app.callback.WeexCallback;
import com.app.controller.AppServices;
import com.app.iview.BaseView;
import com.app.listener.ViewClickListener;
import com.app.message.MessageManager;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.Const;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.wechat.WechatLogin;
import com.base.login.R;
import com.torvedor.meet.constant.AppUrls;

public class PhoneLoginBaseWidget extends BaseWidget implements PhoneLoginView {

    private PhoneLoginPresenter presenter;
    private PhoneLoginView view;
    protected EditText phoneEdit;
    protected EditText codeEdit;
    protected TextView agreementView;
    protected TextView sendCodeView;
    protected TextView loginView;
    private CountDownTimer countDownTimer;
    private WechatLogin wechatLogin;

    public PhoneLoginBaseWidget(Context context) {
        super(context);
    }

    public PhoneLoginBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLoginBaseWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.phone_login_widget);

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_verification_code);
        sendCodeView = (TextView) findViewById(R.id.tv_send_verification_code);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        loginView = (TextView) findViewById(R.id.tv_phone_number_login);
        loginView.setSelected(true);

        // Only the WeChat button is wired here; the login and send-code buttons get the same
        // listener in addViewAction.
        findViewById(R.id.tv_weixin).setOnClickListener(clickListener);
    }

    @Override
    public void setWidgetView(BaseView v) {
        super.setWidgetView(v);
        // The host must implement PhoneLoginView; finish relies on this field being set here.
        view = (PhoneLoginView) v;
    }

    private ViewClickListener clickListener = new ViewClickListener(false) {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.tv_phone_number_login) {
                // Login and send-code both check the trimmed phone, first for empty and then for
                // exactly 11 characters; a 10-character entry after trimming is rejected with the
                // length message.
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                String verificationCode = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(verificationCode)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                // The presenter also refuses to log in without a received SMS token unless the app
                // config is in debug mode.
                presenter.login(phone, verificationCode);

            } else if (v.getId() == R.id.tv_send_verification_code) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                // The countdown starts before the request so the button is disabled at once; if
                // sending fails, the presenter calls resetSendCodeButton, which cancels it.
                startCountDown();
                presenter.sendSmsCode(phone);
                codeEdit.requestFocus();
            } else if (v.getId() == R.id.tv_weixin) {
                if (!Util.isWeChatAppInstalled(getContext())) {
                    showToast(R.string.wechat_no_installed);
                } else {
                    // Created on the first tap and reused on later ones; onDestroy releases it.
                    if (wechatLogin == null) {
                        wechatLogin = WechatLogin.create(getContext());
                    }
                    wechatLogin.setShowProgress(true);
                    wechatLogin.setCallback(wechatCallback);
                }
            }
        }
    };

    private WeexCallback wechatCallback = new WeexCallback() {
        @Override
        public void weexCallback(String uri, JSONObject data) {
            MLog.i("devlog","uri:"+uri);
            // Reads the presenter's current user rather than the callback data. An empty next step
            // counts as a finished login; "complete_profile" passes the complete-profile address
            // to showErrorToast and closes; any other value does nothing.
            User user = presenter.getUser();
            if (TextUtils.isEmpty(user.getNext_step())) {
                onLoginSuccess(user);
            } else if (user.getNext_step().equals("complete_profile")) {
                presenter.showErrorToast(AppUrls.COMPLETE_PROFILE);
                finish();
            }
        }
    };

    @Override
    protected void addViewAction() {
        // The string must contain 《 and 》: the first pair gets the agreement link and the last
        // pair the privacy link. Each span runs from the opening bracket to one past the closing
        // one, so both brackets are included; with a single pair, both links cover the same range.
        SpannableString spanString = new SpannableString(getString(R.string.click_login_agree_user_protocol));
        spanString.setSpan(agreementSpan,
                spanString.toString().indexOf("《"),
                spanString.toString().indexOf("》") + 1, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_register_agreement_highlight)),
                spanString.toString().indexOf("《"), spanString.toString().indexOf("》") + 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(privacySpan,
                spanString.toString().lastIndexOf("《"),
                spanString.toString().lastIndexOf("》") + 1, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_register_agreement_highlight)),
                spanString.toString().lastIndexOf("《"), spanString.toString().lastIndexOf("》") + 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan onClick
        // handlers.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(spanString);
        loginView.setOnClickListener(clickListener);
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        sendCodeView.setOnClickListener(clickListener);
    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onLoginSuccess(User user) {
        MessageManager.getInstance().onReset();
        // A redirect to the complete-profile address sends the user there instead of the main
        // activity; either way the widget then closes.
        if ("app://users/complete_profile".equals(user.getRedirect_url())) {
            presenter.showErrorToast(AppUrls.COMPLETE_PROFILE);
        } else {
            // NEW_TASK together with CLEAR_TASK drops the existing task, so Back from the main
            // screen does not return to login.
            AppServices.getControllerRegistry().openActivity(presenter.getMainActivityClass(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        finish();
    }

    @Override
    public void resetSendCodeButton() {
        // Cancelling matters: pending ticks would otherwise overwrite the restored text with
        // seconds until the timer ends.
        sendCodeView.setText(R.string.regain);
        sendCodeView.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void startCountDown() {
        sendCodeView.setEnabled(false);//设置不能点击
        MLog.i(Const.ANSEN,"设置不能点击");
        // Runs 60 seconds with a tick every second; onFinish restores the same state that
        // resetSendCodeButton does.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                sendCodeView.setText(R.string.regain);
                sendCodeView.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    protected void setCountDownText(long millisUntilFinished) {
        // Integer division floors the seconds, so 59500 ms left shows "59s".
        sendCodeView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled here so no tick touches the views after the widget is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (wechatLogin != null) {
            wechatLogin.release();
            wechatLogin = null;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on the first request and reused afterwards, so every caller shares one
        // presenter.
        if (presenter == null) {
            presenter = new PhoneLoginPresenter(this);
        }
        return presenter;
    }

    @Override
    public void finish() {
        // Requires setWidgetView to have run, since view is assigned only there.
        view.finish();
    }

    ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Link text is drawn in a fixed color with no underline.
            ds.setColor(getResources().getColor(R.color.color_chat_list_swipemenu_delete_bg));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Both links build a path from a fixed prefix plus the app config's xCode and open it
            // through the controller's flash service; only the path segment differs between them.
            String url = "/m/product_channels/privacy/"+ RuntimeData.getInstance().getAppConfig().xCode;
            presenter.getController().getFlashService().openUrl(url, true);
        }
    };

    ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            String url = "/m/product_channels/agree/"+RuntimeData.getInstance().getAppConfig().xCode;
            presenter.getController().getFlashService().openUrl(url, true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_chat_list_swipemenu_delete_bg));
            ds.setUnderlineText(false);
        }
    };
}
