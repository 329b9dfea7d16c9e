/*
 * Covers three jobs behind one PaymentController instance created on first use: file uploads to
 * Alibaba Cloud OSS, payment and product requests, and client configuration. An upload takes two
 * steps. A prepare request returns an AliOss with an endpoint, bucket, object name and temporary
 * STS credentials, and the file is then put to OSS with those credentials, with up to three
 * attempts. startPayment does this off the response thread and reports the object name, or an
 * empty string on failure, through a WeexCallback; buildPayUrl and uploadFileSyncWithProgress run
 * in the caller and return the same value. The remaining methods build a URL and form pairs and
 * forward them to HTTPCaller.
 */
package com.app.controller.api;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.app.callback.WeexCallback;
import com.app.controller.PaymentController;
import com.app.model.CustomerProgress;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.ProvinceListP;
import com.app.model.protocol.bean.AliOss;
import com.app.model.protocol.bean.ProductChannels;
import com.app.plugin.PluginB;
import com.app.plugins.PluginLoader;
import com.app.thread.ThreadPoolManager;
import com.app.util.FileUtil;
import com.app.util.ImageUtil;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class GeneralApiImpl implements PaymentController {

    private static PaymentController instance;
    protected GeneralApiImpl() {

    }
    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static PaymentController getInstance() {
        if(instance == null) {
            instance = new GeneralApiImpl();
        }
        return instance;
    }

    /**
     * A GET with no parameters for the province list.
     */
    @Override
    public void requestProvinces(RequestDataCallback<ProvinceListP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/provinces");
        HTTPCaller.Instance().get(ProvinceListP.class, url, requestDataCallback);
    }

    /**
     * The prepare query always carries the name FileUtil derives from filePath, and it carries
     * size only when ImageUtil returns a non-empty value for the file.
     */
    @Override
    public void startPayment(final String filePath, final WeexCallback callback, final CustomerProgress progress) {
        String url = RuntimeData.getInstance().getURL("/upload/prepare");
        String filename = FileUtil.getFileName(filePath);
        String param = "?filename=" + filename;
        String size = ImageUtil.getBitmapSize(filePath);
        if (!TextUtils.isEmpty(size)) {
            param += "&size=" + size;
        }

        url += param;
        HTTPCaller.Instance().get(AliOss.class, url, new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                onPrepared((AliOss) object);
            }

            // super.dataCallback runs first, so the base callback's handling happens before any
            // upload is scheduled. A good response then hands the upload to the CPU executor, so
            // the blocking putObject does not run on the thread that delivered the response.
            public void onPrepared(AliOss object) {
                super.dataCallback(object);
                if (object != null && object.isErrorNone()) {
                    final AliOss oss = (AliOss) object;
                    ThreadPoolManager.getInstance().getCpuExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            uploadToOss(filePath, oss, callback, progress);
                        }
                    });
                }else {
                    // A null or error response reports the empty failure result.
                    if (callback != null) {
                        callback.weexCallback("", null);
                    }
                }
            }
        });
    }

    /**
     * Repeats the response check because it receives the AliOss directly; when that is null or
     * reports an error, nothing runs and the callback is never invoked. If any of the three STS
     * fields is empty, it reports "" and returns before a client is built.
     */
    private void uploadToOss(String photoPath, AliOss aliOss, WeexCallback callback, CustomerProgress progress) {
        if (aliOss != null && aliOss.isErrorNone()) {
            String endpoint = aliOss.getEndpoint();
            if (TextUtils.isEmpty(aliOss.getAccess_key_id()) || TextUtils.isEmpty(aliOss.getAccess_key_secret()) ||
                    TextUtils.isEmpty(aliOss.getSecurity_token())) {
                if (callback != null) {
                    callback.weexCallback("", null);
                }
                return;
            }
            // A new OSSClient is built for each upload from the short-lived STS credentials. The
            // client's own retry setting of 2 applies inside each putObject call, separately from
            // the outer loop below.
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(aliOss.getAccess_key_id(), aliOss.getAccess_key_secret(), aliOss.getSecurity_token());
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            conf.setHttpDnsEnable(true);
            OSS oss = new OSSClient(RuntimeData.getInstance().getContext(), endpoint, credentialProvider, conf);
            MLog.i("mira", "aliOss:" + aliOss.toString());
            final PutObjectRequest putObjectRequest = new PutObjectRequest(aliOss.getBucket(), aliOss.getUpload_filename(), photoPath);

            // The SDK gives the sizes as long, and they are narrowed to int for CustomerProgress.
            putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    if (progress != null) {
                        progress.onProgress((int) currentSize, (int) totalSize);
                    }
                }
            });

            // On success the callback receives the object name that was requested, not a full URL.
            String uploadFileUrl = "";
            // 上传失败时最多重试3次
            int step = 0;
            // Each failed attempt, whether an exception or a put that left an empty object name,
            // raises step by one. The loop stops once step reaches 3, so three failures go 1, 2, 3
            // and then break, and the put is tried at most three times.
            do {
                try {
                    PutObjectResult putResult = oss.putObject(putObjectRequest);
                    Log.d("PutObject", "UploadSuccess");

                    Log.d("ETag", putResult.getETag());
                    Log.d("RequestId", putResult.getRequestId());
                    uploadFileUrl = aliOss.getUpload_filename();
                    // A success with a non-empty name and a callback returns straight from here.
                    // With a null callback the name stays non-empty, the else branch below breaks
                    // out, and the final null check skips the call.
                    if (!TextUtils.isEmpty(uploadFileUrl) && callback != null) {
                        MLog.e("tobin", "上传成功 ");
                        callback.weexCallback(uploadFileUrl, null);
                        return;
                    }
                } catch (ClientException clientException) {
                    uploadFileUrl = "";
                } catch (ServiceException serviceException) {
                    // 服务异常
                    Log.e("RequestId", serviceException.getRequestId() + "");
                    Log.e("ErrorCode", serviceException.getErrorCode() + "");
                    Log.e("HostId", serviceException.getHostId() + "");
                    Log.e("RawMessage", serviceException.getRawMessage() + "");
                    uploadFileUrl = "";
                }catch (Exception e) {
                    uploadFileUrl = "";
                }

                if (TextUtils.isEmpty(uploadFileUrl)) {
                    step++;
                    MLog.e("tobin", "oss重试");
                }else {
                    break;
                }

                if (step >= 3) {
                    break;
                }
            }while (true);

            // Reached with an empty string after three failures, or after a success when no
            // callback was given.
            if (callback != null) {
                callback.weexCallback(uploadFileUrl, null);
            }
        }
    }

    /**
     * Kept to satisfy PaymentController; it delegates to the upload below with no progress
     * reporting.
     */
    @Deprecated
    @Override
    public String buildPayUrl(String imagePath) {
        return uploadFileSyncWithProgress(imagePath, null);
    }
    /**
     * Follows the same prepare-then-put flow as startPayment but inside the caller: it uses
     * getSync for the prepare step and returns the object name, or an empty string, instead of
     * calling back.
     */
    @Deprecated
    public String uploadFileSyncWithProgress(String imagePath, final CustomerProgress progressCallback) {

        String url = RuntimeData.getInstance().getURL("/upload/prepare");
        String filename = FileUtil.getFileName(imagePath);
        String param = "?filename=" + filename;
        String size = ImageUtil.getBitmapSize(imagePath);
        if (!TextUtils.isEmpty(size)) {
            param += "&size=" + size;
        }

        url += param;
        AliOss aliOss = HTTPCaller.Instance().getSync(AliOss.class, url);
        // Unlike uploadToOss this path does not check isErrorNone; any non-null response goes
        // straight to the credential check, and missing credentials return "".
        if (aliOss == null) {
            return "";
        }
        String endpoint = aliOss.getEndpoint();
        if (TextUtils.isEmpty(aliOss.getAccess_key_id()) || TextUtils.isEmpty(aliOss.getAccess_key_secret()) ||
                TextUtils.isEmpty(aliOss.getSecurity_token())) {
            return "";
        }
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(aliOss.getAccess_key_id(), aliOss.getAccess_key_secret(), aliOss.getSecurity_token());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        conf.setHttpDnsEnable(true);
        OSS oss = new OSSClient(RuntimeData.getInstance().getContext(), endpoint, credentialProvider, conf);
        MLog.i("mira", "aliOss:" + aliOss.toString());
        final PutObjectRequest putObjectRequest = new PutObjectRequest(aliOss.getBucket(), aliOss.getUpload_filename(), imagePath);

        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (progressCallback != null) {
                    progressCallback.onProgress((int) currentSize, (int) totalSize);
                }
            }
        });

        String uploadFileUrl = "";
        // 上传失败时最多重试3次
        int step = 0;
        // Uses the same three-attempt loop, but a success returns the object name directly, and
        // after three failures the empty string falls through to the final return.
        do {
            try {
                PutObjectResult putResult = oss.putObject(putObjectRequest);
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", putResult.getETag());
                Log.d("RequestId", putResult.getRequestId());
                uploadFileUrl = aliOss.getUpload_filename();
                if (!TextUtils.isEmpty(uploadFileUrl)) {
                    MLog.e("tobin", "上传成功 ");
                    return uploadFileUrl;
                }
            } catch (ClientException clientException) {
                uploadFileUrl = "";
            } catch (ServiceException serviceException) {
                // 服务异常
                Log.e("RequestId", serviceException.getRequestId() + "");
                Log.e("ErrorCode", serviceException.getErrorCode() + "");
                Log.e("HostId", serviceException.getHostId() + "");
                Log.e("RawMessage", serviceException.getRawMessage() + "");
                uploadFileUrl = "";
            }catch (Exception e) {
                uploadFileUrl = "";
            }

            if (TextUtils.isEmpty(uploadFileUrl)) {
                step++;
                MLog.e("tobin", "oss重试");
            }else {
                break;
            }

            if (step >= 3) {
                break;
            }
        }while (true);
        return uploadFileUrl;
    }
    /**
     * orderSn is handed to HTTPCaller as the request URL itself, with no base URL from
     * RuntimeData.
     */
    @Override
    public void requestPaymentsFor(String orderSn, RequestDataCallback<PaymentsP> requestDataCallback) {
        HTTPCaller.Instance().get(PaymentsP.class, orderSn, requestDataCallback);
    }
    /**
     * The form keys differ from the parameter names: paymentId goes out as payment_type, orderSn
     * as payment_id, paymentMethodId as error_code and paymentKey as error_msg.
     */
    @Override
    public void submitPaymentDetail(String paymentId, String orderSn, String paymentMethodId, String paymentKey, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/payments/report");

        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("payment_type", paymentId));
        p.add(new NameValuePair("payment_id", orderSn));
        p.add(new NameValuePair("error_code", paymentMethodId));
        p.add(new NameValuePair("error_msg", paymentKey));

        HTTPCaller.Instance().post(GeneralResultP.class, url, p, requestDataCallback);
    }
    /**
     * Posts to the advises endpoint, with paymentId as advise_type and orderSn as content.
     * paymentMethodId becomes file_oss_url only when non-empty.
     */
    @Override
    public void submitPaymentOrder(String paymentId, String orderSn, String paymentMethodId, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/advises/create");
        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("advise_type", paymentId));
        p.add(new NameValuePair("content", orderSn));

        if (!TextUtils.isEmpty(paymentMethodId)) {
            p.add(new NameValuePair("file_oss_url", paymentMethodId));
        }
        HTTPCaller.Instance().post(GeneralResultP.class, url, p, requestDataCallback);
    }
    /**
     * A GET with no parameters.
     */
    @Override
    public void requestChannels(RequestDataCallback<ProductChannels> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/product_channels/about");

        HTTPCaller.Instance().get(ProductChannels.class, url, requestDataCallback);
    }
    /**
     * paymentId is concatenated straight into the query as fee_fr.
     */
    @Override
    public void requestProducts(String paymentId, RequestDataCallback<ProductListP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/products/diamond") + "?" + "fee_fr=" + paymentId;
        HTTPCaller.Instance().get(ProductListP.class, url, requestDataCallback);
    }
    /**
     * Builds the same fee_fr query against the vip product endpoint.
     */
    @Override
    public void requestProductsByType(String paymentId, RequestDataCallback<ProductListP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/products/vip") + "?fee_fr=" + paymentId;
        HTTPCaller.Instance().get(ProductListP.class, url, requestDataCallback);
    }
    /**
     * Posts with a null pair list, so no form fields are supplied.
     */
    @Override
    public void requestPaymentStatus(RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/products/close");
        HTTPCaller.Instance().post(GeneralResultP.class, url, null, requestDataCallback);
    }
    /**
     * productId is sent as payment_channel_id and orderSn as product_id; fee_fr is added only when
     * paymentId is non-empty.
     */
    @Override
    public void requestPaymentsByChannel(String productId, String orderSn, String paymentId, RequestDataCallback<PaymentsP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/orders/create");

        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("payment_channel_id", productId));
        p.add(new NameValuePair("product_id", orderSn));
        if (!TextUtils.isEmpty(paymentId)) {
            p.add(new NameValuePair("fee_fr", paymentId));
        }
        HTTPCaller.Instance().post(PaymentsP.class, url, p, requestDataCallback);
    }
    /**
     * Reports the loaded plugins as a JSON-style object mapping key to version, so plugins a at
     * 1.0 and b at 2.0 give {"a":"1.0","b":"2.0"}. With a null or empty plugin list neither
     * plugin_keys nor cpu is sent, and the form is empty.
     */
    @Override
    public void requestClientConfig(RequestDataCallback<ClientConfigP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("api/client/config");
        List<NameValuePair> params = new ArrayList<>();

        List<PluginB> plugins = PluginLoader.getInstance().getPlugins();
        if (plugins != null && plugins.size() > 0) {

            StringBuffer buffer = new StringBuffer();
            buffer.append('{');
            for (PluginB plugin: plugins) {
                // Just after the opening brace the length is 1, so a comma goes only before the
                // second and later entries.
                if (buffer.length() > 1) {
                    buffer.append(',');
                }
                buffer.append("\"").append(plugin.key).append("\":").append("\"").append(plugin.version).append("\"");
            }
            buffer.append('}');
            MLog.i("plugin_keys", buffer.toString());
            params.add(new NameValuePair("plugin_keys", buffer.toString()));
            params.add(new NameValuePair("cpu", "armeabi-v7a"));
        }

        HTTPCaller.Instance().post(ClientConfigP.class, url, params, requestDataCallback);
    }

    /**
     * Passes its argument as the type and "" as the id; submitPayment then skips the empty id, so
     * only type is posted.
     */
    @Override
    public void cancelPayment(String orderSn, RequestDataCallback<GeneralResultP> requestDataCallback) {
        submitPayment(orderSn, "", requestDataCallback);
    }
    /**
     * id is optional, but type is always sent and is taken from the ip argument.
     */
    @Override
    public void submitPayment(String ip, String orderSn, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/users/report");
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(orderSn)) {
            params.add(new NameValuePair("id", orderSn));
        }
        params.add(new NameValuePair("type", ip));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, requestDataCallback);
    }
}
