/*
 * Feeds a ViewPager one inflated page per RechargeBanner, showing its title, its description and
 * an optional image. The page view itself is the key that instantiateItem returns. That is why
 * isViewFromObject compares by identity and why destroyItem removes that same object from the
 * container.
 */
package com.torvedor.meet.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.model.protocol.bean.RechargeBanner;
import com.app.presenter.ImagePresenter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torvedor.meet.R;

import java.util.List;

public class RechargeBannerAdapter extends PagerAdapter {

    private Context context;

    private List<RechargeBanner> banners;

    private ImagePresenter imageLoader;

    public RechargeBannerAdapter(Context context,
                                 List<RechargeBanner> banners) {
        this.context = context;
        this.banners = banners;

        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view,
                                    Object o) {
        // Keys are the page views themselves, so a match means the same object.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container,
                            int position,
                            Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container,
                                  int position) {
        View rootView = LayoutInflater.from(context).inflate(R.layout
                .item_recharge_content, null, false);

        RoundedImageView imageView = (RoundedImageView) rootView.findViewById(R.id.iv_image);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        TextView descView = (TextView) rootView.findViewById(R.id.tv_content);

        RechargeBanner banner = banners.get(position);

        titleView.setText(banner.getTitle());
        descView.setText(banner.getDescription());

        // The image load is skipped for a null or empty URL, which leaves the image view as the
        // layout defines it.
        if (!TextUtils.isEmpty(banner.getImage_url())) {
            imageLoader.loadImage(banner.getImage_url(), imageView, -1);
        }

        // The pager expects instantiateItem to add the page to the container itself before
        // returning its key.
        container.addView(rootView);

        return rootView;
    }
}
