/*
 * Chat screen built on the base chat widget and styled by the kind of conversation the presenter
 * reports. showUser sets the look for system or assistant chats versus ordinary ones, toggles call
 * and animation views by the auth-version flag, and loads an optional background. Clicks on the
 * more, call and back views are taken before the base sees them; back may show an open-notice
 * dialog instead of closing. loadItems builds the input menu from the same presenter flags.
 */
package com.module.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.NotificationManagerCompat;

import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.base.chat.ChatBaseWidget;
import com.base.chat.ChatPresenter;
import com.torvedor.meet.bean.ActionSheetItem;
import com.torvedor.meet.bean.ChatMenuItem;
import com.torvedor.meet.dialog.CategoryDialog;
import com.torvedor.meet.dialog.OpenNoticeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * chat window
 */
public class ChatWidget extends ChatBaseWidget {

    private ImageView chatBgView;

    public ChatWidget(Context context) {
        super(context);
    }

    public ChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // chatBgView is null until this runs; showUser checks it, so a background is only loaded
        // after this lookup.
        chatBgView = (ImageView) findViewById(R.id.iv_chat_bg);
    }

    @Override
    protected void setTitle(String user1) {
        // System chats always get the fixed assistant title string; other chats keep the passed
        // name.
        super.setTitle(presenter.isSystemChat() ? getString(R.string.banban_assistant) : user1);
    }

    @Override
    public void showUser(User user) {
        if(!TextUtils.isEmpty(user.getIntimacy_text())){
            // Done before super.showUser so the base renders the intimacy text on one line, e.g.
            // "a\nb" becomes "a b"; the user object itself is changed.
            user.setIntimacy_text(user.getIntimacy_text().replaceAll("\\n"," "));
        }
        super.showUser(user);
        // System and assistant chats hide the right view and use the dark input style with white
        // text. Ordinary chats show the right views, hide the chat background container and use
        // the light input.
        if (presenter.isSystemChat() || presenter.isAssistantChat()) {
            //输入文字颜色换成白色
            setVisibility(rightView, View.GONE);
            setVisibility(R.id.view_line_bottom, View.INVISIBLE);
            if (chatInput.getEtContent() != null) {
                chatInput.getEtContent().setTextColor(Color.parseColor("#ffffff"));
            }
            chatInput.setChatInput(getResources().getDrawable(R.drawable.shape_chat_input_s));
            chatInput.setBackgroundColor(Color.parseColor("#1E1B2B"));
        } else {
            setVisibility(rightImageView, View.VISIBLE);
            setVisibility(rightView, View.VISIBLE);
            setVisibility(R.id.rl_chat_bg, View.INVISIBLE);
            setVisibility(R.id.view_line_bottom, View.VISIBLE);
            chatInput.setChatInput(getResources().getDrawable(R.drawable.shape_chat_input));
            if (chatInput.getEtContent() != null) {
                chatInput.getEtContent().setTextColor(Color.parseColor("#1E1B2B"));
            }
        }
        // Only the auth version touches the animation and call views; otherwise they keep what the
        // base set.
        if (presenter.isAuthVersion()) {
            setVisibility(svgaView, View.GONE);
            setVisibility(guideSvga, View.GONE);
            //系统和小助手不显示语音通话
            if (presenter.isAssistantChat() || presenter.isSystemChat()) {
                setVisibility(callButton, View.GONE);
            }else{
                setVisibility(callButton, View.VISIBLE);
                setImageResource(callButton, R.mipmap.icon_chat_audio);
            }
        }
        //显示聊天背景
        if(chatBgView!=null && !TextUtils.isEmpty(user.getChat_bg_url())){
            // Loaded only when the view exists and the user has a background URL; otherwise the
            // view is left as it is.
            new ImagePresenter(-1).loadImage(user.getChat_bg_url(),chatBgView);
        }
    }

    @Override
    protected boolean interceptViewClick(View view) {
        // Returning true marks the click handled. The more button is always consumed, but the
        // sheet opens only with a target user, since showMoreMenu reads it.
        if (view.getId() == R.id.view_top_right) {//更多
            if (presenter.getTargetUser() != null) {
                showMoreMenu();
            }
            return true;
        } else if (view.getId() == R.id.iv_call) {//语音通话
            // Outside the auth version the call click falls through to the base handler.
            if (presenter.isAuthVersion()) {
                startAudioCall();
                return true;
            }
        } else if (view.getId() == R.id.view_top_left) {
            onBackClick();
            return true;
        }
        return super.interceptViewClick(view);
    }

    @Override
    protected void showMoreMenu() {
        List<ActionSheetItem> sheetItems = new ArrayList<>();
        // Each item carries a key string such as change_follow. The follow and blacklist labels
        // flip with the target user's current state, so the target user must not be null.
        sheetItems.add(new ActionSheetItem(getString(R.string.look_person_info), "look_person_info", -1));
        sheetItems.add(new ActionSheetItem(getString(presenter.getTargetUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        sheetItems.add(new ActionSheetItem(getString(R.string.report), "report", -1));
        sheetItems.add(new ActionSheetItem(getString(presenter.getTargetUser().isBlacking() ? R.string.remove_black_list : R.string.add_black_list), "change_black", -1));
        sheetItems.add(new ActionSheetItem(getString(R.string.cancel), "cancle", -1));
        CategoryDialog dialog = new CategoryDialog(getContext(), sheetItems);
        dialog.setItemClickListener(menuItemListener);
        dialog.show();
    }

    @Override
    public List<ChatMenuItem> loadItems(ChatPresenter chatPresenter) {
        List<ChatMenuItem> menuItems = new ArrayList<>();
        if (chatPresenter.isAssistantChat()) {
            menuItems.add(new ChatMenuItem("camera", R.mipmap.icon_chat_take_photo, R.string.take_photo));
            menuItems.add(new ChatMenuItem("image", R.mipmap.icon_chat_img, R.string.image));
        } else {
            // Video call needs the strategy flag and a non-auth version, and audio call needs the
            // auth version, so at most one of the two is added.
            if(chatPresenter.getStrategy().isShowAuthVideo()){
                if (!chatPresenter.isAuthVersion()) {
                    menuItems.add(new ChatMenuItem("video_call", R.mipmap.icon_chat_video_call, R.string.video));
                }
            }
            if (chatPresenter.isAuthVersion()) {
                menuItems.add(new ChatMenuItem("audio_call", R.mipmap.icon_chat_audio_call, R.string.audio));
            }
            menuItems.add(new ChatMenuItem("image", R.mipmap.icon_chat_img, R.string.image));
            menuItems.add(new ChatMenuItem("camera", R.mipmap.icon_chat_take_photo, R.string.take_photo));
            if(chatPresenter.isGiftEnabled()&&chatPresenter.getStrategy().showAuthGift){
                // Index 2 is always valid because image and camera are already present. E.g. auth
                // gives audio_call, image, gift, camera; with neither call it gives image, camera,
                // gift, then finger and dice.
                menuItems.add(2,new ChatMenuItem("gift", R.mipmap.icon_chat_gift, R.string.chat_function_gift));
            }
            if(!chatPresenter.isAuthVersion()){
                menuItems.add(new ChatMenuItem("finger", R.mipmap.icon_chat_finger, R.string.finger));
                menuItems.add(new ChatMenuItem("dice", R.mipmap.icon_chat_dice, R.string.dice));
            }
        }
        return menuItems;
    }

    /**
     * 返回点击
     */
    private void onBackClick() {
        // With notifications off, a back press records the notice as shown and opens the dialog
        // without finishing if the notice is not yet shown today and the strategy allows it. In
        // every other case the screen finishes.
        if (getContext() != null && !NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            if (!presenter.isOpenNoticeShownToday() && presenter.getStrategy().show_open_notice_dialog) {
                presenter.markOpenNoticeShown();
                showOpenNoticeDialog();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 打开通知弹窗
     * open notice dialog
     */
    private void showOpenNoticeDialog() {
        if (getContext() != null) {
            OpenNoticeDialog noticeDialog = new OpenNoticeDialog(getContext());
            noticeDialog.show();
        }
    }

    @Override
    public void showChatGuide() {

    }

    @Override
    public void hideChatGuide() {

    }
}
