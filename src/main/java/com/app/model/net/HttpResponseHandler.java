/*
 * OkHttp callback that adds retries and host failover before handing results to subclass hooks.
 * onFailure retries the same request up to maxTryTimes with a 500 ms pause. On an
 * UnknownHostException, or once the retries are used up, it asks changeHost to re-issue the
 * request on the next of the app's hosts; onResponse does the same for a 503. Each re-issue goes
 * through HTTPCaller with this same handler, so counters and flags carry over across attempts.
 * Only when nothing more is tried does it deliver onFailure(status, bytes), onSuccess or onStream.
 */
package com.app.model.net;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.app.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * http回调
 */
public abstract  class HttpResponseHandler implements Callback {

    /**
     * The negative codes cannot collide with real HTTP status codes.
     */
    public static final int STATUS_NORMAL_ERROR = -1;
    public static final int STATUS_CANCELED = -2;
    public static final int STATUS_HAVE_PROXY = -3;

    private boolean isStream = false;//是否返回流
    /**
     * isFail and isSuccess ensure that only one final result is delivered, even if late callbacks
     * arrive.
     */
    private boolean isFail = false; //是否已经失败
    private boolean isSuccess = false; //是否已经成功
    private boolean autoCancel;

    /**
     * Sent again with every retried or re-hosted request.
     */
    private Header[] headers = null;
    /**
     * Retries on the current host. Reset to 0 after a host switch so the new host gets the full
     * number of retries.
     */
    private int tryTimes = 0;
    private int maxTryTimes = -1; //-1表示未设置，首次失败时计算
    /**
     * Host switches so far, capped at urlCount()-1; with 3 hosts, at most 2 switches.
     */
    private int tryUrlTimes = 0;
    protected String url = null;

    public HttpResponseHandler(boolean isStream,boolean autoCancel,String url) {
        this.url = url;
        this.isStream = isStream;
        this.autoCancel = autoCancel;
    }

    public void haveProxy(){
        onFailure(STATUS_HAVE_PROXY, "have proxy".getBytes());
    }

    public void setMaxTryTimes(int maxTryTimes){
        this.maxTryTimes = maxTryTimes;
    }

    public void setRequestCache(Header[] headers){
        this.headers = headers;
    }

    /**
     * 域名切换
     * @param call
     * @param e
     * @return true:成功切换 false:没切换
     */
    private  boolean changeHost(Call call,IOException e){

        if(!Util.isNetworkAvailable()){
            MLog.i("网络不可用，不切换域名");
            return false;
        }
        HttpUrl urlHttpUrl = call.request().url();
        String hostHost = urlHttpUrl.host();

        //不是我们自己的域名屏蔽，直接屏蔽
        if(!RuntimeData.getInstance().urlManager.isOurHost(hostHost))return false;

        // Notifies before the host count is checked, so it fires even when no host is left and
        // false is returned.
        onRetry(true, hostHost);

        if(e != null && !TextUtils.isEmpty(e.getMessage())){
            HTTPCaller.Instance().addError(call.request().url().toString(), STATUS_NORMAL_ERROR, e.getMessage().getBytes());
        }

        if(tryUrlTimes < RuntimeData.getInstance().urlManager.urlCount() - 1){
            tryUrlTimes++;
            RuntimeData.getInstance().urlManager.getNextUrl(hostHost);
            MLog.e("域名出错了,老域名:"+hostHost + " 重试域名:"+RuntimeData.getInstance().urlManager.currentUrl);
            // The url field is updated so later error logs and the auto-cancel map use the new
            // address.
            url = RuntimeData.getInstance().urlManager.currentUrl + urlHttpUrl.url().getPath();
            String query = urlHttpUrl.url().getQuery();
            if(!TextUtils.isEmpty(query)){
                url += "?"+ query;
            }
            Request.Builder request = call.request().newBuilder();
            request.url(url);
            HTTPCaller.Instance().execute(request, headers, this);
            return true;
        }

        return false;
    }

