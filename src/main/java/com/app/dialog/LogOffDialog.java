/*
 * Collects text in an input field and submits it through the user controller as a log-off request.
 * The click listener sends the request on confirm, and the close icon and the cancel button both
 * dismiss. logOffCallback checks the result: on success it clears the session, stores the returned
 * sid, sets both login flags to false, dismisses, and tells the feed controller. On failure the
 * server's error reason is shown on the current activity. dismiss clears the input so that the
 * next showing starts empty.
 */
package com.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.controller.AppServices;
import com.app.iview.BaseView;
import com.app.session.UserSessionManager;
import com.app.listener.ViewClickListener;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.presenter.CorePresenter;
import com.app.util.Util;
import com.auction.base.R;

public class LogOffDialog extends BaseDialog {

    private TextView titleView, contentView, confirmView, cancelView;
    private ImageView closeView;
    private EditText inputView;


    public LogOffDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public LogOffDialog(Context context, int themeResId) {
        super(context, themeResId);
        new CorePresenter() {
            @Override
            public BaseView getView() {
                return null;
            }
        };
        setContentView(R.layout.dialog_log_off);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleView = findViewById(R.id.tv_title);
        inputView = findViewById(R.id.et_content);
        // The input gets focus as soon as the dialog is built.
        inputView.requestFocus();
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        closeView = findViewById(R.id.iv_cancel);
        closeView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);

    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_confirm) {
                String content = inputView.getText().toString();
                // An empty field sends nothing, and the dialog stays open with no message;
                // otherwise the text is trimmed before sending, for example " abc " becomes "abc".
                if (!TextUtils.isEmpty(content)) {
                    AppServices.getUserController().logOff(content.trim(), logOffCallback);
                }

            } else if (view.getId() == R.id.iv_cancel) {
                dismiss();
            } else if (view.getId() == R.id.tv_cancel){
                dismiss();
            }

        }
    };

    /**
     * The response object is cast to GeneralResultP, so any other type would throw a
     * ClassCastException here.
     */
    RequestDataCallback logOffCallback = new RequestDataCallback() {

        @Override
        public void dataCallback(Object object) {
            handleResult((GeneralResultP) object);
        }

        public void handleResult(GeneralResultP result) {
            CorePresenter presenter = new CorePresenter() {
                @Override
                public BaseView getView() {
                    return null;
                }
            };
            // When checkCallbackData rejects the result, nothing else happens: the dialog stays
            // open and the session is kept.
            if (!presenter.checkCallbackData(result, true)) {
                return;
            }
            if (result.isErrorNone()){
                 // 更改登录状态
                UserSessionManager.getInstance().clearSession(getContext());
                RuntimeData.getInstance().setSid(result.getSid());
                RuntimeData.getInstance().setLoginStatus(false);
                BaseRuntimeData.getInstance().setLoginStatus(false);
                dismiss();
                presenter.getFeedController().handleLogOff();
            }else {
                // The error toast needs a usable current activity; otherwise the failure is
                // silent.
                CoreActivity activity = AppServices.getAppController().getCurrentActivity();
                if (Util.isActivityUseable(activity)) {
                    activity.showToast(result.getError_reason());
                }
            }
        }
    };

    @Override
    public synchronized void dismiss() {
        if (inputView != null) {
            // The text is cleared in a task posted to the input's queue, so it runs after this
            // call, while super.dismiss runs at once.
            inputView.post(new Runnable() {
                @Override
                public void run() {
                    inputView.setText("");
                }
            });
        }
        super.dismiss();

    }
}
