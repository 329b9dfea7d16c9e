/*
 * Builds the login screen: an agreement sentence with two tappable links, plus phone, WeChat and,
 * on the auth version, one-click login entries. Phone login goes to the feed controller. WeChat
 * login authorizes through WeChatHelper and continues in wxCallback. One-click login shows
 * progress and asks LoginPresenter to load the profile, which comes back through onUserLoaded.
 * Both result paths read the user's next_step to choose between opening the main page and leaving
 * for profile completion. The WeChat helper is created on demand and released in onDestroy.
 */
package com.base.login;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.activity.BaseWidget;
import com.app.callback.WeexCallback;
import com.app.controller.AppServices;
import com.app.controller.BaseServices;
import com.app.iview.BaseView;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.wechat.WeChatHelper;
import com.torvedor.meet.constant.AppUrls;

public class LoginBaseWidget extends BaseWidget implements View.OnClickListener, LoginView {

    private LoginPageView pageView = null;
    protected LoginPresenter presenter;
    private WeChatHelper weChatApi;
    protected TextView agreementText;
    private View oneClickLayout;

    /**
     * Runs after WeChat authorization and reads the current user from the presenter, not from
     * params. An empty or null next_step opens the main page, "complete_profile" passes
     * AppUrls.COMPLETE_PROFILE to showErrorToast and closes the widget, and any other value does
     * nothing.
     */
    private WeexCallback wxCallback = new WeexCallback() {
        @Override
        public void weexCallback(String uri, JSONObject params) {
            MLog.i("ansen", "uri:" + uri);
            User user = presenter.getUser();
            if (TextUtils.isEmpty(user.getNext_step())) {
                openMainPage();
            } else if (user.getNext_step().equals("complete_profile")) {
                presenter.showErrorToast(AppUrls.COMPLETE_PROFILE);
                finish();
            }
        }
    };

    public LoginBaseWidget(Context context) {
        super(context);
    }

    public LoginBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.login_widget);
        agreementText = (TextView) findViewById(R.id.tv_register_agreement);
        // Can be null when the layout lacks this id; addViewAction checks for that before using
        // it.
        oneClickLayout = findViewById(R.id.ll_one_click_login);
    }

    @Override
    protected void onAfterCreate() {
    }

    @Override
    public void setWidgetView(BaseView widgetView) {
        super.setWidgetView(widgetView);
        this.pageView = (LoginPageView) widgetView;
    }

    @Override
    protected void addViewAction() {
        // The string resource must contain 《 and 》, otherwise indexOf returns -1 and setSpan
        // throws. The first pair gets the user-protocol link and the last pair gets the privacy
        // link, and the end index adds 1 so the closing 》 is inside the span: with 《 at 5 and 》 at
        // 10, the span covers 5 to 11. With only one pair, both links cover the same range.
        SpannableString spannableString = new SpannableString(getString(R.string.click_login_agree_user_protocol));
        //设置用户协议spannable
        spannableString.setSpan(userProtocolSpan, spannableString.toString().indexOf("《"), spannableString.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A separate ForegroundColorSpan over the same range adds the highlight color next to the
        // ClickableSpan's own updateDrawState color.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_register_agreement_highlight)), spannableString.toString().indexOf("《"), spannableString.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //隐私协议链接
        spannableString.setSpan(privacySpan, spannableString.toString().lastIndexOf("《"), spannableString.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_register_agreement_highlight)), spannableString.toString().lastIndexOf("《"), spannableString.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (agreementText != null) {
            // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links
            // would be drawn but would not respond.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setText(spannableString);
        }
        findViewById(R.id.ll_phone_login).setOnClickListener(this);
        findViewById(R.id.ll_weixin_login).setOnClickListener(this);
        setViewOnClick(R.id.iv_close, this);
        // On the auth version the phone and WeChat rows are hidden and the one-click row is shown
        // instead, but only if that row exists. Otherwise the normal rows stay visible.
        if (presenter.isAuthVersion()) {
            if (null != oneClickLayout) {
                findViewById(R.id.ll_phone_login).setVisibility(View.GONE);
                findViewById(R.id.ll_weixin_login).setVisibility(View.GONE);
                oneClickLayout.setVisibility(View.VISIBLE);
                oneClickLayout.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_phone_login) {
            presenter.getFeedController().openPhoneLogin();
        } else if (v.getId() == R.id.ll_one_click_login) {
            // The response path in LoginPresenter calls view.requestDataFinish before it checks
            // the result.
            pageView.showProgress(R.string.loading, false, true);
            presenter.loadUser();
        } else if (v.getId() == R.id.ll_weixin_login) {
            loginWithWeChat();
        } else if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    protected void loginWithWeChat() {
        // Returns with a toast when WeChat is not installed, before any helper is created.
        if (!Util.isWeChatAppInstalled(getContext())) {
            showToast(R.string.wechat_no_installed);
            return;
        }
        if(weChatApi==null){
            weChatApi = WeChatHelper.getInstance(getContext());
        }
        // Login mode is set before each authorize call, and the result comes back through
        // wxCallback.
        weChatApi.setLoginMode(true);
        weChatApi.authorize(wxCallback);
    }

    public void openMainPage() {
        // NEW_TASK together with CLEAR_TASK removes the task's existing activities, so the login
        // screens do not stay behind the main page.
        AppServices.getControllerRegistry().startActivity(presenter.getMainActivityClass(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new LoginPresenter(this);
        }
        return presenter;
    }

    /**
     * Both link spans recolor the text and drop the underline. A tap opens an in-app page whose
     * path ends with the app config's xCode.
     */
    protected ClickableSpan userProtocolSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.login_register_agreement_underline));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            String uri = "/m/product_channels/agree/" + RuntimeData.getInstance().getAppConfig().xCode;
            presenter.getController().getRouter().openPage(uri, true);
        }
    };

    protected ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.login_register_agreement_underline));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            String uri = "/m/product_channels/privacy/" + RuntimeData.getInstance().getAppConfig().xCode;
            // Goes through the app controller from BaseServices, whereas the user-protocol span
            // uses the presenter's controller.
            BaseServices.getAppController().getRouter().openPage(uri, true);
        }
    };

    @Override
    public void onUserLoaded(User user) {
        // Follows the same next_step rule as wxCallback, except that "complete_profile" opens the
        // complete-profile page through the feed controller before closing. Any other value leaves
        // the screen open.
        if (TextUtils.isEmpty(user.getNext_step())) {
            openMainPage();
        } else if (user.getNext_step().equals("complete_profile")) {
            presenter.getFeedController().openCompleteProfile();
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper and clears the field, so a later WeChat login gets the helper again.
        if (weChatApi != null) {
            weChatApi.release();
            weChatApi = null;
        }
    }
}
