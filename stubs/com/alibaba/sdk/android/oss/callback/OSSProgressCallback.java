// Stand-in for the Aliyun OSS Android SDK: told how many bytes of a request have been sent so far.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
