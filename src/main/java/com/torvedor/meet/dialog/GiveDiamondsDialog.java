/*
 * Offers a diamond gift. The description and diamond-count texts are shown only when a non-empty
 * value is given, and the accept button dismisses the dialog and then calls onAccept on the
 * listener field when it is non-null.
 */
package com.torvedor.meet.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.torvedor.meet.R;

/**
 * 赠送钻石弹窗
 */
public class GiveDiamondsDialog extends BaseDialog {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any tap dismisses first; only tv_accept goes on to notify the listener.
            GiveDiamondsDialog.this.dismiss();
            if (view.getId() == R.id.tv_accept) {
                if (listener != null) {
                    listener.onAccept();
                }
            }
        }
    };
    private TextView descriptionView,diamondsView;
    private GiveDiamondsListener listener;

    public GiveDiamondsDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public GiveDiamondsDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_give_diamonds);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        descriptionView = findViewById(R.id.tv_description);
        diamondsView = findViewById(R.id.tv_diamonds);

        // Marks the accept button as selected, so any selected-state drawable in its layout
        // applies from the start.
        findViewById(R.id.tv_accept).setSelected(true);
        findViewById(R.id.tv_accept).setOnClickListener(clickListener);
    }

    /**
     * Null or empty input leaves the view as the layout had it, including its visibility, so the
     * count appears only once a value is given.
     */
    public void setDiamonds(String diamonds) {
        if (!TextUtils.isEmpty(diamonds)) {
            diamondsView.setText(diamonds);
            diamondsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same rule as setDiamonds, for the description text.
     */
    public void setDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        }
    }

    public interface GiveDiamondsListener {

        void onAccept();
    }
}
