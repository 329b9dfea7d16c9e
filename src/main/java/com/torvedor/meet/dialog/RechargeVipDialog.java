/*
 * Prompts the user to buy VIP. When built, it chooses between an audit layout and the normal one,
 * and it resizes the header image unless one of a fixed set of app checks matches. The recharge
 * button may send a VIP refresh action, passes the current call id to startRecharge, opens either
 * the redirect URL or the default VIP products page, then closes; close and cancel only close.
 * Those click paths restore the call dialog held by CallDialogManager, and dismiss posts
 * "flash_dismiss" on the default EventBus. The dialog also closes itself when its window loses
 * focus while that manager holds a dialog.
 */
package com.torvedor.meet.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.calldialog.CallDialogManager;
import com.app.controller.AppServices;
import com.app.controller.BaseServices;
import com.app.dialog.BaseDialog;
import com.app.iview.BaseView;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.presenter.CorePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.util.ScreenUtil;
import com.torvedor.meet.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值VIP弹窗
 */
public class RechargeVipDialog extends BaseDialog {

    private TextView contentView;
    private String redirectUrl;
    private ImageView headView;
    private ImagePresenter presenter;
    private TextView rechargeView,cancelView;
    private View rootView,vipOpenView,closeView;
    // 是否刷新vip页面
    private boolean refreshVip;


    public void setRefreshVip(boolean refreshVip) {
        this.refreshVip = refreshVip;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // iv_close and tv_cancel may each be absent from a layout, so one branch serves
            // whichever exists.
            if(view.getId()==R.id.iv_close||view.getId()==R.id.tv_cancel){
                RechargeVipDialog.this.dismiss();
                CallDialogManager.getInstance().restoreDialog();
            }else if(view.getId()==R.id.tv_immediate_recharge_vip){
                if(refreshVip){
                    AppServices.getAppController().sendAction("refresh_vip","refresh_vip");
                }
                AgoraDialog dialog = CallDialogManager.getInstance().getCurrentCall();
                // With no current call, startRecharge receives an empty id.
                String callId = "";
                if(dialog != null){
                    callId = dialog.getId();
                }
                MLog.i("tavio", "立即充值:" + callId);
                AppServices.getControllerRegistry().startRecharge(callId,"recharge");
                // A null or empty redirect URL falls back to the VIP products path built by the
                // app controller, which is opened with the extra true flag.
                if (TextUtils.isEmpty(redirectUrl)) {
                    String url = BaseServices.getAppController().buildUrl("/m/products/vip");
                    BaseServices.getAppController().getFlashService().openUrl(url, true);
                }else {
                    BaseServices.getAppController().getFlashService().openUrl(redirectUrl);
                }
                RechargeVipDialog.this.dismiss();
                CallDialogManager.getInstance().restoreDialog();
            }
        }
    };

    public RechargeVipDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public RechargeVipDialog(Context context, int themeResId) {
        super(context, themeResId);
        // An anonymous CorePresenter with no view is used only to ask about the app build and
        // audit flags.
        CorePresenter corePresenter = new CorePresenter() {
            @Override
            public BaseView getView() {
                return null;
            }
        };
        MLog.i("tavio", "是否审核版本:"+corePresenter.isAuthVersion());
        // The audit layout is used only when isAuthVersion is true and isMytanliaoApp is false;
        // every other combination uses the normal one.
        if(corePresenter.isAuthVersion()&&!corePresenter.isMytanliaoApp()){
            setContentView(R.layout.dialog_recharge_vip_auth);
        }else{
            setContentView(R.layout.dialog_recharge_vip);
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        headView =  findViewById(R.id.iv_head);
        presenter = new ImagePresenter();
        if(headView!=null){
            presenter.loadLocalImageAlt(R.mipmap.bg_recharge_vip,headView);
        }
        rootView =  findViewById(R.id.rootview);
        vipOpenView =  findViewById(R.id.ll_open_vip);
        // This replaces the image requested through loadLocalImageAlt just above, with a separate
        // image for audit versions.
        if(headView!=null){
            if(corePresenter.isAuthVersion()){
                headView.setImageResource(R.mipmap.bg_recharge_vip_noten);
            }else {
                headView.setImageResource(R.mipmap.bg_recharge_vip);
            }
        }
        if(corePresenter.isTmyhApp()
                ||corePresenter.isLhjyApp()
                ||corePresenter.isTcydslmApp()
                ||corePresenter.isOldMoliaoApp()
                ||corePresenter.isFjtjyApp()){
        }else{
            if(headView!=null){
                ViewGroup.LayoutParams viewGroup = headView.getLayoutParams();
                // The header is the screen width minus 90 dp wide and keeps a 540:336 ratio; for
                // example, a 1080 px screen at 3x density gives 1080 − 270 = 810 px wide and 810 ×
                // 336 / 540 = 504 px high.
                viewGroup.width = ScreenUtil.getWidthPixels()-ScreenUtil.dpToPx(90);
                viewGroup.height = (ScreenUtil.getWidthPixels()-ScreenUtil.dpToPx(90))*336/540;
                headView.setLayoutParams(viewGroup);
            }
        }
        rechargeView =  findViewById(R.id.tv_immediate_recharge_vip);
        closeView = findViewById(R.id.iv_close);
        cancelView = findViewById(R.id.tv_cancel);
        rechargeView.setOnClickListener(clickListener);
        if(closeView!=null){
            closeView.setOnClickListener(clickListener);
        }
        if(cancelView!=null){
            cancelView.setOnClickListener(clickListener);
        }
        contentView = findViewById(R.id.tv_content);
    }

    @Override
    public synchronized void dismiss() {
        // The event is posted before super.dismiss on every path that closes the dialog, including
        // the focus-loss path below.
        EventBus.getDefault().post("flash_dismiss");
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    public void  setContentText(String text){
        if (!TextUtils.isEmpty(text)) {
            contentView.setText(text);
        }
    }


    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus while CallDialogManager holds a dialog closes this one, which also posts
        // flash_dismiss.
        if(!hasFocus){
            if(CallDialogManager.getInstance().getDialog()!=null){
                dismiss();
            }
        }
    }
}
