// Stand-in for the Aliyun OSS Android SDK: the answer to a successful upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final String eTag;
    private final String requestId;

    public PutObjectResult(String eTag, String requestId) {
        this.eTag = eTag;
        this.requestId = requestId;
    }

    /** Upper-case hex MD5 of the stored bytes, as OSS gives it for a simple upload. */
    public String getETag() {
        return eTag;
    }

    public String getRequestId() {
        return requestId;
    }
}
