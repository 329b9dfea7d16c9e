/*
 * Shows a user's gifts as cells with a name, an "x"-prefixed count and an image. A null list is
 * replaced with an empty one, so the item count is zero rather than failing. Every bind first
 * resets the image to the default icon and only then loads the remote image when a URL is present,
 * so a recycled cell never keeps an earlier gift's picture when the new gift has none.
 */
package com.base.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Gift;
import com.app.presenter.ImagePresenter;
import com.base.userdetail.R;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

    private Context context;
    private List<Gift> gifts;
    private ImagePresenter imageLoader;

    public GiftAdapter(Context context, List<Gift> gifts) {
        this.context = context;
        this.gifts = gifts;
        if (this.gifts == null) {
            this.gifts = new ArrayList<Gift>();
        }
        this.imageLoader = new ImagePresenter(R.mipmap.icon_gift_default);
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int giftType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_user_detail_gift, null);
        GiftViewHolder holder = new GiftViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        // The count is shown as "x" followed by the number, so a count of 3 reads "x3".
        final Gift gift = gifts.get(position);
        // 礼物名字
        holder.giftName.setText(gift.getName());
        // 礼物数量
        holder.giftNumber.setText("x" + gift.getNum());
        // 礼物图片
        holder.giftImage.setImageResource(R.mipmap.icon_gift_default);
        // The default icon set just above stays when the URL is null or empty; only a non-empty
        // URL triggers a load.
        if (!TextUtils.isEmpty(gift.getImage_url())) {
            imageLoader.loadImage(gift.getImage_url(), holder.giftImage);
        }
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {

        /**
         * 礼物图片
         */
        private ImageView giftImage;
        /**
         * 礼物名称
         */
        private TextView giftName;
        /**
         * 礼物数量
         */
        private TextView giftNumber;

        public GiftViewHolder(View view) {
            super(view);
            giftImage = (ImageView) view.findViewById(R.id.iv_image);
            giftName = (TextView) view.findViewById(R.id.tv_name);
            giftNumber = (TextView) view.findViewById(R.id.tv_number);
        }
    }

}
