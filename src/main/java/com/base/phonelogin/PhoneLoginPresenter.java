/*
 * Sends the login SMS code and logs in with phone plus code through UserController, reporting each
 * result to a PhoneLoginView. sendSmsCode stores the returned SmsToken and login sends it on, so
 * outside debug mode a successful sendSmsCode must come before login.
 */
package com.base.phonelogin;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.torvedor.meet.R;

public class PhoneLoginPresenter extends CorePresenter {

    private PhoneLoginView view;
    private SmsToken smsToken;
    private UserController userController;

    /**
     * Leaves view and userController unset, so sendSmsCode and login need the other constructor.
     */
    public PhoneLoginPresenter(){

    }
    public PhoneLoginPresenter(PhoneLoginView view) {
        this.view = view;
        // Always true here, since the field starts out null.
        if (userController == null) {
            userController = AppServices.getUserController();
        }
    }

    public void sendSmsCode(final String phone) {//发送手机验证码
        userController.requestSmsToken("login",phone,"86", new RequestDataCallback<SmsToken>() {
            @Override
            public void dataCallback(SmsToken token) {
                handleSmsToken(token);
            }

            public void handleSmsToken(SmsToken token) {
                if (checkCallbackData(token, true)) {
                    //发送验证码
                    view.showToast(token.getError_reason());
                    if (token.getError() == 0) {
                        smsToken = token;
                        view.onCodeSent();
                    } else {
                        view.resetSendCodeButton();//如果发送验证码失败了，则设置点击发送验证码
                    }
                } else {
                    // A response rejected by checkCallbackData also re-enables the button so the
                    // user can retry.
                    view.showToast(R.string.get_verification_code_fail);
                    view.resetSendCodeButton();
                }
            }

        });
    }

    public void login(final String phone,final String verificationCode) { //手机号登录
        // In debug mode the token check is skipped, and the request sends an empty token if none
        // was received.
        if(!RuntimeData.getInstance().getAppConfig().getDebug()){
            if(smsToken == null){
                view.showToast(R.string.please_send_verification_code);
                return;
            }
        }
        view.showProgress(R.string.logining,false,true);
        userController.loginByCode(phone, verificationCode, smsToken == null ? "" : smsToken.getSms_token(),"86", new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                handleLogin(user);
            }

            public void handleLogin(final User user) {
                // Runs first, before any result branch, so the progress indicator closes on every
                // callback.
                view.requestDataFinish();
                if (checkCallbackData(user, true)) {
                    if (user.isErrorNone()) {
                        // The widget handles navigation and closing after this.
                        view.onLoginSuccess(user);
                    } else {
                        view.showToast(user.getError_reason());
                    }
                } else {
                    view.showToast(R.string.login_fail);
                }
            }
        });
    }

    public User getUser() {
        return userController.getCurrentUser();
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
