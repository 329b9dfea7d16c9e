/*
 * Shows a non-cancelable permission prompt with an optional phone-permission row. The open button
 * calls openPermission and leaves the dialog showing. The close icon and the cancel button both
 * call close and then dismiss. Without a listener the click handler returns at once, so no button
 * does anything, dismissal included.
 */
package com.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.auction.base.R;

public class RequestPermissionDialog extends BaseDialog {


    private TextView contentView;
    private View phoneLayout;

    public RequestPermissionDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public RequestPermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_request_permission);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The open button starts in the selected state.
        findViewById(R.id.tv_open_start).setSelected(true);//默认为true
        contentView = findViewById(R.id.tv_content);
        phoneLayout = findViewById(R.id.ll_phone_permission);
        findViewById(R.id.tv_open_start).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);

    }

    /**
     * GONE removes the phone row from the layout, so the dialog shrinks, rather than leaving an
     * empty gap.
     */
    public void setPhonePermissionVisible(boolean visible) {
        if (visible) {
            phoneLayout.setVisibility(View.VISIBLE);

        } else {
            phoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cancel is removed from the layout, while the close icon is only hidden and keeps its space;
     * after this the open button is the only action left, and it does not dismiss.
     */
    public void hideActions() {
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no listener set, every click is ignored, the close actions included.
            if(listener == null){
                return;
            }
            if (view.getId() == R.id.tv_open_start) {
                listener.openPermission();
            } else if (view.getId() == R.id.iv_close) {
                listener.close();
                dismiss();
            }else if(view.getId() == R.id.tv_cancel){
                listener.close();
                dismiss();
            }
        }
    };

    private PermissionDialogListener listener;

    public interface PermissionDialogListener {
        void openPermission();
        void close();
    }

    public void setListener(PermissionDialogListener listener) {
        this.listener = listener;
    }
}
