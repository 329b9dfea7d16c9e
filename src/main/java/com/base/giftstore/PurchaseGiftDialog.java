/*
 * A modal dialog for choosing how many of one gift to buy. It shows the gift's name and a running
 * total that is recomputed from price times quantity on each edit. Purchase checks the count and
 * passes it with the gift to OnPurchaseListener, leaving the dialog open. Cancel closes it and
 * then notifies the listener. bindGift lets the same dialog serve another gift.
 */
package com.base.giftstore;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.braletia.shape.AnsenEditText;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Gift;
import com.base.mypackback.R;

public class PurchaseGiftDialog extends BaseDialog {
    private Gift gift;
    private TextView nameView, amountView;
    private AnsenEditText quantityInput;
    private OnPurchaseListener listener;
    /**
     * With a price of 20, typing "3" shows 60 and clearing the field shows 0.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s))
                amountView.setText(getContext().getString(R.string.dialog_purchase_gift_amount, "0"));
            else
                amountView.setText(getContext().getString(R.string.dialog_purchase_gift_amount, gift.getPrice() * Integer.parseInt(s.toString()) + ""));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public PurchaseGiftDialog(Context context, Gift gift) {
        this(context, gift, R.style.base_dialog);
    }

    /**
     * Back and outside taps cannot close the dialog, so only its two buttons end it.
     */
    public PurchaseGiftDialog(Context context, Gift gift, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_purchase_gift);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is sized to its content instead of filling the screen.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.gift = gift;
        nameView = (TextView) findViewById(R.id.tv_name);
        amountView = (TextView) findViewById(R.id.tv_amount);
        amountView = (TextView) findViewById(R.id.tv_amount);
        quantityInput = (AnsenEditText) findViewById(R.id.et_num);
        findViewById(R.id.tv_purchase).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        quantityInput.addTextChangedListener(amountWatcher);
        nameView.setText(gift.getName());
        // Shows one unit's price before any text is entered.
        amountView.setText(getContext().getString(R.string.dialog_purchase_gift_amount, gift.getPrice() + ""));
    }

    public PurchaseGiftDialog setListener(OnPurchaseListener listener) {
        this.listener = listener;
        return this;
    }

    public void bindGift(Gift gift) {
        // The gift is replaced before the text is set, so the watcher prices the new gift.
        this.gift = gift;
        nameView.setText(gift.getName());
        // Setting "1" fires the watcher and recomputes the total; the selection puts the cursor
        // after that digit.
        quantityInput.setText("1");
        quantityInput.setSelection(1);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_purchase) {
                // With no listener, Purchase does nothing.
                if (listener != null) {
                    String num = quantityInput.getText().toString().trim();
                    // An empty or zero count and any count above 9999 are rejected with a toast,
                    // and the dialog stays open. For example, "0" and "10000" are both refused and
                    // "9999" is passed on.
                    if (TextUtils.isEmpty(num) || Integer.parseInt(num) == 0) {
                        showToast(R.string.please_input_gift_num);
                        return;
                    } else if (Integer.parseInt(num) > 9999) {
                        showToast(R.string.max_9999);
                        return;
                    }
                    listener.onPurchaseConfirm(num, gift);
                }
            } else if (v.getId() == R.id.tv_cancel) {
                // The dialog is dismissed before the listener is told.
                dismiss();
                if (listener != null)
                    listener.onPurchaseCancel();
            }
        }
    };

    public interface OnPurchaseListener {
        void onPurchaseConfirm(String num, Gift gift);

        void onPurchaseCancel();
    }
}
