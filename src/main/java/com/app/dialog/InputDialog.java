/*
 * Shows a full-width entry dialog with an optional title and a field that may be prefilled. The
 * keyboard opens together with the dialog. Both buttons share one click listener: it reads the
 * trimmed text, dismisses the dialog and then calls onConfirm or onCancel depending on the pressed
 * view's id.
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

/**
 * One-line text entry with cancel and confirm buttons. Both buttons close the dialog and hand the
 * trimmed text to the InputListener.
 */
public class InputDialog extends BaseDialog {

    private final EditText inputView;
    private InputListener listener;

    /**
     * @param text starting text of the field; may be null
     */
    public InputDialog(Context context, String title, String text, InputListener listener) {
        super(context, R.style.base_dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_input);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Show the keyboard together with the dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        inputView = (EditText) findViewById(R.id.et_content);
        if (!TextUtils.isEmpty(text)) {
            inputView.setText(text);
            // Puts the caret after the prefilled text so typing continues at its end.
            inputView.setSelection(text.length());
        }
        // Field initialisers run right after super() and before this constructor body, so
        // clickListener is already set here.
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The text is read before dismiss(), so the listener gets what was typed. Surrounding
            // spaces are removed, so input made only of spaces arrives as an empty string.
            String text = inputView.getText().toString().trim();
            dismiss();
            if (listener == null) {
                return;
            }
            // Any view other than the confirm button, which here can only be tv_cancel, counts as
            // cancel.
            if (v.getId() == R.id.tv_confirm) {
                listener.onConfirm(text);
            } else {
                listener.onCancel(text);
            }
        }
    };

    public interface InputListener {
        void onConfirm(String text);

        void onCancel(String text);
    }
}
