/*
 * Runs a non-cancelable lucky-draw dialog that picks one candidate user at random and, once
 * permissions are granted, asks the guide presenter to load that user's details. showGuide fills
 * the title and content, requests candidates and puts the controls in their idle state.
 * refreshAvatars and onRequestFailed are the FreeCallView callbacks that paint the slots or
 * reload. Confirm starts a five-second roll, and a CountDownTimer then stores winnerIndex and
 * stops the wheel there. The wheel's onCall callback reads winnerIndex inside the permission
 * result, so that field is the state shared between the timer and the permission flow;
 * getPresenter lazily builds both presenters before most uses.
 */
package com.app.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.controller.AppServices;
import com.app.iview.FreeCallView;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.model.protocol.bean.SystemGuide;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.presenter.UserListPresenter;
import com.app.util.MLog;
import com.app.widget.views.luckydrawview.LuckyDrawItem;
import com.app.widget.views.luckydrawview.LuckyDrawView;
import com.app.xagoravideo.VideoChatManager;
import com.auction.base.R;

import java.util.List;
import java.util.Random;

public class FreeCallDialog extends BaseDialog implements FreeCallView {

    private TextView bgView;
    private TextView titleView;
    private TextView contentView;
    private LuckyDrawView luckyDrawView;
    private TextView cancelView, confirmView;
    /**
     * Supplies the candidate list and user lookups; cancel sets it to null and getPresenter
     * rebuilds it.
     */
    private UserListPresenter guidePresenter;
    private ImagePresenter avatarPresenter;

    /**
     * -1：未抽取，其余为抽中的下标
     */
    private int winnerIndex = -1;


