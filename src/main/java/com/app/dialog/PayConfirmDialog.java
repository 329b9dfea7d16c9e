/*
 * Asks the user to confirm a payment and reports the choice through PayCallback, together with the
 * pay type and the index given at construction or by setters. Confirm dismisses the dialog. When
 * the type is "pay_video" and the check view is selected, it also stores a per-user "no tip next"
 * flag in SPManager. It then calls onComfirmClick. Cancel dismisses and calls onCancelClick. The
 * check view works as a toggle through its selected state, which callers can preset or read back.
 * The views are bound in initViews from the constructor, so the setters work right after
 * construction.
 */
package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.model.BaseRuntimeData;
import com.app.util.SPManager;
import com.auction.base.R;

/**
 * 支付确认框
 */
public class PayConfirmDialog extends Dialog {

    private Context context;
    private String payType;
    /**
     * Returned unchanged in onComfirmClick; it is 0 when the three-argument constructor is used.
     */
    private int index;
    private TextView contentText;
    private TextView confirmText;
    private TextView cancelText;
    private TextView checkText;

    private PayCallback callback;

    public PayConfirmDialog(Context context, String payType, PayCallback callback) {
        this(context, payType, 0, callback);
    }

    public PayConfirmDialog(Context context, String payType, int index, PayCallback callback) {
        super(context, R.style.base_dialog);
        // The layout has to be set before initViews, which looks up the views by id.
        setContentView(R.layout.dialog_pay);

        this.context = context;
        this.payType = payType;
        this.index = index;
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        contentText = (TextView) findViewById(R.id.tv_content);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        checkText = (TextView) findViewById(R.id.tv_check);
        confirmText.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);
        checkText.setOnClickListener(clickListener);
        // Back press and outside taps close this dialog without calling either callback method.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setConfirmText(String text) {
        confirmText.setText(text);
    }

    /**
     * color is a resource id resolved through the context's resources.
     */
    public void setConfirmTextColor(int color) {
        confirmText.setTextColor(getContext().getResources().getColor(color));
    }

    public void setShowCancel(boolean visible) {
        cancelText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The new type drives both the "pay_video" check on confirm and the type reported to the
     * callback.
     */
    public void setType(String type) {
        this.payType = type;
    }

    public void setChecked(boolean state) {
        checkText.setSelected(state);
    }

    public boolean isNoTipChecked() {
        return checkText.isSelected();
    }

    /**
     * Shows or hides the "don't remind again" check box.
     */
    public void setShowCheckBox(boolean visible) {
        checkText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPosition(int index) {
        this.index = index;
    }

    /**
     * The key joins the current user's id with a fixed suffix, so the flag is kept per account;
     * for user id 42 it is "42pay_diamonds_no_tip_next". BaseRuntimeData must hold a user at this
     * point.
     */
    private void saveNoTipNext() {
        SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "pay_diamonds_no_tip_next", true);
    }

    @Override
    public void show() {
        super.show();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_confirm) {
                // Dismisses first, then saves and notifies, so the callback runs with the dialog
                // already closed.
                dismiss();
                if (TextUtils.equals("pay_video", payType) && isNoTipChecked()) {
                    saveNoTipNext();
                }
                if (callback != null) {
                    callback.onComfirmClick(payType, index);
                }
            } else if (v.getId() == R.id.tv_cancel) {
                dismiss();
                if (callback != null) {
                    callback.onCancelClick(payType);
                }
            } else if (v.getId() == R.id.view_cancel) {
                dismiss();
            } else if (v.getId() == R.id.tv_check) {
                // Each tap flips the selected state, which isNoTipChecked reads on confirm.
                checkText.setSelected(!checkText.isSelected());
            }
        }
    };

    public interface PayCallback {
        /**
         * 点击确定按钮
         */
        void onComfirmClick(String type, int index);

        /**
         * 点击取消按钮
         */
        void onCancelClick(String type);
    }

}
