/*
 * Asks the user to stay, with a confirm-or-cancel choice that back presses and outside taps cannot
 * skip; the message is set through setContent. A tap on either button dismisses the dialog and
 * then reports the choice to the FeeStayListener registered with setListener, if one is set.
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
 * 留存挽留
 */
public class FeeStayDialog extends BaseDialog {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the callback, so the listener runs with it already
            // closed and may show another dialog.
            FeeStayDialog.this.dismiss();
            if (view.getId() == R.id.tv_confirm) {
                // With no listener set, both buttons only close the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
            } else if (view.getId() == R.id.tv_cancel) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
    };
    private TextView contentText;
    private FeeStayListener listener;

    public FeeStayDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public FeeStayDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_fee_stay);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentText = findViewById(R.id.tv_content);

        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
    }

    /**
     * contentText is bound in the constructor, so this works any time after construction and
     * replaces the layout's text.
     */
    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setListener(FeeStayListener listener) {
        this.listener = listener;
    }

    public interface FeeStayListener {

        void onCancel();

        void onConfirm();
    }
}
