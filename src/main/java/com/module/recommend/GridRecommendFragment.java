/*
 * Hosts the grid recommendation list: initViews sets a two-column grid with GridRecommendAdapter
 * over the shared presenter and inflates a banner header whose slider starts hidden. The presenter
 * gets its URL suffix from the fragment arguments in onCreate, so instances should come from
 * newInstance. Data is fetched through presenter.refresh on loadData and again on every visibility
 * change, and the slider is resized once banner ads arrive.
 */
package com.module.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.model.protocol.bean.Fish;
import com.app.util.DisplayHelper;
import com.app.util.ScreenUtil;
import com.base.recommend.AudioBaseFragment;
import com.daimajia.slider.library.SliderLayout;

import java.util.List;

public class GridRecommendFragment extends AudioBaseFragment {

    private GridLayoutManager layoutManager;

    @Override
    protected void initViews() {

        recyclerView.setLayoutManager(layoutManager = new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter = new GridRecommendAdapter(getActivity(), presenter));
        // Inflated against the list with attachToRoot false, so getLayoutParams below returns
        // params even though the view is not yet added anywhere.
        bannerContainer = LayoutInflater.from(getActivity()).inflate(com.module.audio.R.layout.header_fragment_recommend, recyclerView, false);
        sliderLayout = (SliderLayout) bannerContainer.findViewById(com.module.audio.R.id.slider);
        sliderLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = sliderLayout.getLayoutParams();
        // Initial banner size is the width minus 20 dp, with a height of a third of that plus 5
        // dp; at 1080 px and 3 px per dp that is 1020 by 340 + 15 = 355 px.
        layoutParams.width = ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(20);
        layoutParams.height = layoutParams.width /3 + ScreenUtil.dpToPx(5);
        sliderLayout.setLayoutParams(layoutParams);
    }

    /**
     * 广告条数据返回后重新设置轮播图尺寸
     */
    @Override
    public void onAdBanner(List<Fish> list) {

        super.onAdBanner(list);
        // The callback can arrive after the fragment has detached; without a context the resize is
        // skipped.
        if (getContext() == null) {

            return;
        }
        ViewGroup.LayoutParams layoutParams = sliderLayout.getLayoutParams();
        layoutParams.width = ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(20);
        // Once ads are known, the height is fixed at 60 dp instead of the width-based ratio used
        // in initViews.
        layoutParams.height = DisplayHelper.dp2px(getContext(),60);
        sliderLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onFirstLoad() {

        super.onFirstLoad();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // This runs both when the fragment becomes visible and when it is hidden, because
        // isVisible is not checked.
        presenter.refresh();
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Outside the auth version, the list is pushed down by the status bar height plus 45 dp;
        // the cast requires the refresh layout's parent to be a RelativeLayout.
        if (!presenter.isAuthVersion()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
            layoutParams.setMargins(0, ScreenUtil.getStatusBarHeight() + ScreenUtil.dpToPx(45), 0, 0);
            refreshLayout.setLayoutParams(layoutParams);
        }
    }

    public static GridRecommendFragment newInstance(String suffix) {

        Bundle args = new Bundle();
        // onCreate reads this value back, so it relies on this argument bundle being present.
        args.putString("urlSuffix", suffix);
        GridRecommendFragment fragment = new GridRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        String urlSuffix = getArguments().getString("urlSuffix");
        presenter.setUrlSuffix(urlSuffix);
    }

    @Override
    public void loadData() {

        // Shows the progress indicator, then asks the presenter to reload.
        showProgress();
        presenter.refresh();
    }
}
