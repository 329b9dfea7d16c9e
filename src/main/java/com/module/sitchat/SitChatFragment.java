/*
 * Configures the base sit-chat screen for this module: it turns ads off, supplies the layout, sets
 * up the gift view and plugs in SitChatAdapter over the shared presenter. The empty-list tip and
 * image, the diamond balance and the care selection are updated through the hooks that this class
 * overrides.
 */
package com.module.sitchat;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.widget.views.GiftView;
import com.base.sitchat.BaseSitChatFragment;
import com.base.sitchat.WaitUserAdapter;

public class SitChatFragment extends BaseSitChatFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不显示广告
        setShowAd(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sit_chat;
    }

    @Override
    protected void initViews() {

        super.initViews();
        giftView = (GiftView) findViewById(R.id.gift_view);
        giftView.setup(getActivity(), this, "", 0, 1);
    }

    @Override
    protected WaitUserAdapter createAdapter() {
        return new SitChatAdapter(getContext(), presenter);
    }

    @Override
    public void setTipsAndBackground(TextView nullTip, ImageView nullTipImg) {
        setText(nullTip, R.string.sit_chat_once_man_tips);
        if (nullTipImg != null) {
            // The image is loaded only when the base supplies an image view; the tip text is
            // always set.
            listPresenter.loadLocalImage(R.mipmap.icon_sit_chat_once_man, nullTipImg);
        }
    }

    @Override
    public void updateDiamonds(String diamonds) {
        if (giftView != null) {
            giftView.setDiamonds(diamonds);
        }
        // The balance goes both to the gift view, when present, and to the presenter's current
        // user, so the two stay in step.
        presenter.getCurrentUser().setDiamond(diamonds);
    }

    @Override
    public void clearCareSelection() {
        if (careSelectView != null) {
            careSelectView.setSelected(false);
        }
    }
}
