/*
 * Shows a centred dialog offering up to two redirect actions, taken from the first and second
 * entries of the redirect list, when an anchor goes offline. The constructor fills the titles and,
 * for two app builds, a nickname and avatar from the first entry. The shared click listener opens
 * the first URL through the flash service. For the second it either opens that URL or, when the
 * strategy flag show_flash_select_price is set, passes the flash prices and URL to a
 * FlashPriceDialog on the current activity. getPresenter lazily creates both the offline presenter
 * and the image presenter the constructor uses.
 */
package com.torvedor.meet.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.dialog.BaseDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.FlashPrice;
import com.app.model.protocol.bean.RedirectUrl;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.app.util.Util;
import com.torvedor.meet.R;
import com.torvedor.meet.iview.AnchorOfflineView;
import com.torvedor.meet.presenter.AnchorOfflinePresenter;

import java.util.List;

/**
 * 主播下线弹窗
 */
public class AnchorOfflineDialog extends BaseDialog implements AnchorOfflineView {

    private ImagePresenter presenter;
    private ImageView backgroundView;
    private TextView oneTitleView, oneBodyView, twoTitleView;
    private AnchorOfflinePresenter anchorPresenter;
    private RedirectUrl firstUrl, secondUrl;
    private List<FlashPrice> prices;
    private TextView nicknameView;
    private ImageView avatarView;

    /**
     * Every tap dismisses this dialog first, so any follow-up screen opens with it already closed.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AnchorOfflineDialog.this.dismiss();
            // rl_one and fl_immediate_reward are two targets for the same first action; nothing
            // opens when the first entry is missing or its client URL is empty.
            if (view.getId() == R.id.rl_one||view.getId() == R.id.fl_immediate_reward) {
                if (null != firstUrl && !TextUtils.isEmpty(firstUrl.getClient_url())) {
                    anchorPresenter.getController().getFlashService().openUrl(firstUrl.getClient_url());
                }
            } else if (view.getId() == R.id.rl_two) {
                if (null != secondUrl && !TextUtils.isEmpty(secondUrl.getClient_url())) {
                    if(!anchorPresenter.getStrategy().show_flash_select_price){
                        anchorPresenter.getController().getFlashService().openUrl(secondUrl.getClient_url());
                        AnchorOfflineDialog.this.dismiss();
                    }else{
                        // The price dialog needs a live activity, so it is built on the activity
                        // RuntimeData reports as current; if that activity is not usable the tap
                        // ends here, with this dialog already dismissed.
                        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                        if(!Util.isActivityUseable(activity)){
                            return;
                        }
                        // 跳转闪聊设置价格
                        FlashPriceDialog flashPriceDialog = new FlashPriceDialog(activity, prices, secondUrl.getClient_url());
                        flashPriceDialog.show();
                    }
                }
            } else if (view.getId() == R.id.iv_close) {
                AnchorOfflineDialog.this.dismiss();
            }
        }
    };

    public AnchorOfflineDialog(Context context, List<FlashPrice> flashPrices, List<RedirectUrl> redirectUrls) {
        this(context, R.style.base_dialog, flashPrices, redirectUrls);
    }


    /**
     * redirectUrls must be non-null; with one entry only the first action is filled, with none
     * neither is, and entries past the second are ignored.
     */
    public AnchorOfflineDialog(Context context, int themeResId, List<FlashPrice> flashPrices, List<RedirectUrl> redirectUrls) {
        super(context, themeResId);
        setContentView(R.layout.dialog_anchor_offline);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Kept as given for the price dialog opened from the second action.
        prices = flashPrices;
        backgroundView = findViewById(R.id.iv_bg);
        // Uses the image presenter that getPresenter creates, so getPresenter must have run before
        // this line.
        presenter.loadLocalImageAlt(R.mipmap.bg_anchor_offline, backgroundView);
        oneTitleView = findViewById(R.id.tv_one_title);
        oneBodyView = findViewById(R.id.tv_one_body);
        twoTitleView = findViewById(R.id.tv_two_title);
        // Some layouts lack rl_one or fl_immediate_reward, hence the null checks; rl_two and
        // iv_close are looked up without a check.
        if (findViewById(R.id.rl_one) != null) {
            findViewById(R.id.rl_one).setOnClickListener(clickListener);
        }
        if (findViewById(R.id.rl_one) != null) {
            findViewById(R.id.rl_one).setOnClickListener(clickListener);
        }
        if (findViewById(R.id.fl_immediate_reward) != null) {
            findViewById(R.id.fl_immediate_reward).setOnClickListener(clickListener);
        }
        findViewById(R.id.rl_two).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        if (redirectUrls.size() > 0) {
            firstUrl = redirectUrls.get(0);
        }
        if (redirectUrls.size() > 1) {
            secondUrl = redirectUrls.get(1);
        }
        if (firstUrl != null) {
            oneTitleView.setText(firstUrl.getTitle());
            if(oneBodyView != null){
                oneBodyView.setText(firstUrl.getBody());
            }
        }
        if (secondUrl != null) {
            twoTitleView.setText(secondUrl.getTitle());
        }
        if((anchorPresenter.isLhjyApp()||anchorPresenter.isTcydslmApp()) && firstUrl != null){
            nicknameView = findViewById(R.id.tv_nickname);
            avatarView = findViewById(R.id.iv_avatar);
            // These builds show the first URL's nickname and avatar; with an empty list this block
            // is skipped.
            if(firstUrl.getNickname() != null){
                nicknameView.setText(firstUrl.getNickname());
            }
            if (firstUrl.getIvAvatar() != null) {
                presenter.loadImageRes(firstUrl.getIvAvatar(),avatarView,AppUtil.getDefaultAvatar(firstUrl.getSex()));
            }
        }
    }


    @Override
    protected BasePresenter getPresenter() {
        // Both presenters are created once and reused; the offline presenter is the one returned,
        // while the image presenter only serves the image loading in the constructor.
        if (anchorPresenter == null) {
            anchorPresenter = new AnchorOfflinePresenter(this);
        }
        if (presenter == null) {
            presenter = new ImagePresenter(-1);
        }
        return anchorPresenter;
    }

}
