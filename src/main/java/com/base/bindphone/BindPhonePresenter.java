/*
 * Binds a phone number in two steps. sendCode gets an SMS token for the number and keeps it. bind
 * sends the number, the typed code and that token to the bind api. bind refuses to run until a
 * send has succeeded. A failed send shows a toast and resets the send button. A successful bind
 * sets the number on the current user before telling the view.
 */
package com.base.bindphone;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.BaseConst;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.base.mysetting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a phone number to the account: asks the server to send an SMS code to the number, then
 * sends the number with the code (and the token of the code) to the bind api. The country code is
 * fixed to "86".
 */
public class BindPhonePresenter extends CorePresenter {
    /**
     * Sent as the SMS type so the code requested is the one for binding.
     */
    public static final String SMS_TYPE = "bind";
    /**
     * The same country code goes with the code request and with the bind request.
     */
    public static final String TEL = "86";

    private BindPhoneView view;
    private UserController userController;
    private SmsToken smsToken;

    public BindPhonePresenter(BindPhoneView view) {
        this.view = view;
        userController = AppServices.getUserController();
    }

    public void sendCode(String phone) {
        userController.requestSmsToken(SMS_TYPE, phone, TEL, new RequestDataCallback<SmsToken>() {
            @Override
            public void dataCallback(SmsToken token) {
                if (checkCallbackData(token, true)) {
                    // The server's message is shown on success and on error alike.
                    view.showToast(token.getError_reason());
                    if (token.isErrorNone()) {
                        // Kept for the bind request; a later successful send replaces it.
                        smsToken = token;
                        view.onCodeSent();
                    } else {
                        // A send that fails leaves any token from an earlier successful send in
                        // place.
                        view.resetSendCodeButton();
                    }
                } else {
                    view.showToast(R.string.get_verification_code_fail);
                    view.resetSendCodeButton();
                }
            }
        });
    }

    public void bind(final String phone, String code) {
        // Without a token from a successful send there is nothing to check the code against, so no
        // request is made.
        if (smsToken == null) {
            view.showToast(R.string.please_send_verification_code);
            return;
        }
        view.showProgress(R.string.loading, false, true);
        String url = RuntimeData.getInstance().getURL(BaseConst.API_USER_BIND_MOBILE);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair(true, "mobile", phone));
        params.add(new NameValuePair("auth_code", code));
        params.add(new NameValuePair("sms_token", smsToken.getSms_token()));
        params.add(new NameValuePair("tel", TEL));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                // Ends the progress shown before the post, whatever the result.
                view.requestDataFinish();
                if (checkCallbackData(result, true)) {
                    if (result.isErrorNone()) {
                        // The local user gets the new number only after the server accepts it, so
                        // other screens see it without a reload.
                        User user = getCurrentUser();
                        if (user != null) {
                            user.setMobile(phone);
                        }
                        view.onBindSuccess(phone);
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
