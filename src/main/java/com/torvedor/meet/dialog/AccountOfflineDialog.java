/*
 * Shows a full-width notice that the account has been taken offline; a non-empty bodyText replaces
 * the layout's default text, and the single button logs out through the controller registry and
 * then closes the dialog.
 */
package com.torvedor.meet.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.controller.AppServices;
import com.app.dialog.BaseDialog;
import com.torvedor.meet.R;

/**
 * 账户下线提示弹窗
 */
public class AccountOfflineDialog extends BaseDialog {

    public AccountOfflineDialog(Context context, String bodyText) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_account_offline_tip);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Both cancel flags are off, so back presses and outside taps cannot close it and the
        // logout button is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView bodyView = findViewById(R.id.tv_body);

        // A null or empty bodyText keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(bodyText)) {
            bodyView.setText(bodyText);
        }

        findViewById(R.id.tv_go_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppServices.getControllerRegistry().logout();
                dismiss();
            }
        });
    }
}
