/*
 * Shows the sender, avatar and message of a red packet in a full-width, cancelable dialog. Its
 * only action is the chat view, which dismisses the dialog and then calls ChatListener.onChat. The
 * packet is read only in the constructor, to fill the text and avatar views.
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
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.RedPacket;
import com.auction.base.R;

public class RedPacketInfoDialog extends BaseDialog {

    private TextView contentText;
    private TextView nicknameText;
    private ImageView avatarImage;
    private RedPacket redPacket;
    private ChatListener listener;

    public RedPacketInfoDialog(@NonNull Context context, RedPacket redPacket, ChatListener listener) {
        this(context, R.style.base_dialog, redPacket, listener);
    }

    public RedPacketInfoDialog(@NonNull Context context, int themeResId, RedPacket redPacket, ChatListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_red_packet_info);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Back press or an outside tap closes the dialog without calling the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.redPacket = redPacket;
        this.listener = listener;

        contentText = (TextView) findViewById(R.id.tv_content);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        contentText.setText(redPacket.getContent());
        nicknameText.setText(redPacket.getNickname());
        // The default avatar image is used as placeholder while the avatar loads.
        AppServices.getImageService().loadImagePlaceholder(redPacket.getAvatar_url(), avatarImage, R.mipmap.icon_default_avatar);
        // Only the chat view gets a click listener; the other views are display-only.
        findViewById(R.id.tv_chat).setOnClickListener(clickListener);
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_chat) {
                // Dismisses first, so onChat runs with the dialog already closed.
                dismiss();
                if (listener != null) {
                    listener.onChat();
                }
            }
        }
    };

    public interface ChatListener {
        void onChat();
    }
}
