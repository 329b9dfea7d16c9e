/*
 * Builds the privacy settings screen: four switches for hiding gifts, hiding from the ranking
 * list, hiding video and hiding cp, each with its label. onCreateContent inflates the layout and
 * sets each switch from the current user, which the presenter reads from the user controller.
 * onAfterCreate rewords or hides rows depending on whether that user is an anchor. addViewAction
 * attaches listeners that pass each new switch state to the presenter. The presenter is created
 * lazily in getPresenter and used by all of these steps, so it must exist before onCreateContent
 * reads the user.
 */
package com.base.privacysetting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.presenter.BasePresenter;
import com.base.mysetting.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 隐私设置
 */
public class PrivacySettingBaseWidget extends BaseWidget implements PrivacySettingView {
    protected PrivacySettingPresenter presenter;
    private TextView hideGiftText;
    private TextView noShowRankText;
    private SwitchButton hideGiftSwitch;
    private SwitchButton noShowRankSwitch;
    private SwitchButton hideCpSwitch;
    private SwitchButton noShowVideoSwitch;
    /**
     * Set from the BaseView handed to setWidgetView; the cast there throws if that view does not
     * implement PrivacySettingWidgetView.
     */
    protected PrivacySettingWidgetView view;
    private TextView hideGiftBodyText;

    public PrivacySettingBaseWidget(Context context) {
        super(context);
    }

    public PrivacySettingBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacySettingBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidgetView(BaseView baseView) {
        super.setWidgetView(baseView);
        view = (PrivacySettingWidgetView) baseView;
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.privacy_setting_widget);
        hideGiftText = (TextView) findViewById(R.id.tv_hide_already_send_gift);
        noShowRankText = (TextView) findViewById(R.id.tv_no_show_rich_list);

        hideGiftSwitch = (SwitchButton) findViewById(R.id.sb_hide_already_send_gift);
        noShowRankSwitch = (SwitchButton) findViewById(R.id.sb_no_show_rich_list);
        noShowVideoSwitch = (SwitchButton) findViewById(R.id.sb_no_show_video);
        // Initial states come from the cached current user; the listeners that send requests are
        // attached separately, in addViewAction.
        hideGiftSwitch.setChecked(presenter.getUser().isHidden_gift());
        noShowRankSwitch.setChecked(presenter.getUser().isHidden_rank());
        noShowVideoSwitch.setChecked(presenter.getUser().isHidden_dialog_video());

        // The hint text and the cp switch may be absent from the layout, so both are null-checked
        // wherever they are used.
        hideGiftBodyText = findViewById(R.id.tv_hide_gift_body);
        hideCpSwitch = findViewById(R.id.sb_hide_cp);
        if (hideCpSwitch != null){
            //false-显示，true-隐藏
            hideCpSwitch.setCheckedImmediatelyNoEvent(
                    presenter.getUser().isHidden_cp());
        }

    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Non-anchors lose the video row and its divider and get the non-anchor gift tip; anchors
        // keep the row, and their gift and ranking labels are reworded to received gifts and the
        // charm list.
        if (!presenter.getUser().isAnchor()) {
            findViewById(R.id.view_line).setVisibility(GONE);
            findViewById(R.id.rl_no_show_video).setVisibility(GONE);
            if (hideGiftBodyText != null) {
                hideGiftBodyText.setText(R.string.gift_hide_man_tip);
            }
        } else {
            hideGiftText.setText(R.string.hide_already_receive_gift);
            noShowRankText.setText(R.string.no_show_charm_list);

            if (hideGiftBodyText != null) {
                hideGiftBodyText.setText(R.string.gift_hide_anchor_tip);
            }
        }
    }

    @Override
    protected void addViewAction() {
        // Each listener forwards the new checked state to a presenter request. The switch stays
        // where the user moved it whatever the server replies; only the cached user flag changes,
        // and only on success.
        hideGiftSwitch.setOnCheckedChangeListener(hideGiftListener);
        noShowRankSwitch.setOnCheckedChangeListener(noShowRankListener);
        noShowVideoSwitch.setOnCheckedChangeListener(noShowVideoListener);

        if (hideCpSwitch != null){
            hideCpSwitch.setOnCheckedChangeListener(hideCpListener);
        }
    }

    private CompoundButton.OnCheckedChangeListener noShowVideoListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.setHiddenDialogVideo(isChecked);
        }
    };

    private CompoundButton.OnCheckedChangeListener hideGiftListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.setHiddenGift(isChecked);
        }
    };

    private CompoundButton.OnCheckedChangeListener noShowRankListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.setHiddenRank(isChecked);
        }
    };
    private CompoundButton.OnCheckedChangeListener hideCpListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.setHiddenCp(isChecked);
        }
    };
    /**
     * Creates the presenter on the first call, passing this widget as its view, and returns that
     * same instance afterwards.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new PrivacySettingPresenter(this);
        }
        return presenter;
    }
}
