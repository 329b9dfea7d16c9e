/*
 * Sets up the single-column recommendation list with a banner header, 1 dp item spacing and
 * ListRecommendAdapter, and wires pull-to-refresh to presenter.refresh. Outside the auth version
 * the list is offset below the status bar. In the auth version, a call click passes a
 * fast-double-click check and a permission request, then starts an audio call straight away. In
 * other versions the base fragment handles call clicks.
 */
package com.module.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.controller.AppServices;
import com.app.model.protocol.bean.User;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.util.ScreenUtil;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.widget.views.CustomGridLayoutManager;
import com.base.recommend.RecommendBaseFragment;
import com.daimajia.slider.library.SliderLayout;

import java.util.List;

public class ListRecommendFragment extends RecommendBaseFragment {

    @Override
    protected void initViews() {

        recyclerView.setHasFixedSize(true);
        // A grid with a span count of 1 lays items out as a single column.
        recyclerView.setLayoutManager(layoutManager = new CustomGridLayoutManager(getActivity(), 1));
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_fragment_recommend, recyclerView, false);
        sliderLayout = (SliderLayout) headerView.findViewById(com.base.recommend.R.id.slider);
        recyclerView.addHeaderView(headerView);
        recyclerView.setAdapter(adapter = new ListRecommendAdapter(getActivity(), presenter));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1), 0, 0));
        ViewGroup.LayoutParams layoutParams = sliderLayout.getLayoutParams();
        layoutParams.width = ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(20);
        // Width is the screen width minus 20 dp and height is a third of that plus 5 dp: 1080 px
        // wide at 3 px per dp gives 1020 by 355 px.
        layoutParams.height = layoutParams.width /3 + ScreenUtil.dpToPx(5);
        sliderLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void addViewAction() {

        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void refreshData() {

        presenter.refresh();
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The top margin is the status bar height plus 45 dp when not in the auth version, as in
        // GridRecommendFragment; the cast requires the parent to be a RelativeLayout.
        if (!presenter.isAuthVersion()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
            layoutParams.setMargins(0, ScreenUtil.getStatusBarHeight() + ScreenUtil.dpToPx(45), 0, 0);
            refreshLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 认证版本下点击直接发起语音通话
     */
    @Override
    public void onCallClick(final int position) {
        if (this.presenter.isAuthVersion()) {
            // Taps in quick succession are ignored, so one tap leads to at most one permission
            // request and call.
            if (!com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
                PermissionManager.getInstance().request(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        // The user is looked up only after permission is granted, and a null user
                        // ends the flow without a call.
                        User user = presenter.getUser(position);
                        if (user == null) {
                            return;
                        }
                        // Always starts an audio call, whatever the user's own audio flag says.
                        AppServices.getControllerRegistry().startCall(user.getId(), "", "audio");
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<Permission> deniePermissionList) {

                    }

                    @Override
                    public void onForceDenied(int requestCode) {

                    }
                });
            }
        }else {
            // Non-auth versions keep the base fragment's call behaviour.
            super.onCallClick(position);
        }
    }
}
