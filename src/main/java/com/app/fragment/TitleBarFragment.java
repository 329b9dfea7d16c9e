/*
 * Adds a title bar layer on top of CoreFragment, with lookups into rootView for a centered title
 * and for left and right buttons, icons and click areas. The left views are found once and cached;
 * the right ones are looked up again on each call. When a listener is given, each click area gets
 * the same listener as its button or icon. Both showToast forms are overridden to use the app's
 * own toast layout, with extra variants for the top and bottom of the screen. setUserVisibleHint
 * adds a firstVisibleNetRequest hook that runs on the first call only.
 */
package com.app.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.core.R;
import com.app.toast.ToastHelper;
import com.app.model.RuntimeData;

/**
 * 带有TitleBar的Fragment
 */
public  abstract class TitleBarFragment extends CoreFragment {
    /**
     * Cached title bar views; null until a load method finds them, or when the layout lacks them.
     */
    protected TextView btnLeft = null;
    protected TextView btnRight = null;
    protected ImageView ivLeft = null;
    protected ImageView ivRight = null;
    /**
     * The text and image loaders on each side both set this field, so whichever loads last sets
     * it.
     */
    protected View viewLeft = null;
    protected View viewRight = null;

    /**
     * 网络连接不可用
     */
    public void netUnable() {
        // Delegates to the current CoreActivity from RuntimeData and does nothing if there is
        // none.
        CoreActivity activity = RuntimeData.getInstance()
                .getCurrentCoreActivity();
        if (activity == null)
            return;
        activity.netUnable();
    }

