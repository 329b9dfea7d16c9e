package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.iview.BaseView;
import com.app.model.RuntimeData;
import com.app.presenter.BasePresenter;
import com.app.toast.ToastHelper;

/**
 * Base of the app's dialogs. The presenter hook runs inside this constructor, before the
 * subclass constructor body, so subclasses can use the presenters they create there right after
 * super(). Fields set by the hook must therefore have no initialiser, or the initialiser would
 * clear them again.
 * <p>
 * As a BaseView it can serve presenters directly: toasts are shown here, progress and network
 * notices go to the current CoreActivity (nothing happens when there is none).
 */
public class BaseDialog extends Dialog implements BaseView {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Whatever the hook returns is dropped here, so a subclass must keep its presenters
        // itself, in fields without initialisers.
        createPresenter();
    }

    /**
     * Called once from the constructor; by default hands over to getPresenter().
     */
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    /**
     * Override to create the dialog's presenters; null when the dialog has none.
     */
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void showToast(int resId) {
        // resId must name a string resource, or getString throws Resources.NotFoundException.
        showToast(getContext().getString(resId));
    }

    /**
     * Empty text shows nothing.
     */
    @Override
    public void showToast(String text) {
        ToastHelper.getInstance().show(getContext(), text);
    }

    @Override
    public void showProgress() {
        // Empty text, cancelable, isModel false.
        showProgress("", true, false);
    }

    @Override
    public void showProgress(int resId, boolean cancelable, boolean isModel) {
        showProgress(getContext().getString(resId), cancelable, isModel);
    }

    public void showProgress(String text, boolean cancelable, boolean isModel) {
        // The activity is looked up on every call, so the progress goes to whichever CoreActivity
        // is current at that moment.
        CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (activity != null) {
            activity.showProgress(text, cancelable, isModel);
        }
    }

    @Override
    public void hideProgress() {
        CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (activity != null) {
            activity.hideProgress();
        }
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    /**
     * Hides the progress and shows the message, if there is one.
     */
    @Override
    public void requestDataFail(String message) {
        // Finish and fail both hide the progress; only fail may add a toast.
        hideProgress();
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void netUnable() {
        CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (activity != null) {
            activity.netUnable();
        }
    }

    @Override
    public void netUnablePrompt() {
        CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (activity != null) {
            activity.netUnablePrompt();
        }
    }
}