    @Override
    public void onFailure(Call call, IOException e){
        MLog.i("mirel", "HttpResponseHandler onFailure:" + url);
        removeFromAutoCancelMap();
        // A cancelled call ends quietly, with no failure callback and no error logged.
        if(call.isCanceled()){
            MLog.i("http", "canceled");
            setCall(null);
            return;
        }

        //第一次执行，计算最大重试次数
        if(maxTryTimes == -1){
            maxTryTimes = 2;
            //域名多，只试一次
            if(RuntimeData.getInstance().urlManager.isOurUrl(url) && RuntimeData.getInstance().urlManager.urlCount() > 1){
                maxTryTimes = 1;
            }
            MLog.i("http", "tryTimes:"+maxTryTimes);
        }

        //域名问题
        if(e instanceof UnknownHostException) {
            if(changeHost(call, e)){
                return;
            }
        }else {
            if(tryTimes < maxTryTimes){
                if(MLog.debug)e.printStackTrace();
                try{
                    // Blocks the OkHttp callback thread for the pause.
                    Thread.sleep(500);
                }catch (Exception e1){
                    e1.printStackTrace();
                }

                tryTimes++;
                onRetry(false, RuntimeData.getInstance().urlManager.currentUrl);
                MLog.e("http 出错了，重试:"+tryTimes);
                HTTPCaller.Instance().execute(call.request().newBuilder(), headers, this);
                return;
            }
            //当前url问题
            if(changeHost(call, e)){
                tryTimes = 0;
                return;
            }
        }
        // Set before reporting, so a later onResponse on this handler is ignored.
        isFail = true;
        if(call != null)call.cancel();

        if(e == null){
            onFailure(STATUS_NORMAL_ERROR, new byte[0]);
        }else{
            int statusCode =  STATUS_NORMAL_ERROR;
            byte[] errorResponse = new byte[0];
            if(e.getMessage() != null){
                String msg = e.getMessage();
                errorResponse = msg.getBytes();

                //忽略
                if(msg.equals("Canceled")){
                    statusCode = STATUS_CANCELED;
                }
            }
            onFailure(statusCode, errorResponse);
        }

        setCall(null);

    }

    @Override
    public synchronized void onResponse(Call call, Response response) throws IOException {
        removeFromAutoCancelMap();
        // 503 is treated like an unknown host. It returns before the flags change, so the
        // re-issued call's response is the one delivered. If no switch happens, the 503 falls
        // through as a failure.
        if(response.code() == 503){
            if(changeHost(call, new UnknownHostException(url + ": unknown error"))){
                response.close();
                return;
            }
        }
        if(isFail){
            return;
        }
        // Set even for error statuses; it marks that this handler already delivered a response.
        if(isSuccess)return;
        isSuccess = true;

        int statusCode = response.code();

        if(isStream){
            // For streams, a 200 triggers onSuccess with null headers and body, and then onStream
            // receives the open body stream to read.
            if(statusCode == 200){
                onSuccess(statusCode, null, null);
            }
            // Any status above 299, including redirects, counts as a failure.
            if(statusCode > 299){
                response.close();
                onFailure(response.code(), null);
            }else {
                onStream(statusCode, response.body().byteStream());
            }
        }else{
            // The body is read before the status check so that error bodies reach onFailure.
            byte[] responseBody = response.body().bytes();
            if(statusCode > 299){
                onFailure(response.code(), responseBody);
            }else {
                onSuccess(statusCode, getHeaders(response.headers()), responseBody);
            }
        }

        setCall(null);

    }

    /**
     * Empty hook. It is called with null once the handler has finished.
     */
    public void setCall(Call call){

    }

    protected Header[] getHeaders(Headers headers){
        Header[] responseHeader = new Header[headers.size()];
        for (int i = 0; i < headers.size(); i++) {
            responseHeader[i] = new Header(headers.name(i), headers.value(i));
        }
        return responseHeader;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /**
     * Default records the error with HTTPCaller. Overrides lose this unless they call super.
     */
    public void onFailure(int statusCode, byte[] errorResponse){
        HTTPCaller.Instance().addError(url, statusCode, errorResponse);
    }

    /**
     * 每次重试回调
     * @param proxy 是否切换了域名
     * @param host 哪个域名
     */
    public void onRetry(boolean proxy, String host){

    }

    public void onStream(int statusCode, InputStream inputStream){

    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    /**
     * Auto-cancel entries are keyed by url, so the key changes after a host switch.
     */
    public void addAutoCancelMap(Call call){
        if(autoCancel){
            HTTPCaller.Instance().add(url, call);
        }
    }

    public void removeFromAutoCancelMap(){
        // Runs at the start of every callback, so a finished or failed attempt leaves the map.
        if(autoCancel)HTTPCaller.Instance().removeRequest(url);
    }

    public void onProgress(long bytesWritten, long totalSize,float    networkSpeed                                  , float percent){

    }
}
