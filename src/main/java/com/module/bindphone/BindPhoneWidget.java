/*
 * Both buttons first check the trimmed phone text: it must be non-empty and exactly 11 characters.
 * Send-code starts a 60-second countdown at once and asks BindPhonePresenter to send. Bind also
 * requires a non-empty code before calling presenter.bind. The presenter answers through
 * BindPhoneView: resetSendCodeButton re-enables sending, and onBindSuccess hands the number to the
 * host activity. The presenter is created on the first getPresenter call, and onDestroy cancels
 * the timer.
 */
package com.module.bindphone;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.presenter.BasePresenter;
import com.base.bindphone.BindPhonePresenter;
import com.base.bindphone.BindPhoneView;
import com.base.mysetting.R;

/**
 * Phone binding form: an 11-digit number, a button that sends the SMS code (then counts down 60
 * seconds) and the code field; the bind button binds and closes the screen with RESULT_OK.
 */
public class BindPhoneWidget extends BaseWidget implements BindPhoneView {
    /**
     * With one-second ticks, the button text counts down. Integer division turns 59,999 ms left
     * into "59s".
     */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private BindPhonePresenter presenter;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    private CountDownTimer countDownTimer;

    public BindPhoneWidget(Context context) {
        super(context);
    }

    public BindPhoneWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindPhoneWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.bind_phone_widget);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_verification_code);
        sendCodeView = (TextView) findViewById(R.id.tv_send_verification_code);
    }

    @Override
    protected void addViewAction() {
        sendCodeView.setOnClickListener(clickListener);
        setViewOnClick(R.id.tv_bind, clickListener);
    }

    /**
     * One listener serves both buttons and tells them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phone = phoneEdit.getText().toString().trim();
            if (v.getId() == R.id.tv_send_verification_code) {
                // On failure checkPhone has already shown the matching toast.
                if (checkPhone(phone)) {
                    // The countdown starts at once; a failed send resets the button.
                    startCountDown();
                    presenter.sendCode(phone);
                    codeEdit.requestFocus();
                }
            } else if (v.getId() == R.id.tv_bind) {
                if (!checkPhone(phone)) {
                    return;
                }
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                presenter.bind(phone, code);
            }
        }
    };

    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.phone_number_not_null);
            return false;
        }
        // trim only removes outer spaces, so "12345 678901" has 12 characters and is rejected.
        if (phone.length() != 11) {
            showToast(R.string.phone_number_length_error);
            return false;
        }
        return true;
    }

    private void startCountDown() {
        // The button stays disabled until resetSendCodeButton, so repeated taps cannot send
        // another code.
        sendCodeView.setEnabled(false);
        // Cancelling any earlier timer keeps two timers from writing the button text at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeView.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                resetSendCodeButton();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onCodeSent() {
    }

    @Override
    public void resetSendCodeButton() {
        // This runs from the timer's own onFinish and also from the presenter. Cancelling here
        // keeps a pending tick from overwriting the reset text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        sendCodeView.setEnabled(true);
        sendCodeView.setText(R.string.regain);
    }

    @Override
    public void onBindSuccess(String mobile) {
        // With a host activity, the bound number goes to its setResult. Without one, the widget
        // just finishes.
        if (mActivity != null) {
            mActivity.setResult(mobile);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching the views after the widget is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // One presenter is kept for the widget's whole lifetime.
        if (presenter == null) {
            presenter = new BindPhonePresenter(this);
        }
        return presenter;
    }
}
