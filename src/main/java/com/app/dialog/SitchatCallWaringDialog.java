/*
 * Shows a non-cancelable call dialog with an avatar, a message and buttons that depend on the call
 * state. setCallState stores callType and switches between a single hang-up button and a
 * two-button row. Each click passes the stored callType to an optional CallWarningListener. Reject
 * and hang-up dismiss the dialog first, while confirm leaves closing to the listener.
 */
package com.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.presenter.ImagePresenter;
import com.auction.base.R;

public class SitchatCallWaringDialog extends BaseDialog {

    private Context context;
    private String callType;
    private TextView messageView;
    private ImagePresenter avatarPresenter;
    private ImageView avatarView;
    private TextView leftButton, rightButton;

    public SitchatCallWaringDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_confirm_sit_chat_p2p);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        // Avatar loads fall back to the default woman avatar.
        avatarPresenter = new ImagePresenter(R.mipmap.icon_default_avatar_woman);
        leftButton = findViewById(R.id.tv_cancel);
        leftButton.setOnClickListener(clickListener);
        rightButton = findViewById(R.id.tv_confirm);
        rightButton.setOnClickListener(clickListener);
        avatarView = findViewById(R.id.iv_avatar);
        messageView = findViewById(R.id.tv_content);

    }

    /**
     * Confirm does not dismiss; reject and hang-up dismiss before notifying. With no listener,
     * reject and hang-up still dismiss.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_confirm) {
                if (listener != null) {
                    listener.onConfirm(callType);
                }
            } else if (view.getId() == R.id.tv_cancel) {
                dismiss();
                if (listener != null) {
                    listener.onReject(callType);
                }
            } else if (view.getId() == R.id.iv_hang_up) {
                dismiss();
                if (listener != null) {
                    listener.onHangUp(callType);
                }
            }
        }
    };

    /**
     * 根据通话状态切换按钮
     */
    public void setCallState(String callType) {
        // callType must be non-null, because equals is called on it; values other than the three
        // below are stored but leave the layout unchanged.
        this.callType = callType;
        if (callType.equals("call")) { // 正在呼叫，只能挂断
            // The "call" state hides the two-button row and its divider, leaving only the hang-up
            // button.
            findViewById(R.id.line_tbn).setVisibility(View.GONE);
            findViewById(R.id.ll_btn).setVisibility(View.GONE);
            findViewById(R.id.iv_hang_up).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_hang_up).setOnClickListener(clickListener);
        } else if (callType.equals("wait_confirm")) {// 接听视频
            // "wait_confirm" relabels the pair as reject and answer and hides hang-up.
            leftButton.setText(getContext().getResources().getString(R.string.call_reject));
            rightButton.setText(getContext().getResources().getString(R.string.call_answer));
            findViewById(R.id.line_tbn).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_hang_up).setVisibility(View.GONE);
            // The hang-up listener is attached even while the button is hidden, so it works if
            // another state shows it.
            findViewById(R.id.iv_hang_up).setOnClickListener(clickListener);
        } else if (callType.equals("invite_confirm")) { // 邀请确认
            // "invite_confirm" uses the plain cancel and confirm labels with the same layout as
            // wait_confirm.
            leftButton.setText(getContext().getResources().getString(R.string.cancel));
            rightButton.setText(getContext().getResources().getString(R.string.confirm));
            findViewById(R.id.line_tbn).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_hang_up).setVisibility(View.GONE);
            findViewById(R.id.iv_hang_up).setOnClickListener(clickListener);

        }
    }


    public String getCallType() {
        // Returns "" before any setCallState, so callers never get null.
        if (callType == null) {
            return "";
        }
        return callType;
    }

    public void setMessage(String message) {
        // A null or empty message clears the text, so old text from an earlier use does not stay.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            messageView.setText("");
        }


    }

    public void loadAvatar(String avatar) {
        // The avatar string is passed straight to the image presenter, with the default avatar as
        // placeholder.
        avatarPresenter.loadImageRes(avatar, avatarView, R.mipmap.icon_default_avatar_woman);
    }

    private CallWarningListener listener;

    public void setListener(CallWarningListener listener) {
        this.listener = listener;
    }

    public interface CallWarningListener {
        void onConfirm(String callType);

        void onReject(String callType);

        void onHangUp(String callType);
    }
}
