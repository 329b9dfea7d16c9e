package com.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.controller.AppController;
import com.app.controller.BaseServices;
import com.app.core.R;
import com.app.iview.ActivityResultHandler;
import com.app.model.form.Form;
import com.app.presenter.BasePresenter;
import com.app.toast.ToastHelper;
import com.app.util.MLog;
import com.app.widget.CoreWidget;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Root of every activity of the app. onCreate runs three hooks in order:
 * onBeforeCreate (takes the presenter from getPresenter()), onCreateContent (setContentView and
 * find the views) and onAfterCreate (creates the widget with onCreateWidget, which then supplies
 * the presenter, hands it the intent and finally calls addViewAction to set the listeners).
 * The presenter and every registered widget follow the activity's lifecycle, key events and
 * activity results.
 */
public abstract class CoreActivity extends AppCompatActivity {
    /**
     * Intent extra holding the parameter object (a Form or other Serializable) of goTo.
     */
    public static final String PARAM = "param";
    /**
     * Intent extra holding the String parameter of goTo.
     */
    public static final String PARAM_STR = "param_str";
    /**
     * Result extra holding the String of setResult(String).
     */
    public static final String RESULT_STR = "str";

    private BasePresenter presenter = null;
    private CoreWidget widget = null;
    /**
     * Insertion order keeps callbacks in registration order; the set ignores a widget registered
     * twice.
     */
    private final Set<CoreWidget> widgetSet = new LinkedHashSet<>();
    private boolean hasDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The hooks run in this order: presenter first, then content and views, then widget and
        // listeners; addViewAction relies on the views found in onCreateContent.
        super.onCreate(savedInstanceState);
        MLog.i("activity", getClass().getSimpleName() + " onCreate");
        onBeforeCreate(savedInstanceState);
        onCreateContent(savedInstanceState);
        onAfterCreate(savedInstanceState);
    }

    /**
     * Before the content is set: takes the presenter of getPresenter().
     */
    protected void onBeforeCreate(Bundle savedInstanceState) {
        // Called before any content view exists, so getPresenter must not look up views.
        this.presenter = getPresenter();
    }

    /**
     * Set the content view and find the views here.
     */
    protected void onCreateContent(Bundle savedInstanceState) {
    }

    /**
     * After the content is set: creates the widget (whose presenter replaces the activity's),
     * attaches the presenter, gives the widget the intent and calls addViewAction.
     */
    protected void onAfterCreate(Bundle savedInstanceState) {
        widget = onCreateWidget();
        if (widget != null) {
            // Registered first so the main widget gets the lifecycle, key and result calls like
            // any other.
            registerWidget(widget);
            BasePresenter widgetPresenter = widget.getPresenter();
            if (widgetPresenter != null) {
                // The widget's presenter wins; the one from getPresenter then gets no onAttach and
                // no lifecycle calls.
                presenter = widgetPresenter;
            }
        }
        if (presenter != null) {
            // Attached before onIntent, so the widget can use the presenter while reading the
            // intent.
            presenter.onAttach(this);
        }
        if (widget != null) {
            widget.onIntent(getIntent());
        }
        // Last, when the views, widget and presenter are all ready.
        addViewAction();
    }

    /**
     * The presenter of this screen, or null; called once in onBeforeCreate.
     */
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * The presenter in use: the widget's if there is a widget, else the one of getPresenter().
     */
    public BasePresenter getCurrentPresenter() {
        return presenter;
    }

    /**
     * The main widget of this screen, or null; called once in onAfterCreate.
     */
    protected CoreWidget onCreateWidget() {
        return null;
    }

    /**
     * Set the listeners of the views here.
     */
    protected void addViewAction() {
    }

    /**
     * Adds a widget that follows the lifecycle of this activity; null and repeated widgets are
     * ignored.
     */
    protected void registerWidget(CoreWidget w) {
        if (w != null) {
            widgetSet.add(w);
        }
    }

    // ---- lifecycle -------------------------------------------------------------------------------

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter gets start, stop, destroy and activity results, but not resume or pause.
        if (presenter != null) {
            presenter.onStart();
        }
        for (CoreWidget w : widgetSet) {
            w.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (CoreWidget w : widgetSet) {
            w.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (CoreWidget w : widgetSet) {
            w.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
        for (CoreWidget w : widgetSet) {
            w.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that showProgress calls made during teardown are dropped.
        hasDestroy = true;
        super.onDestroy();
        hideProgress();
        if (presenter != null) {
            presenter.onDestroy();
        }
        for (CoreWidget w : widgetSet) {
            w.onDestroy();
        }
        // Emptied so no widget gets callbacks after destruction.
        widgetSet.clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent, getParam and getParamStr on the newest intent.
        setIntent(intent);
        for (CoreWidget w : widgetSet) {
            w.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
        for (CoreWidget w : widgetSet) {
            // Only widgets that implement ActivityResultHandler receive results.
            if (w instanceof ActivityResultHandler) {
                ((ActivityResultHandler) w).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The widgets see the key first; if one of them consumes it, the activity does not.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return onKeyDownWidget(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return onKeyUpWidget(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    /**
     * Passes the key to every widget; true when one of them consumed it.
     */
    protected boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        boolean consumed = false;
        for (CoreWidget w : widgetSet) {
            // No early exit: every widget sees the key even after one has consumed it.
            if (w.onKeyDown(keyCode, event)) {
                consumed = true;
            }
        }
        return consumed;
    }

    protected boolean onKeyUpWidget(int keyCode, KeyEvent event) {
        boolean consumed = false;
        for (CoreWidget w : widgetSet) {
            if (w.onKeyUp(keyCode, event)) {
                consumed = true;
            }
        }
        return consumed;
    }

    public boolean hasDestroy() {
        // isFinishing also covers the time between finish() and onDestroy.
        return hasDestroy || isFinishing();
    }

    // ---- progress ----------------------------------------------------------------------------------

    public void showProgress() {
        showProgress("", true, false);
    }

    public void showProgress(int resId) {
        showProgress(getString(resId), false, false);
    }

    public void showProgress(String text) {
        showProgress(text, false, false);
    }

    public void showProgress(int resId, boolean cancelable) {
        showProgress(getString(resId), cancelable, false);
    }

    public void showProgress(int resId, boolean cancelable, boolean isModel) {
        showProgress(getString(resId), cancelable, isModel);
    }

    /**
     * Shows the progress dialog over this activity; nothing happens once it is finishing.
     */
    public void showProgress(String text, boolean cancelable, boolean isModel) {
        if (hasDestroy()) {
            return;
        }
        // A null text is shown as an empty one.
        MProgressDialog.showProgress(this, text == null ? "" : text);
    }

    public void hideProgress() {
        MProgressDialog.dismissProgress();
    }

    // ---- toasts and request feedback -----------------------------------------------------------

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String text) {
        // Empty texts, including an empty string resource, show no toast.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastHelper.getInstance().show(this, text);
    }

    protected void cancelToast() {
        ToastHelper.getInstance().cancel();
    }

    public void requestDataFinish() {
        hideProgress();
    }

    public void requestDataFail(String message) {
        hideProgress();
        // A null or empty message only hides the progress.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    /**
     * A request that showed progress failed because there is no network.
     */
    public void netUnable() {
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    /**
     * A background request failed because there is no network.
     */
    public void netUnablePrompt() {
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    // ---- navigation ----------------------------------------------------------------------------

    protected AppController getAppController() {
        return BaseServices.getAppController();
    }

    public void goTo(Class<? extends Activity> cls) {
        goTo(cls, (Form) null, -1);
    }

    public void goTo(Class<? extends Activity> cls, int requestCode) {
        goTo(cls, (Form) null, requestCode);
    }

    public void goTo(Class<? extends Activity> cls, String param) {
        getAppController().goTo(cls, param);
    }

    public void goTo(Class<? extends Activity> cls, Form form) {
        goTo(cls, form, -1);
    }

    public void goTo(Class<? extends Activity> cls, Form form, int requestCode) {
        getAppController().goTo(cls, form, false, requestCode);
    }

    public void goToForResult(Class<? extends Activity> cls, int requestCode) {
        getAppController().goToForResult(cls, requestCode);
    }

    public void goToForResult(Class<? extends Activity> cls, Form form, int requestCode) {
        getAppController().goTo(cls, form, false, requestCode);
    }

    /**
     * The parameter object passed to this screen by goTo, or null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getParam() {
        // Unchecked cast: the caller's T must match the object passed by goTo, or the assignment
        // throws ClassCastException.
        return (T) getAppController().getParam(getIntent());
    }

    /**
     * The String parameter passed to this screen by goTo, or null.
     */
    public String getParamStr() {
        // Null when the extra was never set or there is no intent.
        return getIntent() == null ? null : getIntent().getStringExtra(PARAM_STR);
    }

    /**
     * Finishes with RESULT_OK.
     */
    public void setResult() {
        // The result is set before finish, so it is in place when the screen closes.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Finishes with RESULT_OK and the string in the "str" extra.
     */
    public void setResult(String result) {
        Intent data = new Intent();
        // A null result is stored as is; the reader then gets null from the "str" extra.
        data.putExtra(RESULT_STR, result);
        setResult(RESULT_OK, data);
        finish();
    }

}