    /**
     * Full-width, wrap-height window; back and outside touches are disabled, so only the buttons
     * or other code can close it. The wheel is reset before its callback is attached.
     */
    public FreeCallDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_lucky_draw);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        luckyDrawView = findViewById(R.id.luckydrawview);
        cancelView = findViewById(R.id.tv_cancle);
        confirmView = findViewById(R.id.tv_confirm);
        bgView = findViewById(R.id.view_bg);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelView.setOnClickListener(buttonClickListener);
        confirmView.setOnClickListener(buttonClickListener);
        luckyDrawView.reset();
        luckyDrawView.setCallback(drawListener);
    }

    /**
     * A non-empty num and a null guide both make the same loadCandidates("6") call; after that the
     * draw controls are reset and enabled again.
     */
    public void showGuide(SystemGuide guide) {
        // Makes sure guidePresenter exists before any loadCandidates call below.
        getPresenter();
        if (guide != null) {
            if (!TextUtils.isEmpty(guide.getNum())) {
                guidePresenter.loadCandidates("6");
            }
            if (!TextUtils.isEmpty(guide.getTitle())) {
                titleView.setText(guide.getTitle());
            }

            if (!TextUtils.isEmpty(guide.getContent())) {
                contentView.setText(guide.getContent());
            }
        } else {
            guidePresenter.loadCandidates("6");
        }
        // Restores the idle state: both buttons clickable, overlay hidden, confirm shown, the same
        // state onRequestFailed sets.
        luckyDrawView.reset();
        cancelView.setClickable(true);
        confirmView.setClickable(true);
        bgView.setVisibility(View.GONE);
        confirmView.setVisibility(View.VISIBLE);
    }

    public void startDraw() {

        // While VideoChatManager reports an ongoing call, only a toast is shown and the controls
        // stay as they are.
        if (VideoChatManager.getInstance().isInCall()){
            showToast(R.string.video_chat_in_dialoging);
            return;
        }
        luckyDrawView.startRolling();
        // Locks both buttons and shows the bgView overlay for the whole roll; confirm is hidden
        // until the next reset.
        cancelView.setClickable(false);
        confirmView.setClickable(false);
        bgView.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.GONE);
        // 5000 ms in total with 1000 ms ticks; onTick is empty, so only onFinish has an effect.
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                getPresenter();
                int userSize = 0;
                if (guidePresenter.getUsers() != null) {
                    userSize = guidePresenter.getUsers().size();
                }
                // Picks uniformly from 0 to userSize - 1; with 6 candidates the index is 0 to 5.
                winnerIndex = new Random().nextInt(userSize);
                Log.e("dev", "LuckyDrawView ====stay===" + winnerIndex);
                // Stops the wheel on the chosen slot; winnerIndex stays set for drawListener's
                // permission callback.
                luckyDrawView.stopAt(winnerIndex);
                countDownTimer = null;
            }
        };
        countDownTimer.start();


    }


    @Override
    public void refreshAvatars(boolean refreshRooms) {
        getPresenter();
        if (luckyDrawView != null) {
            LuckyDrawItem[] items = luckyDrawView.getItemViewArr();
            // Walks every slot and loads the avatar of the user at the same index; a slot with no
            // user keeps its current image.
            for (int i = 0; i < items.length; i++) {
                if (guidePresenter.getUserAt(i) != null) {
                    if (avatarPresenter != null) {
                        avatarPresenter.loadImageCircle(guidePresenter.getUserAt(i).getAvatar_url()
                                , items[i].getImage(), R.mipmap.icon_default_avatar_woman);
                    }
                }
            }
        }

    }

    @Override
    public void onRequestFailed() {
        // Shows a retry toast, asks for candidates again and returns the controls to the idle
        // state, as showGuide does.
        showToast("请重试");
        getPresenter();
        guidePresenter.loadCandidates("6");
        luckyDrawView.reset();
        cancelView.setClickable(true);
        confirmView.setClickable(true);
        bgView.setVisibility(View.GONE);
        confirmView.setVisibility(View.VISIBLE);
    }


    /**
     * Timer started by startDraw; onFinish sets it back to null.
     */
    CountDownTimer countDownTimer;
    /**
     * Runs when the wheel signals onCall: it requests permissions, and on grant loads the winner's
     * details. Denial or forced denial closes the dialog through the controller registry.
     */
    LuckyDrawView.LuckyDrawCallListener drawListener = new LuckyDrawView.LuckyDrawCallListener() {
        @Override
        public void onCall() {
            MLog.d("dev", " LuckyDrawView on call");
            PermissionManager.getInstance().requestPermissions(new PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode){
                    // winnerIndex is reset to -1 after use, so a second grant without a new draw
                    // loads nothing.
                    if(winnerIndex != -1){
                        guidePresenter.loadUserDetail(guidePresenter.getUserAt(winnerIndex));
                        winnerIndex = -1;
                        // Only cancel is unlocked here; confirm stays hidden until showGuide or
                        // onRequestFailed resets the controls.
                        cancelView.setClickable(true);
                    }
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<Permission> deniedPermissions){
                    AppServices.getControllerRegistry().closeFreeCallDialog();
                }

                @Override
                public void onForceDenied(int code) {
                    AppServices.getControllerRegistry().closeFreeCallDialog();
                }
            });
        }
    };

    /**
     * With no candidates loaded, confirm requests them again and shows a busy toast instead of
     * starting a draw. Cancel closes the dialog through the registry and drops both presenters.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_confirm) {
                if (null == guidePresenter.getUsers() || guidePresenter.getUsers().size() <= 0) {
                    guidePresenter.loadCandidates("6");
                    showToast("服务在忙，请重试在试");
                } else {
                    startDraw();
                }
            } else if (view.getId() == R.id.tv_cancle) {
                AppServices.getControllerRegistry().closeFreeCallDialog();
                guidePresenter = null;
                avatarPresenter = null;

            }
        }
    };

    /**
     * Creates either presenter only when it is null and returns the image presenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (guidePresenter == null) {
            guidePresenter = new UserListPresenter(this);
        }
        if (avatarPresenter == null) {
            avatarPresenter = new ImagePresenter(-1);
        }
        return avatarPresenter;
    }

    /**
     * After the base dismissal, every dismissal sends the "cost_free_dialog_pop" event with a null
     * payload.
     */
    @Override
    public synchronized void dismiss() {
        super.dismiss();
        AppServices.getHomeService().sendEvent("cost_free_dialog_pop",null);

    }
}
