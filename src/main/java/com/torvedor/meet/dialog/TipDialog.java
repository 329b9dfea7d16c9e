/*
 * Shows a full-width message with one confirm button whose text comes from the caller, and calls
 * an optional TipListener when that button is pressed. Back press and outside touches are
 * disabled, so the confirm button is the dialog's only own way to close.
 */
package com.torvedor.meet.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.torvedor.meet.R;

/**
 * 提示/确认对话框
 */
public class TipDialog extends BaseDialog {
    private TextView contentText;
    private TextView confirmText;
    private TipListener listener;

    public TipDialog(Context context, String content, String confirm) {
        this(context, R.style.base_dialog, content, confirm);
    }

    public TipDialog(Context context, int themeResId, String content, String confirm) {
        super(context, themeResId);
        setContentView(R.layout.dialog_tip);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentText = (TextView) findViewById(R.id.tv_content);
        contentText.setText(content);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        confirmText.setText(confirm);
        confirmText.setOnClickListener(clickListener);
    }

    /**
     * Can be set after construction, because the listener is read only when the button is clicked.
     */
    public void setListener(TipListener listener) {
        this.listener = listener;
    }

    /**
     * Like any field initializer, this is set before the constructor body runs, so it is ready
     * when attached to the confirm text. It dismisses before calling onConfirm; with no listener,
     * the click only closes the dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (v.getId() == R.id.tv_confirm) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }
    };

    public interface TipListener {
        void onConfirm();
    }
}
