/*
 * Shows a full-width confirmation dialog whose layout is chosen by a type code, fills in a
 * message, and maps confirm, cancel and close clicks to a ConfirmListener. The constructor calls
 * applyLayout before any view lookup, so subclasses can override it to choose the content view.
 * Back press and outside touches are disabled, so the dialog closes only through its own buttons
 * or a direct dismiss.
 */
package com.torvedor.meet.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.yuruo.rechargebasediamond.R;

/**
 * 二次确认对话框
 */
public class ConfirmDialog extends BaseDialog {
    protected TextView cancelButton;
    protected TextView confirmButton;
    protected ConfirmListener listener;

    /**
     * Shared by all three buttons. It dismisses first, then calls onConfirm for the confirm view
     * and onCancel for cancel or close. With no listener set, a click only closes the dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (v.getId() == R.id.tv_confirm) {
                if (listener != null) {
                    listener.onConfirm();
                }
            } else if (v.getId() == R.id.tv_cancel || v.getId() == R.id.iv_close) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
    };

    public ConfirmDialog(Context context, int themeResId, String info, int type) {
        super(context, themeResId);
        // This must run before getWindow and findViewById, because it sets the content view that
        // the lookups below search.
        applyLayout(type);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        // The confirm view is used without a null check, so the chosen layout must contain it. The
        // cancel, content and close views are checked for null, so a layout may omit them.
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(clickListener);

        if (cancelButton != null) {
            cancelButton.setOnClickListener(clickListener);
        }

        TextView title = (TextView) findViewById(R.id.tv_content);
        if (title != null) {
            title.setText(info);
        }

        ImageView close = (ImageView) findViewById(R.id.iv_close);
        if (close != null) {
            close.setOnClickListener(clickListener);
        }
    }

    /**
     * A type of 1 selects the chat-coin layout; any other value, including 0, selects the diamond
     * layout.
     */
    protected void applyLayout(int type) {
        if (type == 1) {
            setContentView(R.layout.dialog_recharge_chat_coin);
        } else {
            setContentView(R.layout.dialog_recharge_diamond);
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }
}
