/*
 * Sets up the nearby-people page as one-column rows of users under a banner header, and sends
 * refreshes to the presenter. initContent builds the layout manager, header, adapter, spacing and
 * slider size on the inherited recyclerView. The adapter gets its data through the shared
 * presenter.
 */
package com.module.nearby;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.util.ScreenUtil;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.widget.views.CustomGridLayoutManager;
import com.base.nearby.NearbyBaseFragment;
import com.daimajia.slider.library.SliderLayout;

/**
 * 附近
 */
public class NearbyFragment extends NearbyBaseFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The inherited top value is reset before the base class handles the visibility change, so
        // it sees 0 each time the page is shown or hidden.
        top = 0;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initContent() {
        //列表、网格
        layoutManager = new CustomGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);

        // The header is inflated against the list for its layout params but not attached, because
        // addHeaderView adds it.
        bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_fragment_recommend, recyclerView, false);
        recyclerView.addHeaderView(bannerView);

        adapter = new NearbyUserAdapter(presenter);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1), 0, 0));

        sliderLayout = (SliderLayout) bannerView.findViewById(R.id.slider);
        final ViewGroup.LayoutParams lpSliderLayout = sliderLayout.getLayoutParams();
        // The slider width is the screen width less 20dp, and its height is a third of that plus
        // 5dp. For example, a 1080px screen at density 3 gives a width of 1020 and a height of
        // 340+15=355.
        lpSliderLayout.width = ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(20);
        lpSliderLayout.height = lpSliderLayout.width / 3 + ScreenUtil.dpToPx(5);
        sliderLayout.setLayoutParams(lpSliderLayout);
    }

    //刷新
    @Override
    public void refreshData() {
        presenter.refreshUserList();
    }

}
