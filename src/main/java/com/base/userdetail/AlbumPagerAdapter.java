/*
 * Supplies a ViewPager with one full-size image page per album entry, building each page on demand
 * and removing it when the pager lets it go. instantiateItem returns the ImageView itself as the
 * page key, which is why isViewFromObject compares by identity and destroyItem casts the key back
 * to a View. Taps are passed with the page position to an optional listener, which is read at tap
 * time, so pages built before setOnImageClickListener still report to it.
 */
package com.base.userdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.model.protocol.bean.Album;
import com.app.presenter.ImagePresenter;
import com.torvedor.meet.R;

import java.util.List;

public class AlbumPagerAdapter extends PagerAdapter {

    // 上下文
    private Context context;
    // 数据
    private List<Album> albums;
    // 图片加载
    private ImagePresenter imageLoader;
    // 图片点击监听
    private OnImageClickListener listener;

    @Override
    public int getCount() {
        // The count follows the list passed to the constructor, which is kept by reference, so the
        // caller must call notifyDataSetChanged after changing that list.
        return albums.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 构造器
     *
     * @param context 上下文
     * @param albums  数据
     */
    public AlbumPagerAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 初始化图片容器
        ImageView imageView = new ImageView(context);
        // 设置图片比例
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A null or empty url skips the loader and shows the bundled background directly; the same
        // drawable is given to the loader along with a real url.
        String url = albums.get(position).getImage_url();
        // 设置图片
        if (!TextUtils.isEmpty(url)) {
            imageLoader.loadImage(url, imageView, R.mipmap.bg_user_detail);
        } else {
            imageView.setImageResource(R.mipmap.bg_user_detail);
        }

        // 设置点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset or replaced later, so it is checked when the tap
                // happens rather than when the page is built.
                if (listener != null) {
                    listener.onImageClick(position);
                }
            }
        });
        // The page has to be attached to the container before it is returned, because destroyItem
        // later removes this same view.
        container.addView(imageView);

        return imageView;
    }

    /**
     * 设置图片点击事件
     *
     * @param listener 监听
     */
    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * 图片点击监听
     */
    public interface OnImageClickListener {

        /**
         * 图片被点击
         */
        void onImageClick(int index);
    }
}
