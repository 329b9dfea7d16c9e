/*
 * Lists products in one of three modes, diamond, VIP or chat coin, chosen through setType, and
 * keeps the selection in each Product's is_selected flag. The mode decides the row layout in
 * getLayoutRes and which fields bindView fills. Every row then fills a shared gift area from
 * getGiveDiamondText and getGiveChatCoinText. Clicking a row calls selectProduct, which makes that
 * product the only selected one and redraws the list, and getSelectedProduct reports the result.
 */
package com.torvedor.meet.recharge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.Product;
import com.torvedor.meet.R;

import java.util.List;

public class ProductAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    private Context context;

    private List<Product> products;

    /**
     * Mode keys that are compared with equals against type. They are public and non-final, so
     * reassigning one changes which type value matches.
     */
    public static String TYPE_VIP = "vip";
    public static String TYPE_CHAT_COIN = "chat_coin";
    public static String TYPE_DIAMOND = "diamond";
    /**
     * Null until setType is called. A null or unrecognised value uses the diamond layout, but
     * bindView then skips the mode-specific fields.
     */
    private String type;


    public ProductAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
    }

    public void setType(String type)
    {
        this.type = type;
    }
    @Override
    protected int getLayoutRes() {

        if(TYPE_DIAMOND.equals(type))
        {
            return R.layout.item_product;
        }
        if(TYPE_VIP.equals(type))
        {
            return R.layout.item_product_vip;
        }
        if(TYPE_CHAT_COIN.equals(type))
        {
            return R.layout.item_product_chat_coin;
        }
        return R.layout.item_product;
    }

    @Override
    protected void bindView(BaseViewHolder holder, int position) {
        final Product product = products.get(position);

        if(TYPE_DIAMOND.equals(type))
        {
            // Diamond mode: the count with a fixed suffix, the price after the currency tag, and a
            // count colour that follows the selection.
            holder.setText(R.id.tv_diamonds, product.getNum()+"钻石");
            holder.setText(R.id.tv_money,context.getString(R.string.yuan_tag)+product.getAmount());
            if (product.isIs_selected()) {
                holder.setTextColor(R.id.tv_diamonds,context.getResources().getColor(R.color.recharge_item_product_slected));
            } else {
                holder.setTextColor(R.id.tv_diamonds,context.getResources().getColor(R.color.recharge_item_product_nomal));
            }
        }
        else if(TYPE_VIP.equals(type))
        {
            holder.setText(R.id.tv_diamonds, product.getName());
            // VIP mode uses fixed colours and does not change the text colour on selection; only
            // the selected state of rl_item below marks the choice.
            holder.setText(R.id.tv_give_chat_currency,product.getAverage_amount_per_day());
            holder.setTextColor(R.id.tv_give_chat_currency, Color.parseColor("#EE398E"));
            holder.setText(R.id.tv_money,context.getString(R.string.yuan_tag)+product.getAmount());
            holder.setTextColor(R.id.tv_money,Color.parseColor("#666666"));
        }
        else if(TYPE_CHAT_COIN.equals(type))
        {
            holder.setText(R.id.tv_diamonds, product.getName());
            TextView tvDiamonds = holder.getTextView(R.id.tv_diamonds);
            // Removes any compound drawables from the name text in this layout.
            tvDiamonds.setCompoundDrawables(null,null,null,null);
            // Text size depends on whether the list's size is even, not on the row: with 4
            // products every row gets 17/13/10 sp, and with 3 products 14/12/9 sp.
            if(products.size() % 2 == 0 )
            {
                tvDiamonds.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                holder.setTextSize(R.id.tv_money,TypedValue.COMPLEX_UNIT_SP,13);
                holder.setTextSize(R.id.tv_give_chat_currency,TypedValue.COMPLEX_UNIT_SP,10);
            }
            else
            {
                holder.setTextSize(R.id.tv_diamonds,TypedValue.COMPLEX_UNIT_SP,14);
                holder.setTextSize(R.id.tv_money,TypedValue.COMPLEX_UNIT_SP,12);
                holder.setTextSize(R.id.tv_give_chat_currency,TypedValue.COMPLEX_UNIT_SP,9);
            }
            holder.setText(R.id.tv_money,context.getString(R.string.yuan_tag)+product.getAmount());
            holder.setTextColor(R.id.tv_money,Color.parseColor("#666666"));
            if (product.isIs_selected()) {
                holder.setTextColor(R.id.tv_diamonds,context.getResources().getColor(R.color.recharge_item_product_slected));
            } else {
                holder.setTextColor(R.id.tv_diamonds,context.getResources().getColor(R.color.recharge_item_product_nomal));
            }
        }

        // When both gift texts are empty, the gift area is hidden with INVISIBLE, so it still
        // takes up its space.
        if (TextUtils.isEmpty(getGiveDiamondText(product)) && TextUtils.isEmpty
        (getGiveChatCoinText(product))) {

            holder.setVisibility(R.id.ll_diamond_top, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.ll_diamond_top, View.VISIBLE);
            // Each gift text is shown or removed on its own. GONE is set explicitly because a
            // recycled row may keep a previous product's visibility.
            if (!TextUtils.isEmpty(getGiveDiamondText(product))) {
                holder.setText(R.id.tv_diamond_top, getGiveDiamondText(product));
                holder.setVisibility(R.id.tv_diamond_top, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tv_diamond_top, View.GONE);
            }
            if (!TextUtils.isEmpty(getGiveChatCoinText(product))) {

                holder.setText(R.id.tv_chatcoin_top, getGiveChatCoinText(product));
                holder.setVisibility(R.id.tv_chatcoin_top, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tv_chatcoin_top, View.GONE);
            }
            TextView diamondTopText = holder.getTextView(R.id.tv_diamond_top);
            // setCompoundDrawables draws nothing until the drawable has bounds, so setBounds comes
            // first. The icon appears only when both gifts exist, and is cleared otherwise so a
            // recycled row does not keep it.
            if (!TextUtils.isEmpty(getGiveDiamondText(product)) &&
                    !TextUtils.isEmpty(getGiveChatCoinText(product))) {
                Drawable drawable = context.getDrawable(R.mipmap.icon_item_diamonds);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getMinimumHeight());
                diamondTopText.setCompoundDrawables(null, null, drawable, null);
                diamondTopText.setCompoundDrawablePadding(2);
            } else {
                diamondTopText.setCompoundDrawables(null, null, null, null);
            }
        }

        // Applies the selected state to rl_item in every mode.
        holder.setSelected(R.id.rl_item, product.isIs_selected());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position from this bind. selectProduct redraws every row, which rebinds
                // all the listeners with current positions.
                selectProduct(position);
            }
        });
    }

    /**
     * Returns the diamond gift text, or an empty string when product is null or has no positive
     * diamond amount. When a positive chat-coin gift also exists, the top wording is used:
     * diamonds "10" with chat coins "0" gives give_diamonds_currency with 10, and diamonds "10"
     * with chat coins "5" gives give_diamonds_top_currency with 10. Both amounts go through
     * parseInt, so a non-integer string in either one throws NumberFormatException.
     */
    private String getGiveDiamondText(Product product) {
        if (product == null)
            return "";

        String giveDiamondAmount = product.getGive_diamond_amount();
        String giveText = "";

        if (!TextUtils.isEmpty(giveDiamondAmount)
                && Integer.parseInt(giveDiamondAmount) > 0) {
            giveText = context.getResources().getString(R.string
                            .give_diamonds_currency,
                    product.getGive_diamond_amount());
        }

        String giveChatCoinAmount = product.getGive_chat_coin_amount();
        String giveChatCoinText = "";

        if (!TextUtils.isEmpty(giveChatCoinAmount)
                && Integer.parseInt(giveChatCoinAmount) > 0) {
            giveChatCoinText = context.getResources().getString(R.string
                            .give_chat_currency,
                    product.getGive_chat_coin_amount());
        }

        if (TextUtils.isEmpty(giveText))
            return "";

        if (!TextUtils.isEmpty(giveText) && !TextUtils.isEmpty(giveChatCoinText))
            return context.getResources().getString(R.string
                            .give_diamonds_top_currency,
                    product.getGive_diamond_amount());

        return giveText;
    }

    /**
     * Mirrors getGiveDiamondText for chat coins. It is empty when there is no positive chat-coin
     * amount, uses give_chatcoin_top_currency when a positive diamond gift also exists, and
     * otherwise uses give_chat_currency: diamonds "0" with chat coins "5" gives give_chat_currency
     * with 5.
     */
    private String getGiveChatCoinText(Product product) {
        if (product == null)
            return "";

        //判断是否有钻石赠送
        String giveDiamondAmount = product.getGive_diamond_amount();
        String giveText = "";

        if (!TextUtils.isEmpty(giveDiamondAmount)
                && Integer.parseInt(giveDiamondAmount) > 0) {
            giveText = context.getResources().getString(R.string
                            .give_diamonds_currency,
                    product.getGive_diamond_amount());
        }

        String giveChatCoinAmount = product.getGive_chat_coin_amount();
        String giveChatCoinText = "";

        if (!TextUtils.isEmpty(giveChatCoinAmount)
                && Integer.parseInt(giveChatCoinAmount) > 0) {
            giveChatCoinText = context.getResources().getString(R.string
                            .give_chat_currency,
                    product.getGive_chat_coin_amount());
        }

        if (TextUtils.isEmpty(giveChatCoinText))
            return "";

        if (!TextUtils.isEmpty(giveText) && !TextUtils.isEmpty(giveChatCoinText))
            return context.getResources().getString(R.string.give_chatcoin_top_currency,
                    product.getGive_chat_coin_amount());

        return giveChatCoinText;
    }

    /**
     * Makes index the only selected product. An index that is already selected returns early with
     * no redraw; otherwise every flag is rewritten and the whole list is redrawn.
     */
    private void selectProduct(int index) {
        if (products.get(index).isIs_selected()) return;
        for (int i = 0; i < products.size(); i++) {
            if (i == index)
                products.get(i).setIs_selected(true);
            else
                products.get(i).setIs_selected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first selected product, or null when no product is flagged.
     */
    public Product getSelectedProduct() {
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).isIs_selected())
                return products.get(i);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
