/*
 * Shows the two price choices and the start control for a timed match screen, built on the base
 * flash fragment. The views are bound in onCreateContent and their click listeners are added in
 * addViewAction. showFlash then fills the price cards from the server levels and tells the
 * presenter which price is picked. Each click afterwards updates that choice or starts the match.
 * An EventBus subscription, registered in onCreateView and removed in onDestroy, shows or hides
 * the animated finger hint.
 */
package com.module.flash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.braletia.shape.AnsenLinearLayout;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.model.protocol.bean.Flash;
import com.app.model.protocol.bean.FlashPrice;
import com.app.svga.SVGAImageView;
import com.base.flash.BreakView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlashTalkFragment extends com.base.flash.FlashTalkFragment implements View.OnClickListener {

    /**
     * Both cards act as a radio pair: onClick selects one and clears the other, and the first card
     * starts out selected.
     */
    private AnsenLinearLayout priceOneLayout, priceTwoLayout;
    private SVGAImageView fingerSvga;
    /**
     * Levels at index 0 and 1 of the last shown list, kept so a card click can pass its price to
     * the presenter; they stay null until showFlash runs.
     */
    private FlashPrice levelOnePrice, levelTwoPrice;

    private RelativeLayout quickMateContainer;
    private BreakView breakView;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_flash_talk);
        fingerSvga = ((SVGAImageView) findViewById(R.id.finger_svga));
        priceOneLayout = ((AnsenLinearLayout) findViewById(R.id.ll_one));
        priceOneLayout.setSelected(true);
        priceTwoLayout = ((AnsenLinearLayout) findViewById(R.id.ll_two));
        quickMateContainer = (RelativeLayout) findViewById(R.id.quick_mate_container);
        breakView = ((BreakView) findViewById(R.id.break_view));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check stops a second registration when the view is created again for
        // the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        if (fingerSvga != null) {
            fingerSvga.loadUrlWithDelays("finger.svga");
        }
    }

    @Override
    protected void addViewAction() {
        priceOneLayout.setOnClickListener(this);
        priceTwoLayout.setOnClickListener(this);
        quickMateContainer.setOnClickListener(this);
    }

    @Override
    public void showFlash(Flash flash) {
        if (!isAdded()) {
            return;
        }
        // An empty level list returns early, so the cards keep their layout defaults and no price
        // is selected.
        if (flash.getLevels().size() <= 0) {
            return;
        }
        List<FlashPrice> prices = flash.getLevels();
        // Only index 0 and 1 fill a card. Every level, including a third or later one, is still
        // checked for is_selected. If several are flagged, the last one passed to selectPrice is
        // the one that stays.
        for (int j = 0; j < prices.size(); j++) {
            FlashPrice price = prices.get(j);
            if (j == 0) {
                levelOnePrice = price;
                setText(R.id.tv_one_title, price.getTitle());
                // With no price text, the price line is hidden instead of showing an empty label.
                // Nothing here makes it visible again if a later call brings text.
                if (!TextUtils.isEmpty(price.getPrice_text())) {
                    setText(R.id.tv_one, price.getPrice_text());
                } else {
                    setVisibility(R.id.tv_one, View.GONE);
                }
            } else if (j == 1) {
                levelTwoPrice = price;
                setText(R.id.tv_two_title, price.getTitle());

                if (!TextUtils.isEmpty(price.getPrice_text())) {
                    setText(R.id.tv_two, price.getPrice_text());
                } else {
                    setVisibility(R.id.tv_two, View.GONE);
                }
            }

            if (price.isIs_selected()) {
                presenter.selectPrice(price.getPrice());
            }
        }
        // Runs after the loop so that any price choice made above is passed to the presenter
        // before the avatars are drawn.
        breakView.showAvatars(imageLoader, presenter.getAllAvatarUrls());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (breakView != null) {
            breakView.releaseViews();
        }
    }

    /**
     * Receives every String posted on the default bus. Only "flash_dismiss" shows the finger hint;
     * any other string hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashClose(String event) {
        if (event.equals("flash_dismiss")) {
            setVisibility(fingerSvga, View.VISIBLE);
        } else {
            setVisibility(fingerSvga, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_one) {
            priceOneLayout.setSelected(true);
            priceTwoLayout.setSelected(false);
            if (levelOnePrice != null) { presenter.selectPrice(levelOnePrice.getPrice());}
        } else if (v.getId() == R.id.ll_two) {
            priceOneLayout.setSelected(false);
            priceTwoLayout.setSelected(true);
            if (levelTwoPrice != null) {
                presenter.selectPrice(levelTwoPrice.getPrice());
            }
        } else if (v.getId() == R.id.quick_mate_container) {
            // A fast second tap is dropped before the permission check, so the match is not
            // started twice.
            if (com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {return;}
            PermissionManager.getInstance().checkPermissions(new PermissionCallback() {
                @Override
                public void onPermissionsDenied(int requestCode, List<Permission> permissionList) {}

                @Override
                public void onForceDenied(int requestCode) {}

                // The match only starts once permission is granted; both deny callbacks leave the
                // screen as it is.
                @Override
                public void onPermissionsGranted(int requestCode) {
                    presenter.startFlash();
                    setVisibility(fingerSvga, View.GONE);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super and before the hint is cleared means no bus event can reach
        // fingerSvga once it has been set to null.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (fingerSvga != null) {
            fingerSvga.setImageDrawable(null);
            fingerSvga.stopAnimation(true);
            fingerSvga = null;
        }
    }

}
