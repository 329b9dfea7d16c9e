// Stand-in for the Aliyun OSS Android SDK: the client interface the app uploads through.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
    /** Uploads one file synchronously; the caller runs it off the main thread. */
    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;
}
