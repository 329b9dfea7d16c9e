package com.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.Gift;
import com.app.presenter.GiftPresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAImageView;
import com.auction.base.R;

import java.util.List;

/**
 * One page of the gift panel grid. Each cell shows the gift image, name and price (or, for
 * props, the count owned) and is highlighted while its gift is selected. Taps go to the
 * GiftItemClickListener together with the cell's holder, so the panel can play the gift's
 * animation in that cell.
 */
public class GiftGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Gift> gifts;
    private final boolean vipPage;
    private final GiftPresenter presenter;
    private final ImagePresenter imagePresenter;
    private GiftItemClickListener listener;

    /**
     * @param gifts     the gifts of this page only
     * @param vipPage   true on the VIP gift tab, where every cell carries the VIP mark
     * @param presenter tells whether the current tab holds props
     */
    public GiftGridAdapter(Context context, List<Gift> gifts, boolean vipPage, GiftPresenter presenter) {
        this.context = context;
        this.gifts = gifts;
        this.vipPage = vipPage;
        this.presenter = presenter;
        this.imagePresenter = new ImagePresenter(R.mipmap.icon_gift_default);
    }

    public void setOnGiftClickListener(GiftItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a position in it.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Gift getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GiftPageHolder holder;
        // The holder is built once per inflated cell and kept in the tag. A recycled cell reuses
        // it and skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_grid, parent, false);
            holder = new GiftPageHolder(convertView);
            // The animation view stays hidden until the panel plays a gift in this cell.
            holder.svgaImage.setVisibility(View.GONE);
            holder.giftImage.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (GiftPageHolder) convertView.getTag();
        }
        final Gift gift = getItem(position);

        imagePresenter.loadImage(gift.getImage_url(), holder.giftImage, R.mipmap.icon_gift_default);
        holder.nameText.setText(gift.getName());
        // Props tab example: 3 owned shows "x3". Otherwise price plus unit, and a null unit adds
        // nothing, e.g. price 100 shows "100".
        if (presenter != null && presenter.isPropsType()) {
            holder.priceText.setText("x" + gift.getNum());
        } else {
            holder.priceText.setText(gift.getPrice() + (gift.getUnit_text() == null ? "" : gift.getUnit_text()));
        }
        // TextUtils.isEmpty also covers null. Visibility is set both ways because a recycled cell
        // may carry the last gift's tag.
        if (TextUtils.isEmpty(gift.getTag_url())) {
            holder.tagImage.setVisibility(View.GONE);
        } else {
            holder.tagImage.setVisibility(View.VISIBLE);
            imagePresenter.loadImage(gift.getTag_url(), holder.tagImage);
        }
        holder.vipImage.setVisibility(vipPage ? View.VISIBLE : View.GONE);
        // The highlight follows the gift's select flag. It is set on every bind because cells are
        // reused.
        convertView.setSelected(gift.isSelect());

        // The click handler is replaced on every bind so it captures this bind's position, gift
        // and holder. listener is read at click time, so one set later still applies.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGiftClick(position, gift, holder);
                }
            }
        });
        return convertView;
    }

    /**
     * Views of one grid cell; the panel swaps giftImage and svgaImage while an animation plays.
     */
    public static class GiftPageHolder {
        public final ImageView giftImage;
        public final SVGAImageView svgaImage;
        public final TextView nameText;
        public final TextView priceText;
        public final ImageView tagImage;
        public final ImageView vipImage;

        public GiftPageHolder(View itemView) {
            giftImage = (ImageView) itemView.findViewById(R.id.iv_image);
            svgaImage = (SVGAImageView) itemView.findViewById(R.id.svga);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            tagImage = (ImageView) itemView.findViewById(R.id.iv_tag);
            vipImage = (ImageView) itemView.findViewById(R.id.iv_vip);
        }
    }

    public interface GiftItemClickListener {
        /**
         * @param position index of the gift within this page
         */
        void onGiftClick(int position, Gift gift, GiftPageHolder holder);
    }
}
