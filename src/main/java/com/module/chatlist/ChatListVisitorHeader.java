/*
 * Adds a visitor row to the chat list header and keeps it in step with the presenter's visitor
 * menu. initHeaderView inflates the header and caches its views. Outside dynamic mode, menus are
 * requested after creation and again whenever an interaction arrives, and the whole list is
 * reloaded on every resume. setMenuEmptyState redraws the visitor row from the menu's tip count,
 * and tapping the row opens the visitor list and hides the unread dot. In dynamic mode the
 * call-record row and its divider are hidden.
 */
package com.module.chatlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.InterAction;
import com.app.svga.SVGAImageView;
import com.base.chatlist.ChatListFragment;

public class ChatListVisitorHeader extends ChatListFragment {

    private View visitorLayout;
    private SVGAImageView visitorSvga;
    private TextView visitorContentView;
    private View visitorUnreadView;
    private View dividerView;
    private TextView visitorNumView;
    private TextView tipsView;

    @Override
    protected void initHeaderView() {
        // The list is passed only as the parent for layout params; attachToRoot is false, so the
        // header is not added to the list here.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_fragment_chat_list, recyclerView, false);
        visitorLayout = headerView.findViewById(R.id.rl_visitor);
        visitorSvga = headerView.findViewById(R.id.svga_visitor);
        visitorContentView = headerView.findViewById(R.id.tv_visitor_content);
        visitorUnreadView = headerView.findViewById(R.id.tv_visitor_unread_count);
        dividerView = headerView.findViewById(R.id.view_line);
        visitorNumView = headerView.findViewById(R.id.tv_visitor_num);
        tipsView = headerView.findViewById(R.id.tv_content_tips);


    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Menus are requested only outside dynamic mode; the visitor row itself is redrawn later
        // from setMenuEmptyState.
        if (!chatPresenter.isDynamicMode()) {
            chatPresenter.loadMenus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新列表
        if (chatPresenter != null) {
            chatPresenter.reload();
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        if (chatPresenter.isDynamicMode()) {
            View callRecordView = headerView.findViewById(R.id.rl_call_record);
            if (callRecordView != null) {
                callRecordView.setVisibility(View.GONE);
            }
            View callRecordLineView = headerView.findViewById(R.id.view_line_call_record);
            if (callRecordLineView != null) {
                callRecordLineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showInteraction(InterAction print) {
        if (!chatPresenter.isDynamicMode()) {
            chatPresenter.loadMenus();
        }
    }

    @Override
    public void setMenuEmptyState(boolean data) {
        // updateEmptyAndUnread reads getVisitorMenu() with no null check of its own, so this guard
        // is its precondition.
        if (chatPresenter.getVisitorMenu() != null){
            updateEmptyAndUnread();
        }
    }

    public void updateEmptyAndUnread(){
        // A tip count of 0 hides the whole row; any other value fills and shows it.
        if (chatPresenter.getVisitorMenu().getTip_num() == 0){
            setVisibility(visitorLayout, View.GONE);
        }else {
            // Without the animation view the method returns before touching any text, leaving the
            // row as it was.
            if (visitorSvga == null) {
                return;
            }
            // The animation plays three times and keeps its last frame afterwards instead of
            // clearing the icon.
            visitorSvga.setClearsAfterStop(false);
            visitorSvga.setLoops(3);
            visitorSvga.loadUrlWithDelays("chat_list_visitor.svga");
            visitorContentView.setText(getResString(R.string.chat_list_visitor, String.valueOf(chatPresenter.getVisitorMenu().getTip_num())));
            tipsView.setText(chatPresenter.getVisitorMenu().getSub_title());
            // The badge caps at two digits: a count of 150 shows "99+" and 42 shows "42", while
            // the content line above always gets the full number.
            if (chatPresenter.getVisitorMenu().getTip_num() > 99){
                visitorNumView.setText("99+");
            }else {
                visitorNumView.setText(String.valueOf(chatPresenter.getVisitorMenu().getTip_num()));
            }
            setVisibility(visitorLayout, View.VISIBLE);
            setVisibility(dividerView, View.VISIBLE);
            setVisibility(visitorUnreadView, View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setViewClickListener(visitorLayout, visitorClickListener);
    }

    ViewClickListener visitorClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.rl_visitor) {
                // 跳转
                chatPresenter.getRouter().openVisitorList();
                // INVISIBLE rather than GONE keeps the dot's space, so the row does not shift; the
                // dot is shown again by the next updateEmptyAndUnread with a nonzero count.
                setVisibility(visitorUnreadView, View.INVISIBLE);
            }
        }
    };

    @Override
    public void openSystemMessage(String type) {
        // For type "1" a fixed title is stored in the controller under ASSISTANT_TITLE before the
        // base class opens the message page; other types leave that entry as it is.
        if (type.equals("1")){
            chatPresenter.getController().put("ASSISTANT_TITLE", "官方消息");
        }
        super.openSystemMessage(type);
    }
}
