/*
 * Shows an invitation bar near the bottom of the screen for an incoming video call; the bar takes
 * no focus, and its avatar and nickname come from the sender of the AgoraDialog given to
 * setAgoraDialog. Refusing sends "reject" through the call presenter. Accepting first checks
 * whether camera permission is needed; if so, a NeedAuthDialog appears, and either choice there
 * records a camera preference and still accepts. The presenter then calls close() or acceptCall().
 * acceptCall copies the channel number and token from the reply into the stored call before
 * starting it through the controller registry.
 */
package com.torvedor.meet.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.controller.AppServices;
import com.app.dialog.BaseDialog;
import com.app.dialog.NeedAuthDialog;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.app.util.MLog;
import com.app.util.ScreenUtil;
import com.torvedor.meet.R;
import com.torvedor.meet.iview.InvitationMaleVideoView;
import com.torvedor.meet.presenter.InvitationMaleVideoPresenter;

/**
 * 邀请男性视频弹窗
 */
public class InvitationMaleVideoDialog extends BaseDialog implements InvitationMaleVideoView {

    private ImagePresenter presenter;
    private TextView nicknameView,contentView;
    private ImageView avatarView;
    private InvitationMaleVideoPresenter callPresenter;
    private AgoraDialog agoraDialog;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_refuse) {
                callPresenter.replyCall(agoraDialog.getId(), "reject");
            } else if (view.getId() == R.id.tv_accept) {
                // When the presenter reports that camera permission is needed, the reply waits for
                // the user's choice in the tip dialog.
                if (callPresenter.needsCameraPermission()) {
                    showCameraOpenTip();
                } else {
                    callPresenter.replyCall(agoraDialog.getId(), "accept");
                }
            }
        }
    };

    private void showCameraOpenTip() {
        NeedAuthDialog cameraDialog = new NeedAuthDialog(getContext(), getContext().getString(R.string.camera_open_tip),R.mipmap.icon_camera_open);
        cameraDialog.setCancelText(getContext().getString(R.string.close));
        cameraDialog.setConfirmText(getContext().getString(R.string.open));
        cameraDialog.setListener(choiceListener);
        cameraDialog.show();
    }

    private NeedAuthDialog.ConfirmListener choiceListener = new NeedAuthDialog.ConfirmListener() {

        // Both choices accept the call and differ only in the second flag to updateCameraChoice:
        // cancel, labelled with the close string, passes true, and confirm, labelled with the open
        // string, passes false.
        @Override
        public void onCancel() {
            callPresenter.updateCameraChoice(false, true);
            callPresenter.replyCall(agoraDialog.getId(), "accept");
        }

        @Override
        public void onConfirm() {
            callPresenter.updateCameraChoice(false, false);
            callPresenter.replyCall(agoraDialog.getId(), "accept");
        }
    };

    public InvitationMaleVideoDialog(Context context) {
        this(context, R.style.invitation_maleVideo_dialog);
    }


    public InvitationMaleVideoDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_invitation_male_video);
        Window window = getWindow();
        // FLAG_NOT_FOCUSABLE keeps key focus on the window behind and lets touches outside the bar
        // reach it, so the screen below stays usable.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height =WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1f;
        // With bottom gravity, y lifts the bar 77 dp, converted to pixels, above the bottom edge.
        params.y = ScreenUtil.dpToPx(77);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        nicknameView = findViewById(R.id.tv_nickname);
        contentView = findViewById(R.id.tv_content);
        avatarView =  findViewById(R.id.iv_avatar);

        findViewById(R.id.tv_refuse).setOnClickListener(clickListener);
        findViewById(R.id.tv_accept).setOnClickListener(clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        return getCallPresenter();
    }

    /**
     * Relies on the image presenter that getCallPresenter creates; a sender with no avatar URL
     * gets the default avatar for its sex, and a call with no sender leaves the views untouched.
     */
    public void setAgoraDialog(AgoraDialog agoraDialog) {
        this.agoraDialog = agoraDialog;
        if (agoraDialog.getSender() != null) {
            User fromUser = agoraDialog.getSender();
            if (!TextUtils.isEmpty(fromUser.getAvatar_url())) {
                presenter.loadImageDefault(fromUser.getAvatar_url(), avatarView);
            } else {
                avatarView.setImageResource(AppUtil.getDefaultAvatar(fromUser.getSex()));
            }
            nicknameView.setText(fromUser.getNickname());
        }
    }

    public AgoraDialog getAgoraDialog() {
        return agoraDialog;
    }

    /**
     * Creates the call presenter once, but builds a new image presenter on every call.
     */
    public InvitationMaleVideoPresenter getCallPresenter() {
        if (callPresenter == null) {
            callPresenter = new InvitationMaleVideoPresenter(this);
        }
        presenter = new ImagePresenter(-1);
        return callPresenter;
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void acceptCall(AgoraDialog dialog) {
        dismiss();
        MLog.i("tavio", "videoCall:" +agoraDialog.toString());
        agoraDialog.setAction("accept");
        agoraDialog.setReceiver(agoraDialog.getReceiver());
        agoraDialog.setChannel_no(dialog.getChannel_no());
        agoraDialog.setToken(dialog.getToken());
        AppServices.getControllerRegistry().startCall(agoraDialog);
    }
}
