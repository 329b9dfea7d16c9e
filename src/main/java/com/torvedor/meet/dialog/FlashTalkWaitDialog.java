/*
 * Presents a full-screen incoming quick-chat call with hang-up and answer buttons. Each tap sends
 * the call id and "reject" or "accept" to the wait presenter, so the call must be given through
 * setAgoraDialog first. The presenter answers through close(), which only dismisses, or
 * acceptCall(). That method dismisses, marks the stored call accepted with its sender as receiver,
 * and starts it through the controller registry.
 */
package com.torvedor.meet.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.controller.AppServices;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.torvedor.meet.R;
import com.torvedor.meet.iview.FlashTalkWaitView;
import com.torvedor.meet.presenter.FlashTalkWaitPresenter;

/**
 * 快速闪聊接听
 */
public class FlashTalkWaitDialog extends BaseDialog implements FlashTalkWaitView {

    private ImagePresenter presenter;
    private TextView nicknameView, ageView, levelView;
    private ImageView avatarView, vipView;
    private FlashTalkWaitPresenter waitPresenter;
    private AgoraDialog agoraDialog;

    /**
     * The dialog stays open after a tap; it is closed later through close() or acceptCall().
     * The call being answered is given with setAgoraDialog before the dialog is shown.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_hang_up) {
                // A tap before setAgoraDialog has run finds agoraDialog null.
                waitPresenter.replyCall(agoraDialog.getId(), "reject");
            } else if (view.getId() == R.id.tv_answer) {
                waitPresenter.replyCall(agoraDialog.getId(), "accept");
            }
        }
    };

    public FlashTalkWaitDialog(Context context) {
        this(context, R.style.base_dialog);
    }


    public FlashTalkWaitDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_flash_talk_wait);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // The back key can close the dialog, but an outside tap cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        avatarView =  findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        ageView = findViewById(R.id.tv_age);
        levelView = findViewById(R.id.tv_level);
        vipView = findViewById(R.id.iv_vip);

        findViewById(R.id.tv_hang_up).setOnClickListener(clickListener);
        findViewById(R.id.tv_answer).setOnClickListener(clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        // The wait presenter is kept once created, while each call replaces the image presenter
        // with a new one.
        if (waitPresenter == null) {
            waitPresenter = new FlashTalkWaitPresenter(this);
        }
        presenter = new ImagePresenter(-1);
        return waitPresenter;
    }

    public void setAgoraDialog(AgoraDialog agoraDialog) {
        this.agoraDialog = agoraDialog;
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void acceptCall() {
        dismiss();
        // The AgoraDialog stored by setAgoraDialog is changed in place, with its action set to
        // accept and its sender copied into the receiver, before the controller registry starts
        // the call.
        MLog.i("tavio", "videoCall:" +agoraDialog.toString());
        agoraDialog.setAction("accept");
        agoraDialog.setReceiver(agoraDialog.getSender());
        AppServices.getControllerRegistry().startCall(agoraDialog);
    }
}
