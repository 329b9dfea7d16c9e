/*
 * Shows a non-cancelable dialog for typing and sending a message through an optional
 * SendMsgListener. Confirm with text sends it, clears the field and closes the dialog. Empty text
 * shows a prompt toast and keeps the dialog open.
 */
package com.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.auction.base.R;

public class SitchatSendMsgDialog extends BaseDialog {

    private EditText inputView;
    private TextView confirmButton;

    public SitchatSendMsgDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_sit_chat_send_msg);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(clickListener);
        inputView = findViewById(R.id.et_content);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_confirm) {
                // Without a listener, confirm does nothing, not even the empty-input toast.
                if (listener != null){
                    String content = inputView.getText().toString();
                    if (!TextUtils.isEmpty(content)){
                        listener.onSend(content);
                        // Clearing the field before dismissal means a reused dialog opens empty.
                        inputView.setText("");
                        dismiss();
                    }else {
                        showToast(R.string.sit_chat_please_inputing);
                    }
                }

            } else if (view.getId() == R.id.iv_close) {
                // Close always dismisses, but the text is cleared and onClose called only when a
                // listener is set.
                dismiss();
                if (listener != null){
                    inputView.setText("");
                    listener.onClose();
                }
            }
        }
    };

    private SendMsgListener listener;

    public void setListener(SendMsgListener listener) {
        this.listener = listener;
    }

    public interface SendMsgListener{
        void onClose();
        void onSend(String content);
    }
}
