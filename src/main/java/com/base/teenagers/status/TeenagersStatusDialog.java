/*
 * Non-cancelable, full-width dialog that tells the user about teenager mode. One button dismisses
 * it; the other dismisses it and opens the teenager status screen. It also offers a static check
 * of the same per-user stored password that the status and password widgets use.
 */
package com.base.teenagers.status;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.controller.AppServices;
import com.base.teenages.R;

public class TeenagersStatusDialog extends BaseDialog {
    private TextView contentView;

    public TeenagersStatusDialog(Context context, String notice) {
       this(context, R.style.base_dialog, notice);
    }

    public TeenagersStatusDialog(Context context, int theme, String notice) {
        super(context, theme);
        setContentView(R.layout.dialog_teenagers_status);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Stretches the window to the full width while the height follows the content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Back presses and outside taps do nothing, so the dialog closes only through its two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentView = findViewById(R.id.tv_content);
        // A null or empty notice falls back to the default teenagers_dialog_content string.
        if(!TextUtils.isEmpty(notice)){
            contentView.setText(notice);
        }else{
            contentView.setText(R.string.teenagers_dialog_content);
        }
        findViewById(R.id.tv_i_know).setOnClickListener(clickListener);
        findViewById(R.id.tv_goto_teenagers_status).setOnClickListener(clickListener);
    }

    /**
     * Whether the teenager mode is on for the current user, that is whether a teenager password is
     * stored under the user id followed by "teenages_pwd_key".
     */
    public static boolean isModeOn() {
        com.app.model.protocol.bean.User user = AppServices.getUserController().getCurrentUser();
        // With no current user, the mode counts as off instead of failing on getId.
        if (user == null) {
            return false;
        }
        return !TextUtils.isEmpty(com.app.util.SPManager.getInstance().getString(user.getId() + "teenages_pwd_key"));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_i_know) {
                dismiss();
            } else if (id == R.id.tv_goto_teenagers_status) {
                // Dismisses first, then opens the status screen through the controller registry.
                dismiss();
                AppServices.getControllerRegistry().openTeenagersStatus();
            }
        }
    };
}