    /**
     * 网络连接不可用提示
     */
    public void netUnablePrompt() {
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    /**
     * 请求数据失败
     *
     * @param message
     */
    public void requestDataFail(String message) {
        hideProgress();
        // A null or empty message hides the progress dialog without showing a toast.
        if (!TextUtils.isEmpty(message))
            showToast(message);
    }

    @Override
    public void showToast(int resId) {
        // Reads the string straight from the host activity, so the fragment must be attached.
        showToast(activity.getResources().getString(resId));
    }

    /**
     * 展示toast
     *
     * @param text
     */
    @Override
    public void showToast(String text) {
        // The -1 width and height are passed to ToastHelper unchanged.
        showToast(text, -1, -1);
    }

    /**
     * 文本信息提示Toast，宽度，高度设置
     */
    protected void showToast(String text, int width, int height) {
        // Centered, with the application context, the app's text toast layout and its message
        // view.
        ToastHelper.getInstance().show(activity.getApplication(),
                text, R.layout.toast_msg, R.id.txt_toast_message,
                Gravity.CENTER, width, height);
    }

    /**
     * 显示具有图片、文本信息的提示信息
     */
    protected void showToastDrawableLeft(String text, int position, int res, int bound, int padding) {
        // Unlike the text variants, this passes the activity itself as context; position, res,
        // bound and padding go to ToastHelper unchanged.
        ToastHelper.getInstance().show(activity,
                text, R.layout.toast_msg_and_img, R.id.txt_toast_message,
                position, res, bound, padding);
    }

    /**
     * 文本信息提示Toast,底部出现
     */
    protected void showToastBottom(String text) {
        showToastBottom(text, -1, -1);
    }

    /**
     * 文本信息提示Toast,底部出现
     */
    protected void showToastBottom(String text, int width, int height) {
        ToastHelper.getInstance().show(activity.getApplication(),
                text, R.layout.toast_msg, R.id.txt_toast_message,
                Gravity.BOTTOM, width, height);
    }

    /**
     * 文本信息提示Toast,顶部出现
     */
    protected void showToastTop(String text) {
        showToastTop(text, -1, -1);
    }

    /**
     * 文本信息提示Toast,顶部出现
     */
    protected void showToastTop(String text, int width, int height) {
        ToastHelper.getInstance().show(activity.getApplication(),
                text, R.layout.toast_msg, R.id.txt_toast_message,
                Gravity.TOP, width, height);
    }

    /**
     * 设置跟布局
     *
     * @param rootView 根布局
     */
    protected void setRootView(View rootView) {
        // Lets a subclass supply a view built elsewhere instead of calling setContentView; every
        // lookup in this class searches this view.
        this.rootView = rootView;
    }

    /**
     * 加载左button
     */
    protected void loadLeftButton() {
        // Looks up the view only while btnLeft is null, so later calls reuse the cached view.
        if (btnLeft == null) {
            View v = this.findViewById(R.id.btn_top_left);
            if (v != null) {
                btnLeft = (TextView) v;
                viewLeft = this.findViewById(R.id.view_top_left);
            }
        }
    }

    /**
     * 加载右button
     */
    protected void loadRightButton() {
        // Looks up the view on every call, unlike the left side; a match overwrites btnRight and
        // viewRight.
        View v = this.findViewById(R.id.btn_top_right);
        if (v != null) {
            btnRight = (TextView) v;
            viewRight = this.findViewById(R.id.view_top_right);
        }
    }

    /**
     * 加载左ImageView
     */
    protected void loadLeftImageView() {
        if (ivLeft == null) {
            View v = this.findViewById(R.id.iv_top_left);
            if (v != null) {
                ivLeft = (ImageView) v;
                viewLeft = this.findViewById(R.id.view_top_left);
            }
        }
    }

    /**
     * 加载右ImageView
     */
    protected void loadRightImageView() {
        View v = this.findViewById(R.id.iv_top_right);
        if (v != null) {
            ivRight = (ImageView) v;
            viewRight = this.findViewById(R.id.view_top_right);
        }
    }

    /**
     * 设置标题
     *
     * @param resId
     */
    protected TextView setTitle(int resId) {
        if (this.rootView == null)
            return null;
        // The cast expects txt_top_center to be a TextView in the layout.
        TextView titleView = (TextView) this.rootView
                .findViewById(R.id.txt_top_center);
        titleView.setText(resId);
        return titleView;
    }

    /**
     * 设置标题
     *
     * @param text 标题文字
     */
    protected TextView setTitle(String text) {
        if (this.rootView == null)
            return null;
        TextView titleView = (TextView) this.rootView
                .findViewById(R.id.txt_top_center);
        titleView.setText(text);
        return titleView;

    }

    /**
     * 显示左边返回图标的按钮
     *
     * @param listener 点击后触发动作
     */
    protected void showLeftBack(OnClickListener listener) {

        // Shows the fixed back icon through setLeftPic.
        this.setLeftPic(R.mipmap.icon_title_back, listener);
    }

    /**
     * 显示左边图标的按钮
     *
     * @param resId    图标id
     * @param listener 点击事件
     */
    protected void setLeftPic(int resId, OnClickListener listener) {
        this.loadLeftImageView();
        // Acts only if the layout has iv_top_left; a non-null listener also goes on view_top_left,
        // so that view must exist too.
        if (this.ivLeft != null) {
            this.ivLeft.setVisibility(View.VISIBLE);
            // Sets the icon as the background, not as the image source.
            this.ivLeft.setBackgroundResource(resId);
            if (listener != null) {
                this.ivLeft.setOnClickListener(listener);
                this.viewLeft.setOnClickListener(listener);
            }
        }
    }

    /**
     * 显示右边控件（用户添加的控件）
     *
     * @param listener 点击后触发动作
     */
    protected void showRightClick(OnClickListener listener) {
        if (this.rootView == null)
            return;
        // Only the click area gets the listener; nothing is made visible here.
        View v = this.rootView.findViewById(R.id.view_top_right);
        v.setOnClickListener(listener);
    }


    /**
     * 显示右边图标的按钮
     *
     * @param resId    图标id
     * @param listener 点击事件
     */
    protected void setRightPic(int resId, OnClickListener listener) {
        loadRightImageView();
        if (this.ivRight != null) {
            this.ivRight.setVisibility(View.VISIBLE);
            this.ivRight.setBackgroundResource(resId);
            if (listener != null) {
                this.ivRight.setOnClickListener(listener);
                this.viewRight.setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置右边按钮文字
     *
     * @param resId    要设置的文字资源id
     * @param listener 设置的响应事件
     */
    protected void setRightText(int resId, OnClickListener listener) {
        this.setRightText(this.getResString(resId), listener);
    }

    /**
     * btnRight must already be loaded, for example by setRightText; the size is in the TextView
     * default unit, scaled pixels.
     */
    protected void setRightTextColor(int color, float font) {
        btnRight.setTextColor(color);
        btnRight.setTextSize(font);
        btnRight.getPaint().setFakeBoldText(false);
    }

    protected void setRightTextColor(int color) {
        btnRight.setTextColor(color);
    }

    /**
     * 设置右边按钮文字
     *
     * @param text     要显示的文字信息
     * @param listener 设置的响应事件
     */
    protected void setRightText(String text, OnClickListener listener) {
        // Reloads btnRight and viewRight on every call, then shows the text only if the button
        // exists.
        loadRightButton();
        if (this.btnRight != null) {
            this.btnRight.setVisibility(View.VISIBLE);
            this.btnRight.setText(text);
            if (listener != null) {
                this.btnRight.setOnClickListener(listener);
                viewRight.setOnClickListener(listener);
            }
        }
    }


    /**
     * 获得子类中的view
     *
     * @param id
     * @return
     */
    @SuppressWarnings({"unchecked", "hiding"})
    @SuppressLint("CutPasteId")
    protected <T extends View> T findViewById(int id) {
        // Returns null until a root view is set; with the unchecked cast, a wrong T fails only at
        // the caller.
        if (this.rootView == null)
            return null;
        return (T) this.rootView.findViewById(id);
    }


    /**
     * 首次调用setUserVisibleHint时请求数据
     */
    public void firstVisibleNetRequest(){

    }

    /**
     * 请求数据
     */
    public void startRequestData() {

    }

    /**
     * True until the first setUserVisibleHint call.
     */
    private boolean firstVisible=true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs CoreFragment's statistics and first-load logic first; firstVisibleNetRequest
        // then runs only on the very first call, whether the hint is true or false.
        super.setUserVisibleHint(isVisibleToUser);
        if (firstVisible){
            firstVisibleNetRequest();
        }
        firstVisible=false;
    }
}
