/*
 * Base fragment that ties a presenter and a set of widgets to the fragment lifecycle. It forwards
 * start, resume, pause, stop, destroy, new-intent and key events to every registered widget. The
 * subclass inflates its content through setContentView during onCreateContent, and onCreateView
 * returns that view unchanged. Once the fragment is created, onCreate, setUserVisibleHint and
 * onHiddenChanged drive a one-time first-load hook and a visibility-change hook. Page statistics
 * go to MobclickAgent through one static tag shared by all instances, and are also pushed to the
 * child fragment picked by getCurrentFragmentIndex.
 */
package com.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.app.activity.CoreActivity;
import com.app.controller.BaseServices;
import com.app.toast.ToastHelper;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.widget.CoreWidget;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class CoreFragment extends Fragment {

    /**
     * Set in onBeforeCreate from getPresenter, replaced in onAfterCreate by the widget's presenter
     * when a widget exists, and nulled in onDestroy after being destroyed.
     */
    private BasePresenter presenter = null;
    /**
     * Set in onAttach and used by getParam, getResString and the toasts, so those calls need the
     * fragment attached.
     */
    protected Activity activity = null;
    /**
     * The widget from onCreateWidget; it is also put into widgetSet so it receives the forwarded
     * lifecycle calls.
     */
    private CoreWidget iWidget = null;
    /**
     * Created lazily by registerWidget and null until then, which every forwarding loop checks; as
     * a HashSet it does not keep registration order.
     */
    private Set<CoreWidget> widgetSet = null;
    /**
     * True only while this instance holds the static currentTag, so onPageEnd closes only a page
     * this instance opened.
     */
    private boolean isPageStart = false;
    private boolean isNeedStatistical = true;
    /**
     * Static, so one page tag is shared by every CoreFragment instance; only one fragment can be
     * counted as the started page at a time.
     */
    private static String currentTag;
    /**
     * Null until the first onPause; an empty value lets onResume start the page.
     */
    private String lastTag = null;
    private boolean hasDestroy = false;
    /**
     * Stays null if the subclass never calls setContentView or setRootView, and onCreateView then
     * returns null.
     */
    protected View rootView;
    /**
     * Guards fragmentIsReady(boolean), so visibility callbacks before onCreate or after onDestroy
     * are ignored.
     */
    private boolean isCreated = false;
    private boolean isVisible = false;
    /**
     * Cleared once onFirstLoad fires; after that, visibility calls go to onFragmentVisibleChange
     * instead.
     */
    private boolean isFirst = true;


    @Deprecated
    private void fragmentIsReady() {
        // Calls lazyFirstLoadNetData whenever both flags are true; unlike the boolean overload it
        // keeps no first-time flag.
        if (isCreated && isVisible) {
            lazyFirstLoadNetData();
        }
    }

    /**
     * Routes visibility: the first visible call after creation runs onFirstLoad once, and later
     * calls of either value go to onFragmentVisibleChange. Example: hints false, true, false give
     * no call, then onFirstLoad, then onFragmentVisibleChange(false).
     */
    private void fragmentIsReady(boolean userVisibleHint) {
        if (!isCreated) {
            return;
        }
        if (isFirst && userVisibleHint) {
            onFirstLoad();
            isFirst = false;
        } else if (!isFirst) {
            onFragmentVisibleChange(userVisibleHint);
        }
    }

    @Deprecated
    public void lazyFirstLoadNetData() {
        MLog.e("devlog", getFragmentTAG() + " lazyFirstLoadNetData");
    }

    /**
     * The default implementation only logs; subclasses override it to load data when first shown.
     */
    public void onFirstLoad() {
        MLog.e("devlog", getFragmentTAG() + " onFirstLoad");
    }

    public void onFragmentVisibleChange(boolean visible) {
        MLog.e("devlog", getFragmentTAG() + " onFragmentVisibleChange " + visible);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the presenter from getPresenter is set before the null check below
        // attaches it.
        onBeforeCreate(savedInstanceState);
        //把创建代码放在这里
        MLog.i("fragment", getFragmentTAG() + " oncreate  ");
        if (presenter != null) {
            presenter.onAttach(getActivity());
        }
        // Content is built before isCreated is set, so no visibility hook can run against an
        // uninflated view.
        onCreateContent(savedInstanceState);
        isCreated = true;
        // The hint defaults to true for a fragment not managed by a pager adapter, so the
        // first-load hook then runs right here.
        if (getUserVisibleHint()) {
            isVisible = true;
        }
        fragmentIsReady();
        fragmentIsReady(getUserVisibleHint());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because it reads the host activity's intent.
        onAfterCreate(savedInstanceState);
        MLog.i("fragment", getFragmentTAG() + " onActivityCreated  ");
    }

    protected void onCreateContent(Bundle savedInstanceState) {

    }

    public void setContentView(@LayoutRes int layout) {
        // Inflates with a null parent, so no container layout params apply; must run before
        // onCreateView for the view to be shown.
        rootView = LayoutInflater.from(getContext()).inflate(layout, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView;
    }

    public String getFragmentTAG() {
        // Fully qualified class name, used as the log prefix and as the statistics page name, so
        // two instances of one class share a tag.
        return this.getClass().getName();
    }

    /**
     * Called once from onBeforeCreate; may return null.
     */
    protected abstract BasePresenter getPresenter();

    /**
     * 在onCreate中初始化之前
     *
     * @param savedInstanceState
     */
    protected void onBeforeCreate(Bundle savedInstanceState) {

        // 获得presenter实例
        this.presenter = this.getPresenter();
    }

    /**
     * 在onCreate中初始化之后
     *
     * @param savedInstanceState
     */
    protected void onAfterCreate(Bundle savedInstanceState) {
        this.iWidget = onCreateWidget();
        this.registerWidget(iWidget);
        // The widget's presenter replaces the one from getPresenter and is attached; the widget
        // must return a non-null presenter, since onAttach is called on it.
        if (this.iWidget != null) {
            this.presenter = this.iWidget.getPresenter();
            this.presenter.onAttach(this.getActivity());
        }

        // 初始化intent
        if (this.iWidget != null) {
            // Hands the host activity's launching intent to the widget.
            this.iWidget.onIntent(this.getActivity().getIntent());
        }

        // Runs last so view actions can rely on the widget and presenter already being in place.
        this.addViewAction();

    }

    /**
     * 创建一个组件
     *
     * @return
     */
    protected CoreWidget onCreateWidget() {
        return null;
    }

    /**
     * 增加视图行为
     */
    protected void addViewAction() {
    }

    /**
     * 界面跳转，不带参数跳转
     *
     * @param cls 要跳转的activity
     */
    public void goTo(Class<? extends Activity> cls) {
        // -1 stands for no request code and is passed on with a null form.
        goTo(cls, -1);
    }

    /**
     * 界面跳转，带参数跳转,携带Form类
     *
     * @param cls  要跳转的activity
     * @param form Form参数类
     */
    public void goTo(Class<? extends Activity> cls, Form form) {
        goTo(cls, form, -1);
    }

    /**
     * 界面跳转，不带参数跳转
     *
     * @param cls         要跳转的activity
     * @param requestCode 跳转RequestCode
     */
    public void goTo(Class<? extends Activity> cls, int requestCode) {
        goTo(cls, null, requestCode);
    }

    /**
     * 界面跳转，带参数跳转
     *
     * @param cls   要跳转的activity
     * @param param 跳转传递String参数
     */
    public void goTo(Class<? extends Activity> cls, String param) {
        // String parameters go to the controller's own overload, which takes no request code.
        BaseServices.getAppController().goTo(cls, param);
    }

    /**
     * 界面跳转，带参数跳转，携带Form类
     *
     * @param cls         要跳转的activity
     * @param requestCode 跳转RequestCode
     * @param form        Form参数类
     */
    public void goTo(Class<? extends Activity> cls, Form form, int requestCode) {
        BaseServices.getAppController().goTo(cls, form, false, requestCode);
    }

    /**
     * 界面跳转，不带参数跳转,为结果返回
     *
     * @param cls         要跳转的activity
     * @param requestCode 跳转RequestCode
     */
    public void goToForResult(Class<? extends Activity> cls, int requestCode) {
        goToForResult(cls, null, requestCode);
    }

    /**
     * 界面跳转，为结果返回（form参数未使用）
     *
     * @param cls         要跳转的activity
     * @param form        Form参数类
     * @param requestCode 跳转RequestCode
     */
    public void goToForResult(Class<? extends Activity> cls, Form form, int requestCode) {
        BaseServices.getAppController().goToForResult(cls, requestCode);
    }

    /**
     * 获取Intent参数
     * <p>
     * Form类
     *
     * @param intent 获取Form参数
     */
    @SuppressWarnings({"unchecked"})
    public <T> T getParam(Intent intent) {
        // Unchecked cast: T must match what the controller returns, or a ClassCastException
        // surfaces at the caller.
        return (T) BaseServices.getAppController().getParam(intent);
    }

    /**
     * 获取Intent参数
     * <p>
     * Form类
     */
    @SuppressWarnings({"unchecked"})
    public <T> T getParam() {
        // Reads from the activity stored in onAttach, so calling it before attachment throws a
        // NullPointerException.
        return (T) this.getParam(activity.getIntent());
    }

    /**
     * 获得资源字符串
     *
     * @param resId
     * @param formatArgs
     * @return
     */
    protected String getResString(int resId, Object... formatArgs) {
        // 判断Activity是否被回收
        if (Util.isActivityUseable(activity)) {
            // When the activity check fails, an empty string comes back instead of an exception,
            // so callers such as showProgress(int) get blank text.
            return activity.getString(resId, formatArgs);
        }
        return "";
    }

    /**
     * 获得资源字符串
     *
     * @param resId
     * @return
     */
    protected String getResString(int resId) {
        // 判断Activity是否被回收
        if (Util.isActivityUseable(activity)) {
            return activity.getString(resId);
        }
        return "";
    }

    /**
     * 显示进度框
     */
    public void showProgress() {
        // This no-argument form is cancelable, unlike showProgress(String) and showProgress(int),
        // which are not.
        this.showProgress("", true, false);
    }

    /**
     * 显示进度框
     *
     * @param resId 进度框中的信息资源id
     */
    public void showProgress(int resId) {
        this.showProgress(this.getResString(resId));
    }

    /**
     * 显示进度框
     *
     * @param resId      进度框中的信息资源id
     * @param cancelable 是否可以取消
     */
    public void showProgress(int resId, boolean cancelable) {
        this.showProgress(this.getResString(resId), cancelable, false);
    }

    /**
     * 显示进度框
     *
     * @param text 进度框中的信息
     */
    public void showProgress(String text) {
        this.showProgress(text, false, false);
    }

    /**
     * 显示进度框
     *
     * @param resId      进度框中的信息资源id
     * @param cancelable 是否可以取消
     * @param isModel    模式
     */
    public void showProgress(int resId, boolean cancelable,
                             boolean isModel) {
        this.showProgress(this.getResString(resId), cancelable, isModel);
    }

    /**
     * 在当前CoreActivity中显示进度框
     *
     * @param text       进度框中的信息
     * @param cancelable 是否可以取消
     * @param isModel    模式
     */
    public void showProgress(String text, boolean cancelable,
                             boolean isModel) {
        // Takes the current activity from RuntimeData rather than this fragment's host; nothing is
        // shown if that activity is not a CoreActivity.
        CoreActivity activity = this.getCurrentActivity();
        if (activity != null) {
            activity.showProgress(text, cancelable, isModel);
        }
    }

    /**
     * 隐藏当前CoreActivity中的进度框
     */
    public void hideProgress() {
        CoreActivity activity = this.getCurrentActivity();
        if (activity != null) {
            activity.hideProgress();
        }
    }

    /**
     * 隐藏所有组件及当前界面的进度框
     */
    public void cancelProgress() {
        // Widgets hide their own progress first, then the current activity's dialog is hidden.
        if (this.widgetSet != null) {
            for (CoreWidget w : this.widgetSet) {
                w.hideProgress();
            }
        }
        this.hideProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the shared ToastHelper toast when the fragment leaves the foreground.
        cancelToast();
        MLog.i("fragment", getFragmentTAG() + " onPause");
        if (this.presenter != null) {
            // Paired with presenter.onStart in onResume, not with the fragment's own onStart and
            // onStop.
            this.presenter.onStop();
        }
        // Remembers which tag was active, so onResume restarts statistics only for the page that
        // was current.
        lastTag = currentTag;
        // Ends this page's statistics, then those of the current child page.
        onPageEnd();
        notifyFragmentInViewPager(true);
        if (this.widgetSet != null) {
            for (CoreWidget w : this.widgetSet) {
                w.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.i("fragment", getFragmentTAG() + " onResume");
        if (this.presenter != null) {
            this.presenter.onStart();
        }
        // Restarts the page only when no tag was recorded or this page was the current one when
        // paused, which avoids double-counting behind another fragment.
        if (TextUtils.isEmpty(lastTag) || lastTag.equals(getFragmentTAG())) {
            onPageStart();
            // The current child page restarts along with this one.
            notifyFragmentInViewPager(false);
        }
        if (this.widgetSet != null) {
            for (CoreWidget w : this.widgetSet) {
                w.onResume();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both flags are set before super, so hasDestroy reports true and late visibility
        // callbacks are ignored during teardown.
        this.hasDestroy = true;
        isCreated = false;
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.onDestroy();
            this.presenter = null;
        }

        // 关闭进度框
        this.cancelProgress();
        if (this.widgetSet != null) {
            for (CoreWidget w : this.widgetSet) {
                w.onDestroy();
            }
        }
    }

    /**
     * 界面是否销毁
     *
     * @return
     */
    public boolean hasDestroy() {
        return hasDestroy;
    }

    /**
     * 覆写此方法需要处理Intent
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        // 初始化intent
        if (this.widgetSet != null) {
            // Not a framework callback, so this runs only when something calls it explicitly.
            for (CoreWidget w : this.widgetSet) {
                w.onNewIntent(intent);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.widgetSet != null) {
            for (CoreWidget w : this.widgetSet) {
                w.onStop();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host for the activity-based helpers in this class.
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.widgetSet != null) {
            for (CoreWidget w : this.widgetSet) {
                w.onStart();
            }
        }
    }

    public void showToast(int resId) {
        // Resolves through getResString, so the toast text is empty when the activity check fails.
        showToast(this.getResString(resId));
    }

    protected void registerWidget(CoreWidget w) {
        if (this.widgetSet == null) {
            this.widgetSet = new HashSet<CoreWidget>();
        }
        // Null widgets are ignored, and a widget already present is not added twice.
        if (w != null && !this.widgetSet.contains(w)) {
            this.widgetSet.add(w);
        }
    }

    public void showToast(String text) {
        // Uses the host activity as the toast context.
        ToastHelper.getInstance().show(this.activity, text);
    }

    protected void cancelToast() {
        ToastHelper.getInstance().cancel();
    }

    /**
     * 请求结束
     */
    public void requestDataFinish() {
        this.hideProgress();
    }

    public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        if (this.widgetSet == null)
            return false;
        // Every widget gets the event; the result is true if any widget consumed it, and results
        // after the first true are ignored. Example: widget results false, true, false return
        // true.
        boolean flag = false;
        for (CoreWidget f : this.widgetSet) {
            if (flag) {
                f.onKeyDown(keyCode, event);
            } else {
                flag = f.onKeyDown(keyCode, event);
            }
        }
        return flag;
    }

    public boolean onKeyUpWidget(int keyCode, KeyEvent event) {
        if (this.widgetSet == null)
            return false;
        // Same rule as onKeyDownWidget: every widget is called, and any single true makes the
        // result true.
        boolean flag = false;
        for (CoreWidget f : this.widgetSet) {
            if (flag) {
                f.onKeyUp(keyCode, event);
            } else {
                flag = f.onKeyUp(keyCode, event);
            }
        }
        return flag;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        MLog.i("fragment", getFragmentTAG() + " onHiddenChanged  " + hidden);
        // Children are notified first, so the current child page ends or starts together with this
        // one.
        notifyFragmentInViewPager(hidden);
        // Hidden ends the page; shown starts it and runs the older ready check.
        if (hidden) {
            onPageEnd();
        } else {
            isVisible = hidden;
            onPageStart();
            fragmentIsReady();
        }
        // The newer first-load and visibility-change hooks then run with the inverted hidden flag.
        fragmentIsReady(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MLog.i("fragment", getFragmentTAG() + " setUserVisibleHint  " + isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = isVisibleToUser;
            fragmentIsReady();
            onPageStart();
        } else {
            onPageEnd();
        }
        // Reads the hint that super has just set to isVisibleToUser.
        fragmentIsReady(getUserVisibleHint());
    }

    /**
     * Opens a page only if no instance has one open. Example: A starts and sets currentTag to A;
     * B's call then does nothing and B's isPageStart stays false; after A's onPageEnd clears the
     * tag, B can start.
     */
    public synchronized void onPageStart() {
        if (!isNeedStatistical)
            return;
        if (isPageStart)
            return;
        String tag = getFragmentTAG();
        if (TextUtils.isEmpty(currentTag)) {
            isPageStart = true;
            currentTag = tag;
            MLog.i("fragment", "开始 " + currentTag);
            MobclickAgent.onPageStart(currentTag);
        }

    }

    /**
     * Ends the page only if this instance started it, then clears the shared tag so another
     * fragment can start one.
     */
    public synchronized void onPageEnd() {
        if (!isNeedStatistical)
            return;
        if (isPageStart) {
            isPageStart = false;
            MLog.i("fragment", "结束 " + currentTag);
            MobclickAgent.onPageEnd(currentTag);
            currentTag = null;
        }
    }

    /**
     * This setter and setNeedStatistical write the same flag.
     */
    protected void setStatistical(boolean need) {
        this.isNeedStatistical = need;
    }

    protected void setNeedStatistical(boolean need) {
        this.isNeedStatistical = need;
    }

    protected CoreActivity getCurrentActivity() {
        // Returns null when RuntimeData holds no activity or one that is not a CoreActivity.
        AppCompatActivity activity = RuntimeData.getInstance()
                .getCurrentActivity();
        if (activity instanceof CoreActivity) {
            return (CoreActivity) activity;
        }
        return null;
    }

    protected void notifyFragmentInViewPager(boolean hidden) {
        // Skips when the fragment is not added, because the child manager needs an attached host.
        if (!isAdded()) {
            return;
        }
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.size() <= 0) {
            return;
        }
        // Only an in-range index is used. Example: index 1 with three children targets the second
        // child, while index 3 or the default -1 forwards nothing.
        int i = getCurrentFragmentIndex();
        if (i > -1 && i < fragments.size()) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof CoreFragment) {
                if (hidden) {
                    ((CoreFragment) fragment).onPageEnd();
                } else {
                    ((CoreFragment) fragment).onPageStart();
                }
            }
        }

    }

    protected int getCurrentFragmentIndex() {
        // The default -1 turns off forwarding to children.
        return -1;
    }

}
