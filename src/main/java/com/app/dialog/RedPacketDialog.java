/*
 * Shows a red packet's sender, avatar and message. Tapping the open image starts a repeating flip
 * animation and asks the red packet service to open the packet by id. The response is checked
 * through a presenter's checkCallbackData. A result with no error dismisses the dialog and passes
 * the server's packet to RedPacketListener. Otherwise the error reason is toasted and the dialog
 * stays open. Back press and outside taps can close the dialog at any time.
 */
package com.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.controller.AppServices;
import com.app.iview.BaseView;
import com.app.listener.ViewClickListener;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;
import com.app.presenter.CorePresenter;
import com.app.widget.views.FlipAnimation;
import com.auction.base.R;

public class RedPacketDialog extends BaseDialog {

    private ImageView avatarImage;
    private ImageView openImage;
    private TextView contentText;
    private TextView nicknameText;
    private RedPacket redPacket;
    /**
     * An anonymous presenter whose getView returns null, kept so responses can go through
     * checkCallbackData.
     */
    private CorePresenter presenter;

    private RedPacketListener listener;

    public RedPacketDialog(@NonNull Context context, RedPacket redPacket, RedPacketListener listener) {
        this(context, R.style.base_dialog, redPacket, listener);
    }

    public RedPacketDialog(@NonNull Context context, int themeResId, RedPacket redPacket, RedPacketListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_red_packet);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        presenter = new CorePresenter() {
            @Override
            public BaseView getView() {
                return null;
            }
        };
        this.redPacket = redPacket;
        this.listener = listener;

        contentText = (TextView) findViewById(R.id.tv_content);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        openImage = (ImageView) findViewById(R.id.iv_open);
        contentText.setText(redPacket.getContent());
        nicknameText.setText(redPacket.getNickname());
        // The default avatar image is shown while the avatar loads.
        AppServices.getImageService().loadImagePlaceholder(redPacket.getAvatar_url(), avatarImage, R.mipmap.icon_default_avatar);
        openImage.setOnClickListener(openClickListener);
    }

    private ViewClickListener openClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_open) {
                FlipAnimation animation = new FlipAnimation();
                // -1 equals Animation.INFINITE, so the flip keeps repeating while the open request
                // is pending.
                animation.setRepeatCount(-1);
                animation.setAnimationListener(null);
                openImage.startAnimation(animation);

                // Each tap sends a new request and restarts the animation.
                requestOpen();
            }
        }
    };

    private void requestOpen() {
        // The callback's parameter hides the redPacket field, so handleResult works on the
        // server's packet, not the one displayed.
        AppServices.getRedPacketService().openRedPacket(redPacket.getId(), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket redPacket) {
                handleResult(redPacket);
            }

            public void handleResult(RedPacket result) {
                // When checkCallbackData rejects the result, nothing further happens here: no
                // dismiss and no toast from this method.
                if (presenter != null && presenter.checkCallbackData(result, true)) {
                    if (result.isErrorNone()) {
                        handleOpened(result);
                    } else {
                        showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Dismisses before notifying, so the listener receives the opened packet after the dialog is
     * gone.
     */
    private void handleOpened(RedPacket redPacket) {
        dismiss();
        if (listener != null) {
            listener.onOpened(redPacket);
        }
    }

    public interface RedPacketListener {
        void onOpened(RedPacket redPacket);
    }
}
