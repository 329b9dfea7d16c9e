/*
 * Shows a non-cancelable privacy prompt whose text is a format string filled with the app name.
 * Confirm and cancel each dismiss the dialog and then notify an optional PolicyActionListener. The
 * detail link opens a privacy route through the app router and leaves the dialog open.
 */
package com.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.controller.BaseServices;
import com.app.model.RuntimeData;
import com.auction.base.R;

public class PrivacyPolicyDialog extends BaseDialog {

    private TextView contentView;
    private TextView policyLinkView;

    public PrivacyPolicyDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public PrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_privacy_policy);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentView = findViewById(R.id.tv_content);
        // The simple_privacy_policy string takes the app name as its one format argument.
        contentView.setText(context.getString(R.string.simple_privacy_policy, context.getString(R.string.app_name)));

        policyLinkView = findViewById(R.id.tv_todetail_policy);

        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
        findViewById(R.id.tv_todetail_policy).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_confirm) {
               // Dismisses before notifying, so the listener runs after the dialog is closed.
               PrivacyPolicyDialog.this.dismiss();
               if (actionListener != null){
                   actionListener.onConfirm();
               }
            } else if (view.getId() == R.id.tv_cancel) {
                PrivacyPolicyDialog.this.dismiss();
                if (actionListener != null){
                    actionListener.onCancel();
                }
            }else if (view.getId() == R.id.tv_todetail_policy){
                // The path ends with the config's xCode; for xCode "abc" the route is
                // "/m/product_channels/privacy/abc".
                String url = "/m/product_channels/privacy/" + RuntimeData.getInstance().getAppConfig().xCode;
                BaseServices.getAppController().getRouter().openUrl(url,true);

            }
        }
    };

    /**
     * Optional; when it is null, confirm and cancel only dismiss.
     */
    private PolicyActionListener actionListener;

    public interface PolicyActionListener{
        void onConfirm();

        void onCancel();

    }

    public void setActionListener(PolicyActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
