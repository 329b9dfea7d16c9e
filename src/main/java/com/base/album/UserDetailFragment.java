/*
 * Renders a user's profile: basic fields, personal tags, album strip, gifts and contact entries,
 * and runs the contact reveal flow. showUser fills everything from a User and keeps it in the user
 * field, which the click listeners and result handlers later read. Tapping a contact row, or a
 * look button with no value yet, calls requestContact, which records lastContactType and asks the
 * presenter. The presenter answers through showResult, which shows an error dialog, offers a retry
 * with period "1", or passes success to onContactResult to store the value, redraw that row and
 * show a ContactDialog.
 */
package com.base.album;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.dialog.ContactDialog;
import com.app.dialog.ErrorDialog;
import com.app.dialog.TipDialog;
import com.app.listener.ConfirmListener;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.AppUtil;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.StringUtil;
import com.app.util.Util;
import com.base.userdetail.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class UserDetailFragment extends BaseFragment implements UserDetailView {
    private RecyclerView giftList;
    private RecyclerView albumList;
    private AlbumAdapter albumAdapter;
    private GiftAdapter giftAdapter;
    /**
     * 标签标题布局
     */
    protected LinearLayout tagTitleLayout;

    /**
     * 标签列表
     */
    protected LinearLayout tagLayout;

    /**
     * 标签列表标题
     */
    protected TextView tagTitleText;
    /**
     * 礼物数量
     */
    protected TextView giftCountText;
    /**
     * 内心独白
     */
    protected TextView monologueText;
    /**
     * 年龄
     */
    protected TextView ageText;
    /**
     * 身高
     */
    protected TextView heightText;
    /**
     * 地区
     */
    protected TextView regionText;
    /**
     * 感情状态
     */
    protected TextView emotionText;
    /**
     * 工作
     */
    protected TextView occupationText;
    /**
     * 用户ID
     */
    protected TextView idText;

    /**
     * 微信布局
     */
    protected View weixinLayout;

    /**
     * QQ布局
     */
    protected View qqLayout;


    /**
     * 手机布局
     */
    protected View phoneLayout;

    /**
     * QQ查看/复制按钮
     */
    protected TextView qqText;


    /**
     * 微信查看/复制按钮
     */
    protected TextView weixinText;

    /**
     * 手机号查看/复制按钮
     */
    protected TextView phoneText;

    /**
     * 最后一次联系的类型，微信、qq或者手机
     */
    protected String lastContactType;

    /**
     * 用户信息
     */
    protected User user;
    /**
     * Created lazily by getPresenter; showUser creates it when it is still null, and
     * onCreateContent already reads it for the app and version checks.
     */
    protected UserDetailPresenter presenter;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set first so the findViewById calls below can find its views.
        setContentView(R.layout.fragment_user_data);
        super.onCreateContent(savedInstanceState);
        idText = (TextView) findViewById(R.id.tv_id);
        ageText = (TextView) findViewById(R.id.tv_data_age);
        heightText = (TextView) findViewById(R.id.tv_height);
        regionText = (TextView) findViewById(R.id.tv_region);
        emotionText = (TextView) findViewById(R.id.tv_emotion);
        occupationText = (TextView) findViewById(R.id.tv_occupation);
        monologueText = (TextView) findViewById(R.id.tv_monologue);
        giftCountText = (TextView) findViewById(R.id.tv_receive_gift);
        tagLayout = (LinearLayout) findViewById(R.id.ll_tag);
        tagTitleText = (TextView) findViewById(R.id.tv_tag_title);
        tagTitleLayout = (LinearLayout) findViewById(R.id.ll_tag_title);
        giftList = (RecyclerView) findViewById(R.id.rv_gift);
        albumList = (RecyclerView) findViewById(R.id.rv_album);
        // Albums scroll horizontally; the gift list below uses either a horizontal list or a
        // four-column grid, depending on the app check.
        albumList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        weixinLayout = findViewById(R.id.ll_weixin);
        qqLayout = findViewById(R.id.ll_qq);
        phoneLayout = findViewById(R.id.ll_phone);
        qqText = (TextView) findViewById(R.id.tv_look_qq);
        weixinText = (TextView) findViewById(R.id.tv_look_weixin);
        phoneText = (TextView) findViewById(R.id.tv_look_phone);

        // The gift-more arrow starts visible; showUser hides it again when the user has no gifts.
        setVisibility(R.id.iv_gift_more, View.VISIBLE);
        setViewClickListener(R.id.iv_gift_more, clickListener);
        if (presenter.isTmyhApp()) {
            giftList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            giftList.setLayoutManager(new GridLayoutManager(activity, 4));
        }

        // In the auth version the whole contact section is hidden here; showUser hides it again in
        // that version and never shows it.
        if (presenter.isAuthVersion()) {
            setVisibility(R.id.view_line_three, View.GONE);
            setVisibility(R.id.tv_contact_title, View.GONE);
            setVisibility(R.id.ll_contact, View.GONE);
        } else {
            setVisibility(R.id.view_line_three, View.VISIBLE);
            setVisibility(R.id.tv_contact_title, View.VISIBLE);
            setVisibility(R.id.ll_contact, View.VISIBLE);

        }

        // Gift sections are hidden only when both the auth-version check and the app check hold.
        if (presenter.isAuthVersion() && presenter.isTcydslmApp()) {
            setVisibility(R.id.ll_receive_gift, View.GONE);
            setVisibility(R.id.rl_gift, View.GONE);
        }
    }

    @Override
    protected void addViewAction() {
        // The contact rows and their look buttons all share clickListener, which tells them apart
        // by view id.
        setViewClickListener(R.id.rv_gift, clickListener);
        // 点击查看手机号的事件
        setViewClickListener(phoneText, clickListener);
        // 点击复制微信的事件
        setViewClickListener(weixinText, clickListener);
        // 点击复制QQ的事件
        setViewClickListener(qqText, clickListener);

        setViewClickListener(weixinLayout, clickListener);
        setViewClickListener(qqLayout, clickListener);
        setViewClickListener(phoneLayout, clickListener);
    }

    /**
     * Does nothing for a null user or when no presenter can be created. Sections without data are
     * hidden rather than cleared, and later calls do not set them visible again.
     */
    public void showUser(User user) {
        if (user == null) {
            return;
        }
        if (presenter == null) {
            getPresenter();
        }
        if (presenter == null) {
            return;
        }
        this.user = user;
        // A new GiftAdapter is built on every call, so the list always holds this user's gifts.
        if (giftList != null) {
            giftList.setAdapter(giftAdapter = createGiftAdapter(user));
        }

        // Contacts are shown only when the user's sex is not 1 and the app is outside the auth
        // version. If all three statuses are 0, the section is hidden; otherwise each row is set
        // from its own status and text.
        if (user.getSex() != 1 && !presenter.isAuthVersion()) {
            if (user.getQq_status() == 0 && user.getWeixin_status() == 0 && user.getMobile_status() == 0) {
                setVisibility(R.id.tv_contact_title, View.GONE);
                setVisibility(R.id.ll_contact, View.GONE);
                setVisibility(R.id.view_line_three, View.GONE);
            } else {
                setContactItem(user.getQq_status(), qqLayout, user.getQq_text(), R.id.tv_qq, qqText);
                setContactItem(user.getWeixin_status(), weixinLayout, user.getWeixin_text(), R.id.tv_weixin, weixinText);
                setContactItem(user.getMobile_status(), phoneLayout, user.getMobile_text(), R.id.tv_phone, phoneText);
            }
            // Gifts are hidden only inside this branch, so isHidden_gift has no effect for users
            // with sex 1 or in the auth version.
            if (user.isHidden_gift()) {
                setVisibility(R.id.view_line_four, View.GONE);
                setVisibility(R.id.tv_receive_gift, View.GONE);
                setVisibility(R.id.rl_gift, View.GONE);
            }
        } else {
            setVisibility(R.id.tv_contact_title, View.GONE);
            setVisibility(R.id.ll_contact, View.GONE);
            setVisibility(R.id.view_line_three, View.GONE);
        }

        // An age of 25 shows as "25岁".
        setText(R.id.tv_data_age, user.getAge() + "岁");
        setText(R.id.tv_height, user.getHeight());
        // Region, relationship status and monologue keep their current layout text when the value
        // is empty.
        if (!TextUtils.isEmpty(user.getCity_name())) {
            setText(R.id.tv_region, user.getCity_name());
        }
        if (!TextUtils.isEmpty(user.getMarriage())) {
            setText(R.id.tv_emotion, user.getMarriage());
        }
        if (!TextUtils.isEmpty(user.getMonologue())) {
            setText(monologueText, user.getMonologue());
        }
        if (!TextUtils.isEmpty(user.getOccupation())) {
            if (occupationText != null) {
                // Occupations longer than two characters use text size 13 and shorter ones use 15;
                // for example, a four-character title gets 13.
                if (user.getOccupation().length() > 2) {
                    occupationText.setTextSize(13);
                } else {
                    occupationText.setTextSize(15);
                }
                occupationText.setText(user.getOccupation());
            }
        }

        List<String> tagList = user.getPersonalTagList();
        // A non-null, non-empty list rebuilds the tag row from scratch; otherwise the tag title
        // and row are hidden.
        if (tagList != null && tagList.size() > 0 && tagLayout != null) {
            tagLayout.removeAllViews();
            for (int i = 0; i < tagList.size(); i++) {
                String tagText = tagList.get(i);
                // If the activity is no longer usable, showUser returns here, so the album,
                // gift-count and id steps below are skipped.
                if (Util.isActivityUseable(activity)) {
                    // 每一个标签
                    View tagView = LayoutInflater.from(activity).inflate(R.layout.item_tag, null);
                    // Background and text colour are both chosen by the tag's index in the list.
                    tagView.setBackgroundResource(AppUtil.getTagShapeBackground(i));
                    TextView tipText = (TextView) tagView.findViewById(R.id.tv_tag);
                    tipText.setText(tagText);
                    tipText.setTextColor(getResources().getColor(BaseUtil.getTagTextColor(i)));
                    LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Every tag after the first gets a 10 dp left margin to space it from the
                    // previous one.
                    if (i != 0) {
                        itemParam.leftMargin = Util.dip2px(10);
                    }
                    tagLayout.addView(tagView, itemParam);
                } else {
                    return;
                }
            }
        } else {
            setVisibility(R.id.ll_tag_title, View.GONE);
            setVisibility(R.id.ll_tag, View.GONE);
        }

        if (user.getAlbums() != null && user.getAlbums().size() > 0 && albumList != null) {
            // Source -1 is passed through unchanged to the click callback, which does not use it.
            albumList.setAdapter(albumAdapter = new AlbumAdapter(getContext(), user.getAlbums(), -1));
            albumAdapter.setOnAlbumClickListener(albumClickListener);
        } else {
            setVisibility(R.id.view_album, View.GONE);
            setVisibility(R.id.ll_album_title, View.GONE);
            setVisibility(R.id.rv_album, View.GONE);
        }

        // The count label first shows 0 and is overwritten with the list size when gifts exist.
        // For a user with sex 1 it uses the sent-gift string; for example, 3 gifts format
        // send_gift with 3.
        if (!presenter.isLhjyApp() && giftCountText != null) {
            giftCountText.setText(getResString(user.getSex() == 1 ? R.string.send_gift : R.string.receive_gift, 0));
            if (user.getUser_gifts() != null && user.getUser_gifts().size() > 0) {
                giftCountText.setText(getResString(user.getSex() == 1 ? R.string.send_gift : R.string.receive_gift, user.getUser_gifts().size()));
            }
        }
        // Hides the arrow that onCreateContent made visible when there is nothing to list.
        if (user.getUser_gifts() == null || user.getUser_gifts().size() <= 0) {
            setVisibility(findViewById(R.id.iv_gift_more), View.GONE);
        }
        if (giftAdapter != null) {
            giftAdapter.notifyDataSetChanged();
        }
        setText(R.id.tv_id, user.getUid());
        setText(R.id.tv_monologue, user.getMonologue());
    }

    /**
     * 设置联系方式
     *
     * @param status   联系方式的开通状态
     * @param view     布局
     * @param text     联系方式的文本
     * @param textView 显示文本的控件ID
     * @param lookText 查看/复制按钮
     */
    protected void setContactItem(int status, View view, String text, int textView, TextView lookText) {
        // Only status 1 shows the row. An empty text means the value is not revealed yet: the
        // field is blanked and the button reads find_look, unselected. A non-empty text shows the
        // value and makes the button a selected copy button, which matches copyContact copying
        // only non-empty values.
        if (status == 1) {
            // 开通联系方式
            setVisibility(view, View.VISIBLE);
            // 判断文本是否为空
            if (TextUtils.isEmpty(text)) {
                // 没有查看
                setText(textView, "");
                if (lookText != null) {
                    lookText.setSelected(false);
                    lookText.setText(R.string.find_look);
                }
            } else {
                // 查看过
                setText(textView, text);
                if (lookText != null) {
                    lookText.setSelected(true);
                    lookText.setText(R.string.copy);
                }
            }
        } else {
            // 关闭联系方式
            setVisibility(view, View.GONE);
        }
    }

    /**
     * Overridable hook, so a subclass can supply a different adapter for the same user.
     */
    protected GiftAdapter createGiftAdapter(User user) {
        return new GiftAdapter(activity, user.getUser_gifts());
    }

    private TipDialog contactDialog = null;
    /**
     * Ignores clicks until showUser has stored a user. Row taps always request the contact;
     * look-button taps copy when the value is known and otherwise fall back to a request.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (user == null) {
                return;
            }
            if (v.getId() == R.id.ll_weixin) {
                // 微信
                requestContact("weixin");
            } else if (v.getId() == R.id.ll_qq) {
                // QQ
                requestContact("qq");
            } else if (v.getId() == R.id.ll_phone) {
                // 手机
                requestContact("mobile");
            } else if (v.getId() == R.id.iv_gift_more) {
                // 跳转礼物列表
                presenter.getFeedController().openGiftList(user);
            } else if (v.getId() == R.id.tv_look_phone) {
                // 手机
                copyContact(user.getMobile_text(), "mobile");
            } else if (v.getId() == R.id.tv_look_weixin) {
                // 微信
                copyContact(user.getWeixin_text(), "weixin");
            } else if (v.getId() == R.id.tv_look_qq) {
                // QQ
                copyContact(user.getQq_text(), "qq");
            }
        }
    };


    /**
     * 复制联系方式
     *
     * @param contactName
     */
    protected void copyContact(String contactName, String contactType) {
        // A known value is copied to the clipboard and confirmed with a toast. An empty one means
        // it is not revealed yet, so the request path is taken instead.
        if (user == null || TextUtils.isEmpty(contactName)) {
            // 尚未获取，请求联系方式
            requestContact(contactType);
            return;
        }
        // 复制
        StringUtil.copyString(contactName);
        showToast(R.string.copied);
    }

    /**
     * 请求查看联系方式
     */
    protected void requestContact(String contactType) {
        // Recorded before the null check so that later results and retries know which contact kind
        // was last asked for. First requests pass an empty period, while the confirmed retry in
        // requestConfirmListener passes "1".
        lastContactType = contactType;
        if (user == null) {
            return;
        }
        presenter.requestContact(user.getId(), contactType, "");
    }

    /**
     * 微信号对话框按钮点击监听
     */
    private TipDialog.OnTipListener contactDialogListener = new TipDialog.OnTipListener() {
        @Override
        public void onPositive(String tag) {
            // Both buttons only dismiss contactDialog, and only for the wx_contact_tip tag.
            if (TextUtils.equals("wx_contact_tip", tag)) {
                // 关闭对话框
                contactDialog.dismiss();
            }
        }

        @Override
        public void onNegative(String tag) {
            if (TextUtils.equals("wx_contact_tip", tag)) {
                // 关闭对话框
                contactDialog.dismiss();
            }
        }
    };

    /**
     * 付费请求联系方式错误对话框监听
     */
    private ConfirmListener errorDialogListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            // 跳转给定的URL
            presenter.getController().getFlashService().openUrl(errorUrl);
        }
    };

    /**
     * 付费请求联系方式对话框监听
     */
    protected ConfirmListener requestConfirmListener = new ConfirmListener() {
        // Repeats the last request with period "1"; user and lastContactType must still hold the
        // values from the request that produced the -402 result.
        @Override
        public void confirm(Dialog dialog) {
            // 再次请求联系方式
            presenter.requestContact(user.getId(), lastContactType, "1");
        }
    };

    /**
     * Set by showResult for a -401 result and opened by errorDialogListener when that dialog is
     * confirmed.
     */
    private String errorUrl;

    /**
     * 显示请求联系方式结果
     *
     * @param result
     */
    @Override
    public void showResult(User result) {
        // Null results are ignored. A -401 result offers a link to errorUrl, and -402 asks the
        // user to confirm a retry. SUCCESS goes to onContactResult. Any other code shows reason in
        // a dialog, or error_reason as a toast when reason is empty.
        if (result != null) {
            if (result.getError() == -401) {
                errorUrl = result.getError_url();
                // 提示错误信息，点击确定跳转到给定的URL
                ErrorDialog errorDialog = new ErrorDialog(activity, result.getError_reason(), true);
                errorDialog.setConfirmListener(errorDialogListener);
                errorDialog.show();
            } else if (result.getError() == -402) {
                // 提示错误信息，点击确定后再次请求联系方式
                ErrorDialog errorDialog = new ErrorDialog(activity, result.getError_reason(), true);
                errorDialog.setConfirmListener(requestConfirmListener);
                errorDialog.show();
            } else {
                if (result.getError() == result.SUCCESS) {
                    // 请求成功
                    onContactResult(result);
                } else {
                    // 请求失败
                    if (!TextUtils.isEmpty(result.getReason())) {
                        // 提示错误信息
                        ErrorDialog errorDialog = new ErrorDialog(activity, result.getReason(), false);
                        errorDialog.setConfirmText(R.string.confirm);
                        errorDialog.show();
                    } else {
                        // 弹气泡
                        showToast(result.getError_reason());
                    }
                }
            }
        }
    }

    /**
     * 请求联系方式结果返回，请求成功
     *
     * @param result
     */
    public void onContactResult(User result) {
        String content = "";
        // Which result field is read and which row is redrawn depends on lastContactType from the
        // matching requestContact call. For any other type no row is updated and the dialog gets
        // empty content.
        if (lastContactType.equals("mobile")) {
            content = result.getMobile();
            // 手机
            user.setMobile_text(content);
            // 刷新UI
            setContactItem(user.getMobile_status(), phoneLayout, user.getMobile_text(), R.id.tv_phone, phoneText);
        } else if (lastContactType.equals("qq")) {
            content = result.getQq();
            // QQ
            user.setQq_text(content);
            // 刷新UI
            setContactItem(user.getQq_status(), qqLayout, user.getQq_text(), R.id.tv_qq, qqText);
        } else if (lastContactType.equals("weixin")) {
            content = result.getWeixin();
            // WEIXIN
            user.setWeixin_text(content);
            // 刷新UI
            setContactItem(user.getWeixin_status(), weixinLayout, user.getWeixin_text(), R.id.tv_weixin, weixinText);
        }
        // The row is refreshed before this check, so a detached fragment still updates its user
        // data but shows no dialog.
        if (getContext() == null) {
            return;
        }
        new ContactDialog(getContext(), lastContactType, content, result).show();
    }

    @Override
    public void pullAdData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Set before super so the superclass sees this name when it handles the hint.
        className = "UserDetailActivity";
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created once and reused, so every request and check goes through the same instance.
        if (presenter == null) {
            presenter = new UserDetailPresenter(this);
        }
        return presenter;
    }

    private AlbumAdapter.OnAlbumClickListener albumClickListener = new AlbumAdapter.OnAlbumClickListener() {

        @Override
        public void onAlbumClick(int source, int position, boolean hidePrivateTag, String type) {
            // Previews every album, not only the tapped one, starting at the tapped position. Each
            // entry is marked image/jpeg with its URL as the path; the source, hidePrivateTag and
            // type arguments are not used.
            List<LocalMedia> files = new ArrayList<>();
            for (int i = 0; i < user.getAlbums().size(); i++) {
                Album album = user.getAlbums().get(i);
                MLog.i("ansen", "getFile_url:" + album.getImage_url());
                LocalMedia media = new LocalMedia();
                media.setPictureType("image/jpeg");
                media.setPath(album.getImage_url());
                files.add(media);
            }
            PictureSelectUtil.preview(position, files);
        }
    };

}
