/*
 * Adds weixin and qq contact rows to the base user detail fragment. After the base shows a user or
 * reports a contact result, updateContactInfo switches each row between a look button and the
 * shown number with its copy button. requestContact passes a request to the base only while that
 * contact's text is still empty. The copy buttons, registered in addViewAction, send the shown
 * text to copyContact.
 */
package com.module.userinfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.model.protocol.bean.User;
import com.base.album.UserDetailFragment;
import com.module.userdetail.R;

/**
 * 用户详情
 */
public class UserContactWidget extends UserDetailFragment implements View.OnClickListener {



    @Override
    public void showUser(User user) {
        super.showUser(user);
        // In the auth version the received-gift divider, label and gift row are all hidden.
        if (presenter.isAuthVersion()) {
            setVisibility(R.id.view_line_four, View.GONE);
            setVisibility(R.id.tv_receive_gift, View.GONE);
            setVisibility(R.id.rl_gift, View.GONE);
        }
        updateContactInfo();
    }

    @Override
    public void onContactResult(User user) {
        super.onContactResult(user);
        updateContactInfo();
    }

    /**
     * 更新联系方式的文本显示
     */
    private void updateContactInfo() {
        // A status of 0 leaves a row's views untouched. Otherwise an empty text shows only the
        // look button, and a non-empty text shows the number and copy button and hides the look
        // button.
        if (user.getWeixin_status() != 0) {
            if (TextUtils.isEmpty(user.getWeixin_text())) {
                setVisibility(R.id.tv_look_weixin, View.VISIBLE);
                setVisibility(R.id.tv_weixin_number, View.INVISIBLE);
                setVisibility(R.id.tv_copy_weixin, View.INVISIBLE);
            } else {
                setVisibility(R.id.tv_look_weixin, View.INVISIBLE);
                setVisibility(R.id.tv_weixin_number, View.VISIBLE);
                setVisibility(R.id.tv_copy_weixin, View.VISIBLE);
                setText(R.id.tv_weixin_number, user.getWeixin_text());
            }
        }
        if (user.getQq_status() != 0) {
            if (TextUtils.isEmpty(user.getQq_text())) {
                setVisibility(R.id.tv_look_qq, View.VISIBLE);
                setVisibility(R.id.tv_qq_number, View.INVISIBLE);
                setVisibility(R.id.tv_copy_qq, View.INVISIBLE);
            } else {
                setVisibility(R.id.tv_look_qq, View.INVISIBLE);
                setVisibility(R.id.tv_qq_number, View.VISIBLE);
                setVisibility(R.id.tv_copy_qq, View.VISIBLE);
                setText(R.id.tv_qq_number, user.getQq_text());
            }
        }
    }


    @Override
    protected void addViewAction() {
        super.addViewAction();
        findViewById(R.id.tv_copy_weixin).setOnClickListener(this);
        findViewById(R.id.tv_copy_qq).setOnClickListener(this);
    }

    @Override
    protected void requestContact(String type) {
        // Without a user nothing is requested. Otherwise a contact is fetched through the base
        // only while its text is still empty, and types other than weixin and qq are dropped.
        if(user==null){
            return;
        }
        if (TextUtils.equals("weixin", type)) {
            if (TextUtils.isEmpty(user.getWeixin_text())) {
                super.requestContact(type);
            }
        } else if (TextUtils.equals("qq", type)) {
            if (TextUtils.isEmpty(user.getQq_text())) {
                super.requestContact(type);
            }
        }
    }

    @Override
    protected void setContactItem(int position, View dividerView, String type, int defaultImg, TextView tip) {
        super.setContactItem(position, dividerView, type, defaultImg, tip);
    }

    @Override
    public void onClick(View v) {
        // Copies the text currently held for the tapped contact; the copy buttons are only made
        // visible once that text is non-empty.
        if(v.getId()==R.id.tv_copy_weixin){
            copyContact(user.getWeixin_text(), "weixin");

        }else if(v.getId()==R.id.tv_copy_qq){
            copyContact(user.getQq_text(), "qq");
        }
    }
}
