/*
 * Offers up to two flash-photo price options from a list and shows each one's title and price
 * text. On a tap, it passes productPath with the chosen price as a query to the app's URL handler.
 * Only the first two list entries get a row, but any entry flagged selected sets selectedPrice
 * during the constructor loop. Every click, cancel included, ends in dismiss.
 */
package com.torvedor.meet.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.controller.BaseServices;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.FlashPrice;
import com.torvedor.meet.R;

import java.util.List;

/**
 * 选择闪照价格对话框
 */
public class FlashPriceDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleOne;
    private TextView priceOne;
    private TextView titleTwo;
    private TextView priceTwo;
    private FlashPrice firstPrice;
    private FlashPrice secondPrice;
    /**
     * Holds the price value of the entry flagged selected; if several are flagged, the last one
     * wins. A tapped option overwrites it.
     */
    private String selectedPrice;
    private String productPath;

    public FlashPriceDialog(Context context, List<FlashPrice> prices, String productPath) {
        this(context, R.style.base_dialog, prices, productPath);
    }

    public FlashPriceDialog(Context context, int themeResId, List<FlashPrice> prices, String productPath) {
        super(context, themeResId);
        setContentView(R.layout.dialog_select_flash_price);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        setCancelable(true);
        // Back press closes the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
        this.productPath = productPath;
        titleOne = (TextView) findViewById(R.id.tv_one_title);
        priceOne = (TextView) findViewById(R.id.tv_one);
        titleTwo = (TextView) findViewById(R.id.tv_two_title);
        priceTwo = (TextView) findViewById(R.id.tv_two);

        // Example: with three prices where only the third is flagged, the two rows show the first
        // and second entries while selectedPrice starts as the third entry's price.
        for (int i = 0; i < prices.size(); i++) {
            FlashPrice price = prices.get(i);
            if (i == 0) {
                firstPrice = price;
                titleOne.setText(firstPrice.getTitle());
                // The price text is shown in parentheses, so a text of 10 displays as (10).
                priceOne.setText("(" + firstPrice.getPrice_text() + ")");
            } else if (i == 1) {
                secondPrice = price;
                titleTwo.setText(secondPrice.getTitle());
                priceTwo.setText("(" + secondPrice.getPrice_text() + ")");
            }
            if (price.isIs_selected()) {
                selectedPrice = price.getPrice();
            }
        }

        findViewById(R.id.ll_cancel).setOnClickListener(this);
        findViewById(R.id.ll_one).setOnClickListener(this);
        findViewById(R.id.ll_two).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Cancel makes no URL call and only falls through to the dismiss below.
        if (view.getId() == R.id.ll_cancel) {

        } else if (view.getId() == R.id.ll_one) {
            selectedPrice = firstPrice.getPrice();
            // The price is appended after a question mark, so for a productPath p and a price of
            // 30 the handled URL is p?price=30.
            BaseServices.getAppController().getUrlHandler().handleUrl(productPath + "?price=" + selectedPrice);
        } else if (view.getId() == R.id.ll_two && secondPrice != null) {
            selectedPrice = secondPrice.getPrice();
            BaseServices.getAppController().getUrlHandler().handleUrl(productPath + "?price=" + selectedPrice);
        }
        dismiss();
    }
}
