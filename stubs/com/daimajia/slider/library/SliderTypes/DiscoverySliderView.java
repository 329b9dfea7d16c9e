// Stand-in for the AndroidImageSlider library: only the members this app calls.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Banner slide showing just its image, filling the slider. */
public class DiscoverySliderView extends BaseSliderView {

    private ImageView imageView;

    public DiscoverySliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            bindEventAndShow(imageView, imageView);
        }
        return imageView;
    }
}
