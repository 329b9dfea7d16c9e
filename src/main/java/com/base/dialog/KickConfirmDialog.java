/*
 * Builds the plain confirm dialog that shows CpKick's kick text, with the title, icon and close
 * icon hidden, and calls KickConfirmListener.onConfirm only for the confirm button. A null CpKick
 * or an empty kick text leaves the content as the layout defines it.
 */
package com.base.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.CpKick;
import com.auction.base.R;

/**
 * First step of kicking the user's current partner (CP) out: shows the server's kick text; confirm
 * goes on to the next step through the listener, cancel just closes.
 */
public class KickConfirmDialog extends BaseDialog {

    private final KickConfirmListener listener;

    public KickConfirmDialog(Context context, CpKick cpKick, KickConfirmListener listener) {
        super(context, R.style.base_dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_general);
        Window window = getWindow();
        // The window spans the full width, and its height fits the content.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_icon).setVisibility(View.GONE);
        findViewById(R.id.iv_close).setVisibility(View.GONE);
        TextView contentView = (TextView) findViewById(R.id.tv_content);
        // The text is set only when there is some, so an empty server value keeps the layout's
        // default text.
        if (cpKick != null && !TextUtils.isEmpty(cpKick.getKick_content())) {
            contentView.setText(cpKick.getKick_content());
        }
        TextView confirmView = (TextView) findViewById(R.id.tv_confirm);
        TextView cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView.setText(R.string.confirm);
        cancelView.setText(R.string.cancel);
        confirmView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons dismiss the dialog before anything else; a null listener is allowed,
            // and confirm then only closes.
            dismiss();
            if (v.getId() == R.id.tv_confirm && listener != null) {
                listener.onConfirm();
            }
        }
    };

    public interface KickConfirmListener {
        void onConfirm();
    }
}
