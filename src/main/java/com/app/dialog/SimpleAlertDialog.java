package com.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.auction.base.R;

/**
 * Shared body of the small alert dialogs of this package (GeneralDialog, ConfirmDialog, TipDialog,
 * NeedAuthDialog, SystemGuideDialog, WxContactDialog): layout dialog_general with an optional
 * title, an optional icon, the content text, a cancel and a confirm button and an optional close
 * icon. Every button closes the dialog before the subclass is told which one was pressed.
 */
abstract class SimpleAlertDialog extends BaseDialog {

    protected TextView titleView;
    protected ImageView iconView;
    protected TextView contentView;
    protected TextView cancelView;
    protected TextView confirmView;
    protected ImageView closeView;

    /**
     * Package-private, so only dialogs of this package can extend it.
     */
    SimpleAlertDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_general);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        titleView = (TextView) findViewById(R.id.tv_title);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        contentView = (TextView) findViewById(R.id.tv_content);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        closeView = (ImageView) findViewById(R.id.iv_close);
        // Default texts. applyConfig replaces the confirm text only with a non-empty one, and the
        // cancel text only when the button is shown.
        confirmView.setText(R.string.confirm);
        cancelView.setText(R.string.cancel);
        // Nothing optional shows until a subclass asks for it.
        setTitleText(null);
        iconView.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);
        confirmView.setOnClickListener(buttonListener);
        cancelView.setOnClickListener(buttonListener);
        closeView.setOnClickListener(buttonListener);
    }

    /**
     * Initialised before the constructor body runs, so the listener is set by the time the buttons
     * get it.
     */
    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // dismiss() comes first, so the subclass handlers always run with the dialog already
            // closed, as the abstract methods state.
            dismiss();
            // Any other view, the close icon included, counts as cancel.
            if (v.getId() == R.id.tv_confirm) {
                onConfirmClick();
            } else {
                onCancelClick();
            }
        }
    };

    /**
     * Confirm was pressed; the dialog is already closed.
     */
    protected abstract void onConfirmClick();

    /**
     * Cancel or the close icon was pressed; the dialog is already closed.
     */
    protected abstract void onCancelClick();

    /**
     * An empty title hides the title row.
     */
    protected void setTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    protected void setContentText(CharSequence content) {
        contentView.setText(content);
    }

    protected void setCancelVisible(boolean visible) {
        cancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies the texts, colours and behaviour of a DialogConfig.
     */
    protected void applyConfig(DialogConfig config) {
        // A null config leaves the constructor's state: hidden title, default button texts, both
        // buttons visible.
        if (config == null) {
            return;
        }
        setTitleText(config.getTitle());
        // Sizes of 0 or below keep the layout's size.
        if (config.getTitleSize() > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTitleSize());
        }
        if (config.getTitleColor() != 0) {
            titleView.setTextColor(config.getTitleColor());
        }
        setContentText(config.getContent());
        if (config.getContentColor() != 0) {
            contentView.setTextColor(config.getContentColor());
        }
        if (!TextUtils.isEmpty(config.getConfirmText())) {
            confirmView.setText(config.getConfirmText());
        }
        if (config.getConfirmColor() != 0) {
            confirmView.setTextColor(config.getConfirmColor());
        }
        // The button shows only with a non-empty cancel text, so the text set below is never
        // empty. When hidden, the default text stays on the hidden view.
        setCancelVisible(config.isShowCancelButton());
        if (config.isShowCancelButton()) {
            cancelView.setText(config.getCancelText());
        }
        if (config.getCancelColor() != 0) {
            cancelView.setTextColor(config.getCancelColor());
        }
        // Always applied, because a config never leaves these unset; the defaults are true for
        // both.
        setCancelable(config.isCancelable());
        setCanceledOnTouchOutside(config.isTouchOutsideCancel());
    }
}
