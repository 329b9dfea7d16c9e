/*
 * Hosts the user's dynamic feed widget. The top-right control is either a text label or an add
 * icon, chosen by whether the presenter is in auth-version mode. Tapping it opens the add-dynamic
 * screen for a result when the current user's id-card auth flag is 1. Otherwise it shows a dialog
 * whose confirm sends the user to real-name auth through the widget's feed controller.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.dialog.NeedAuthDialog;
import com.app.widget.CoreWidget;
import com.base.dynamic.DynamicBaseActivity;
import com.base.dynamic.presenter.UserDynamicPresenter;
import com.module.dynamic.DynamicWidget;
import com.torvedor.meetassemble.R;

public class MyDynamicActivity extends DynamicBaseActivity {
    private DynamicWidget dynamicWidget;
    /**
     * Holds the base presenter cast to UserDynamicPresenter; it is set in addViewAction and read
     * only there.
     */
    UserDynamicPresenter presenter;
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           if(view.getId() == R.id.view_top_left){
               finish();
           }else if(view.getId() == R.id.view_top_right){
               // Only an idcard_auth value of exactly 1 opens the publish screen; 0 or any other
               // value shows the auth dialog.
               if(dynamicWidget.getPresenter().getCurrentUser().getIdcard_auth() == 1){
                   // Request code 16 identifies this launch when its result comes back.
                   goToForResult(AddDynamicActivity.class,16);
               } else{
                   NeedAuthDialog dialog = new NeedAuthDialog(MyDynamicActivity.this, getString(R.string.publishing_dynamic_real_name_authentication));
                   dialog.setConfirmListener(dialogCallback);
                   dialog.show();
               }
           }
        }
    };
    /**
     * Confirm sends the user to real-name auth through the widget's presenter; cancel does
     * nothing.
     */
    private NeedAuthDialog.ConfirmListener dialogCallback=new NeedAuthDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
            dynamicWidget.getPresenter().getFeedController().goToRealNameAuth();
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cy_my_dynamic);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        dynamicWidget = (DynamicWidget)findViewById(R.id.widget_dynamic);
        dynamicWidget.start(this);
        return dynamicWidget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(R.string.my_dynamic);
        setLeftPic(R.mipmap.icon_title_back,clickListener);
        // A null presenter, or one not in auth-version mode, gets the add icon instead of the text
        // label.
        presenter = (UserDynamicPresenter) getPresenter();
        if(presenter!=null&&presenter.isAuthVersion()){
            // Both branches attach clickListener to the right control, so the label and the icon
            // lead to the same publish path.
            setRightText("发布",clickListener);
            getBtnRight().setTextColor(getResources().getColor(R.color.confirm_button_color));
        }else {
            setRightPic(R.mipmap.icon_add_dynamic_m,clickListener);
        }

    }
}
