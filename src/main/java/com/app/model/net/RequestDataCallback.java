/*
 * Base callback for request results. Its three dataCallback overloads each forward to the simpler
 * one, so subclasses override only the level they need. It can bind to a presenter weakly and
 * register itself through addCallback. It keeps a weak reference to the live OkHttp Call so
 * cancel() can stop it, and can show a retry toast on the current activity.
 */
package com.app.model.net;

import com.app.activity.CoreActivity;
import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * 使用场景：
 * 1.在子线程处理返回的数据
 * 2.presenterWeakReference可以设为null
 */
public class RequestDataCallback<T> {

    /**
     * Besides marking delivery on a worker thread, it also turns off retry toasts.
     */
    private boolean isBackOnSubThread = false;
    private boolean needNotifyRetry =false;//重试是否显示提示
    /**
     * Defaults to -1. The class itself only stores it.
     */
    private int requestTryTimes = -1;
    /**
     * Sticky: once a host switch is seen, every later retry shows the request-failed toast instead
     * of the timeout toast.
     */
    private boolean hostHasChanged = false;
    /**
     * Weak references keep this callback from holding the presenter or call alive.
     */
    private WeakReference<BasePresenter> presenterWeakReference = null;
    private WeakReference<Call> callWeakReference = null;

    public 	RequestDataCallback(){

    }

    public 	RequestDataCallback(boolean callbackOnSubThread){
        this.isBackOnSubThread = callbackOnSubThread;
    }

    public 	RequestDataCallback(boolean callbackOnSubThread,boolean needNotifyRetry, BasePresenter presenter){
        this.isBackOnSubThread = callbackOnSubThread;
        this.needNotifyRetry = needNotifyRetry;
        if(presenter != null){
            this.presenterWeakReference = new WeakReference<BasePresenter>(presenter);
            presenter.addCallback(this);
        }

    }

    public 	RequestDataCallback(boolean callbackOnSubThread,boolean needNotifyRetry){
        this(callbackOnSubThread, needNotifyRetry, null);
    }

    public boolean isBackOnSubThread() {
        return isBackOnSubThread;
    }

    /**
     * 子线程callback不会回调此方法
     * @param isProxy 是否切换了域名
     * @param host 重试的域名
     */
    public void onRetry(boolean isProxy , String host){
        if(isBackOnSubThread)return;
        if(!needNotifyRetry)return;

        // Only ever set to true; it is never cleared.
        if(isProxy){
            this.hostHasChanged = isProxy;
        }
        CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if(activity == null)return;

        // The toast is skipped when there is no current CoreActivity.
        if(this.hostHasChanged){
            activity.showToast(R.string.error_request_fail);
        }else{
            activity.showToast(R.string.error_request_timeout);
        }
    }

    public void dataCallback(T data){

    }
    /**
     * Forwarding chain: the three-argument form calls this one, which calls dataCallback(data).
     */
    public void dataCallback(int status,T data){
        dataCallback(data);
    }

    public void dataCallback(int status, T data, byte[] response){
        dataCallback(status, data);
    }



    public int getRequestTryTimes() {
        return requestTryTimes;
    }

    public void setRequestTryTimes(int requestTryTimes) {
        this.requestTryTimes = requestTryTimes;
    }

    public boolean isNeedNotifyRetry() {
        return needNotifyRetry;
    }

    /**
     * 获取关联的presenter
     * @return
     */
    public BasePresenter getBindPresenter(){
        if(presenterWeakReference== null)return null;
        return presenterWeakReference.get();
    }

    /**
     * null clears the reference, so cancel() then does nothing.
     */
    public void setCall(Call call){
        if(call == null){
            callWeakReference = null;
        }else{
            callWeakReference = new WeakReference<Call>(call);
        }
    }

    /**
     * Does nothing if no call was set or it has already been garbage-collected.
     */
    public void cancel(){
        if(callWeakReference != null){
            Call call = callWeakReference.get();
            if(call != null){
                MLog.i("requestDataCallback", "cancel:"+call.request().url().url().toString());
                call.cancel();
            }
        }
    }


}
