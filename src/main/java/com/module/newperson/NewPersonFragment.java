/*
 * Builds the new-people list as one column under a banner header. It resizes the banner when ads
 * arrive and changes calls depending on the presenter's auth-version flag. In the auth version, a
 * call button asks for permission and then starts an audio call. Otherwise the call goes to the
 * base class, and the refresh layout gets a top margin.
 */
package com.module.newperson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.controller.AppServices;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.model.protocol.bean.Fish;
import com.app.model.protocol.bean.User;
import com.app.util.ScreenUtil;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.widget.views.CustomGridLayoutManager;
import com.base.newperson.NewPersonBaseFragment;
import com.daimajia.slider.library.SliderLayout;

import java.util.List;

/**
 * 新人
 */
public class NewPersonFragment extends NewPersonBaseFragment {

    @Override
    protected void setupAdapter() {
        // A span count of 1 makes the grid a single-column list.
        layoutManager = new CustomGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);

        bannerContainer = LayoutInflater.from(getActivity()).inflate(R.layout.header_fragment_recommend, recyclerView, false);
        recyclerView.addHeaderView(bannerContainer);

        adapter = new NewPersonAdapter(getActivity(), presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1), 0, 0));

        bannerSlider = (SliderLayout) bannerContainer.findViewById(R.id.slider);
        // The slider starts hidden, but its size is still set so it fits once shown.
        bannerSlider.setVisibility(View.GONE);
        // The width is the screen width less 20dp, and the height is a third of that plus 5dp.
        ViewGroup.LayoutParams  lpSliderLayout = bannerSlider.getLayoutParams();
        lpSliderLayout.width = ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(20);
        lpSliderLayout.height = lpSliderLayout.width / 3 + ScreenUtil.dpToPx(5);
        bannerSlider.setLayoutParams(lpSliderLayout);
    }

    @Override
    public void refreshList() {
        presenter.refreshUsers();
    }

    @Override
    public void onAdBanner(List<Fish> banners) {
        super.onAdBanner(banners);

        // After the base class handles the banners, the same size formula is applied again, so the
        // slider keeps this size.
        ViewGroup.LayoutParams lpSliderLayout = bannerSlider.getLayoutParams();
        lpSliderLayout.width = ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(20);
        lpSliderLayout.height = (ScreenUtil.getWidthPixels() - ScreenUtil.dpToPx(20)) / 3 + ScreenUtil.dpToPx(5);
        bannerSlider.setLayoutParams(lpSliderLayout);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Outside the auth version, the list is pushed down by the status bar height plus 45dp.
        // For example, a 72px bar at density 3 gives 72+135=207px. The cast requires the refresh
        // layout to sit in a RelativeLayout.
        if(!presenter.isAuthVersion()){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
            lp.setMargins(0, ScreenUtil.getStatusBarHeight()+ScreenUtil.dpToPx(45), 0, 0);
            refreshLayout.setLayoutParams(lp);
        }
    }

    @Override
    public void onCallClick(final int position) {
        if(presenter.isAuthVersion()){
            // A fast second tap is ignored before any permission request starts.
            if (com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
                return;
            }
            PermissionManager.getInstance().requestPermission(new PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode) {
                    // The user is looked up only once permission is granted, and a null user stops
                    // the call.
                    User user = presenter.getUser(position);
                    if (user == null) {
                        return;
                    }
                    //发起聊天
                    AppServices.getControllerRegistry().startCall(user.getId(), "", "audio");
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<Permission> permissions) {

                }

                @Override
                public void onForceDenied(int requestCode) {

                }
            });
        }else{
            super.onCallClick(position);
        }
    }
}
