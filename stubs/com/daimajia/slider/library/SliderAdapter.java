// Stand-in for the AndroidImageSlider library: only the members this app calls.
package com.daimajia.slider.library;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/** Pager adapter over the slides of a SliderLayout; getCount is the number of slides. */
public class SliderAdapter extends PagerAdapter {

    private final List<BaseSliderView> sliders = new ArrayList<>();

    void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        notifyDataSetChanged();
    }

    void removeAllSliders() {
        sliders.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = sliders.get(position).getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Slides are rebuilt whenever the list changes.
        return POSITION_NONE;
    }
}
