/*
 * Dialog fragment base with toast, progress and network-unavailable helpers, without any view of
 * its own. Toasts use the app context from RuntimeData and the app's text toast layout, so they do
 * not use this fragment's own context. Progress is shown through the current CoreActivity but
 * hidden through MProgressDialog directly. A subclass may override getPresenter, which both the
 * constructor and onDestroy call.
 */
package com.app.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.app.activity.CoreActivity;
import com.app.core.R;
import com.app.toast.ToastHelper;
import com.app.model.RuntimeData;
import com.app.presenter.BasePresenter;

/**
 * Fragment基类
 */
@SuppressLint("ValidFragment")
public class ToastProgressFragment extends DialogFragment {

    /**
     * 是否启用
     */
    private boolean enabled = true;

    public ToastProgressFragment() {
        super();
        // The result is discarded; an override runs before the subclass's own field initializers.
        getPresenter();
    }

    /**
     * 显示提示信息
     *
     * @param resId
     */
    public void showToast(int resId) {
        // Resolved through the app context from RuntimeData, not through the fragment's own
        // context.
        showToast(RuntimeData.getInstance().getContext().getResources().getString(resId));
    }

    /**
     * 显示提示信息
     *
     * @param text
     */
    public void showToast(String text) {
        showToastAt(text, -1, -1);
    }

    /**
     * 提示信息
     *
     * @param text
     * @param width
     * @param height
     */
    protected void showToastAt(String text, int width, int height) {
        ToastHelper.getInstance().show(RuntimeData.getInstance().getContext(),
                text, R.layout.toast_msg, R.id.txt_toast_message,
                Gravity.CENTER, width, height);
    }

    /**
     * 网络连接不可用
     */
    public void netUnable() {
        CoreActivity activity = RuntimeData.getInstance()
                .getCurrentCoreActivity();
        if (activity == null)
            return;
        activity.netUnable();
    }

    /**
     * 隐藏进度框
     */
    public void hideProgress() {
        // Dismisses through MProgressDialog directly, not through the activity that showed the
        // dialog.
        com.maning.mndialoglibrary.MProgressDialog.dismissProgress();
    }

    /**
     * 网络连接不可用提示
     */
    public void netUnablePrompt() {
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    /**
     * 请求结束
     */
    public void requestDataFinish() {
        hideProgress();
    }

    /**
     * 请求数据失败
     *
     * @param message
     */
    public void requestDataFail(String message) {
        hideProgress();
        if (!TextUtils.isEmpty(message))
            showToast(message);
    }

    /**
     * 显示进度框
     */
    public void showProgress() {
        // Cancelable and non-modal, with empty text.
        showProgressMessage("", true, false);
    }

    /**
     * 开启进度框
     *
     * @param resId
     * @param cancelable
     * @param isModel
     */
    public void showProgress(int resId, boolean cancelable,
                             boolean isModel) {
        // getString needs the fragment attached, unlike the toast helpers.
        showProgressMessage(getString(resId), cancelable, isModel);
    }

    /**
     * @param text
     * @param cancelable
     * @param isModel
     */
    public void showProgressMessage(String text, boolean cancelable,
                                    boolean isModel) {
        CoreActivity activity = RuntimeData.getInstance()
                .getCurrentCoreActivity();
        // Without a current CoreActivity, no progress is shown.
        if (activity == null)
            return;
        activity.showProgress(text, cancelable, isModel);
    }

    /**
     * 开启进度框
     *
     * @param resId
     * @param cancelable
     */
    public void showProgress(int resId, boolean cancelable) {
        // getContext is null when the fragment is detached.
        showProgressMessage(getContext().getString(resId), cancelable, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls getPresenter twice, so an override must return the same instance each time for
        // this to destroy the presenter in use.
        if (this.getPresenter() != null) {
            this.getPresenter().onDestroy();
        }
    }

    /**
     * 设置view显示状态
     *
     * @param v
     * @param visibility
     */
    protected final void setViewVisibility(View v, int visibility) {
        // Null views are ignored.
        if (v != null)
            v.setVisibility(visibility);
    }

    /**
     * 获得Presenter
     *
     * @return
     */
    protected BasePresenter getPresenter() {
        // The default null makes onDestroy do nothing beyond super.
        return null;
    }
}
